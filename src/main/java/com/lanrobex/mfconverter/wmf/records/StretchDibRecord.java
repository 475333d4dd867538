/*
 * Reads the rop, the colour usage, and the source and destination rectangles into the fields of
 * StretchDibitsRecord. It then widens the reader's picture bounds to the destination and decodes
 * the rest of the record as a bitmap. Rendering is inherited from the parent.
 */
package com.lanrobex.mfconverter.wmf.records;

import com.lanrobex.image.decoder.BitmapDecoder;
import com.lanrobex.mfconverter.emf.enums.DIBColorEnum;
import com.lanrobex.mfconverter.emf.enums.Rop3Enum;
import com.lanrobex.mfconverter.emf.records.StretchDibitsRecord;
import com.lanrobex.mfconverter.io.DataReader;
import com.lanrobex.mfconverter.io.StreamDataReader;

import java.io.IOException;

public final class StretchDibRecord extends StretchDibitsRecord {

	public StretchDibRecord() {
		super();
	}

	@Override
	public void parse(DataReader in, int wmfRecordSize) throws IOException {
		rop3 = Rop3Enum.fromValue(in.readUInt32());
		colorUsage = DIBColorEnum.fromValue(in.readShort());
		heightSrc = in.readShort();
		widthSrc = in.readShort();
		ySrc = in.readShort();
		xSrc = in.readShort();
		height = in.readShort();
		width = in.readShort();
		y = in.readShort();
		x = in.readShort();
		((StreamDataReader) in).extendBounds(x, y);
		((StreamDataReader) in).extendBounds(x + width, y + height);
		// The rest of the record is the device independent bitmap.
		final int NumsOfReadBytes = 4 + 9 * 2; // one dword and nine words.
		// The fixed fields take 22 bytes. Example: a 1022-byte record leaves 1000 bytes for the
		// bitmap, while a size below 22 makes the count negative and hits the IOException below.
		final int bitmapSize = wmfRecordSize - NumsOfReadBytes;
		if (wmfRecordSize < NumsOfReadBytes || bitmapSize < 0) {
			throw new IOException("Invalid record size: " + wmfRecordSize);
		}
		// Reading exactly the remaining bytes leaves the stream at the start of the next record
		// before the decoder sees the data.
		final byte[] mbytes = in.readBuffer(bitmapSize);
		bitmap = BitmapDecoder.decode(mbytes);
	}
}
