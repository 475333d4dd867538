/*
 * Reads a font definition with its object index and registers the font with the render context
 * under that index when rendered.
 */
package com.lanrobex.mfconverter.emf.records;

import com.lanrobex.mfconverter.render.RenderContext;
import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.emf.objects.LogFont;
import com.lanrobex.mfconverter.emf.objects.LogFontPanose;
import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public class ExtCreateFontRecord extends EmfRecord {

	private int index;
	private LogFont logFont;

	public ExtCreateFontRecord() {
		super(82);
	}

	public ExtCreateFontRecord(byte isRecId) {
		super(763);
	}

	@Override
	public void render(RenderContext out) {
		out.createFont(index, logFont);
	}

	@Override
	public void parse(DataReader reader, int recordSize) throws IOException {
		// recordSize includes this 4-byte index. A size of 332 selects LogFontPanose, while a size
		// of 96 reads a plain LogFont from the remaining 92 bytes.
		index = reader.readUInt32();
		// a record too short for the panose part holds a plain LogFont
		if (recordSize >= 4 + 320) {
			logFont = new LogFontPanose(reader);
		} else {
			logFont = new LogFont();
			logFont.read(reader, recordSize - 4);
		}
	}


	@Override
	public String toString() {
		return getClass().getSimpleName()+(logFont==null?"":" LogFontPanose:\n"+logFont.toString());
	}


}
