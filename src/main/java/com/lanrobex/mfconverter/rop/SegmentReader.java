/*
 * Returns originSrc + width bytes. First xSrc - height bytes are skipped and originSrc bytes are
 * read singly. Then ySrc - originSrc - xSrc bytes are skipped and width bytes are read via
 * readInto. Non-positive skips are omitted.
 */
package com.lanrobex.mfconverter.rop;

import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public final class SegmentReader{
	public static byte[] readSegment(DataReader reader, int xSrc, int originSrc, int ySrc, int width, int height) throws IOException{
		// Rejects negative values and any originSrc + width that would overflow int.
		if(originSrc < 0 || width < 0 || originSrc > Integer.MAX_VALUE - width)
			throw new IOException();
		
		if(xSrc - height > 0)
			reader.skip(xSrc - height);
		
       byte[] data = new byte[originSrc + width];
       for (int i = 0; i < originSrc; i++){
    	   data[i] = reader.readByte();
       }
       
       if(ySrc - originSrc - xSrc > 0)
    	   reader.skip(ySrc - originSrc - xSrc);
       
       reader.readInto(width, data, originSrc);
       
       return data;
   }
}
