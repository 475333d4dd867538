/*
 * Reads the ten one-byte classification values of a Panose font descriptor, in fixed order, as
 * part of a LogFontPanose record. Only xHeight appears in toString.
 */
package com.lanrobex.mfconverter.emf.objects;

import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public final class Panose  {
	private int family;
	private int serifStyle;
	private int weight;
	private int proportion;
	private int contrast;
	private int strokeVariation;
	private int armStyle;
	private int letterform;
	private int midline;
	private int xHeight;
	
	public final void read(DataReader reader) throws IOException {
		// Exactly ten bytes are consumed, and their order must match the stream layout or every
		// later field shifts.
		this.family = reader.readByte();
		this.serifStyle = reader.readByte();
		this.weight = reader.readByte();
		this.proportion = reader.readByte();
		this.contrast = reader.readByte();
		this.strokeVariation = reader.readByte();
		this.armStyle = reader.readByte();
		this.letterform = reader.readByte();
		this.midline = reader.readByte();
		this.xHeight = reader.readByte();
	}
	
	@Override
	public final String toString() {
		return "Panose: xHeight" + this.xHeight;
	}
}
