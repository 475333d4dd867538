/*
 * Extends the logical font with the extra fields of a Panose font record: full name, style, style
 * size and type, vendor id, version, and a Panose classification. These are read right after the
 * base font fields, and the constructor reads from the stream immediately.
 */
package com.lanrobex.mfconverter.emf.objects;

import com.lanrobex.mfconverter.io.DataReader;

import com.lanrobex.mfconverter.render.RenderContext;

import java.io.IOException;

public final class LogFontPanose extends LogFont {
	private String fullName;
	private String style;
	private int version;
	private int styleSize;
	private int styleType;

	private Panose panose;
	
	private byte[] vendorId;
	
	public LogFontPanose(DataReader reader) throws IOException {
		super();
		read(reader, 0);
	}
	
	@Override
	public final void createPaint(RenderContext context) {
		super.createPaint(context);
	}
	
	@Override
	public final void read(DataReader reader, int size) throws IOException {
		super.read(reader, size);
		fullName = reader.readUtf16String(64);
		style = reader.readUtf16String(32);
		// These two unlabeled 32-bit values are read only to advance past them, keeping the later
		// fields aligned.
		reader.readUInt32();
		this.styleSize = reader.readUInt32();
		this.styleType = reader.readUInt32();
		reader.readUInt32();
		vendorId = reader.readByteArray(4);
		this.version = reader.readUInt32();
		panose = new Panose();
		panose.read(reader);
		// A trailing 16-bit value is consumed and discarded so the record is fully read.
		reader.readUnsignedShort();
	}
	
	@Override
	public final String toString() {
		return super.toString() + "\nLogFontPanose " +
				"fullName: " + fullName + "\n" +
				"style: " + style + "\n" +
				"styleSize: " + styleSize + "\n" + super.toString();
	}
}
