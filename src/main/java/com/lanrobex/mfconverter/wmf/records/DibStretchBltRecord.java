/*
 * Reads the DIB block-transfer records into StretchDibitsRecord's fields: the raster code, source
 * origin and size, destination rectangle, and any DIB decoded by BitmapDecoder. Without stretch,
 * the source size equals the destination size.
 */
package com.lanrobex.mfconverter.wmf.records;

import com.lanrobex.image.decoder.BitmapDecoder;
import com.lanrobex.mfconverter.emf.enums.DIBColorEnum;
import com.lanrobex.mfconverter.emf.enums.Rop3Enum;
import com.lanrobex.mfconverter.emf.records.StretchDibitsRecord;
import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

/** META_DIBBITBLT and META_DIBSTRETCHBLT: a DIB copied to the destination by a raster operation. */
public final class DibStretchBltRecord extends StretchDibitsRecord {
	private final boolean stretch;

	public DibStretchBltRecord(boolean stretch) {
		this.stretch = stretch;
	}

	@Override
	public void parse(DataReader in, int wmfRecordSize) throws IOException {
		rop3 = Rop3Enum.fromValue(in.readUInt32());
		colorUsage = DIBColorEnum.DIB_RGB_COLORS;
		int read = 4;
		// without a DIB the record has one reserved word more (MS-WMF 2.3.1.2, 2.3.1.3)
		boolean withDib = wmfRecordSize / 2 != (stretch ? 11 : 9);
		if (stretch) {
			heightSrc = in.readShort();
			widthSrc = in.readShort();
			read += 4;
		}
		ySrc = in.readShort();
		xSrc = in.readShort();
		read += 4;
		if (!withDib) {
			in.readShort();
			read += 2;
		}
		height = in.readShort();
		width = in.readShort();
		y = in.readShort();
		x = in.readShort();
		read += 8;
		if (!stretch) {
			widthSrc = width;
			heightSrc = height;
		}
		// Every byte after those counted in read is taken as the DIB.
		if (withDib && wmfRecordSize > read) {
			bitmap = BitmapDecoder.decode(in.readBuffer(wmfRecordSize - read));
		}
	}
}
