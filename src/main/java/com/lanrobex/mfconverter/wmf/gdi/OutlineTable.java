package com.lanrobex.mfconverter.wmf.gdi;

import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public final class OutlineTable  {
	
	private int version;
	private int tableSize;
	private int segmentCount;
	private int flags;
	private WmfViewport header;
	private PairSection[] segments;
	
	public OutlineTable(DataReader reader) throws IOException {
		reader.readUnsignedShort();
	    version=   reader.readWord();
	    reader.readUInt32();
	    tableSize =   reader.readWord();
	    segmentCount = reader.readWord();
	    flags =         reader.readWord();
	    header = new WmfViewport(reader);


		segments = new PairSection[segmentCount];
		for (int i = 0; i < segmentCount; ++i)
			segments[i] = new PairSection(reader);
		
	}

}
