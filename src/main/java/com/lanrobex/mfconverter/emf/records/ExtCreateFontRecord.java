package com.lanrobex.mfconverter.emf.records;

import com.lanrobex.mfconverter.render.RenderContext;
import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.emf.objects.LogFontPanose;
import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public class ExtCreateFontRecord extends EmfRecord {

	private int index;
	private LogFontPanose logFont;

	public ExtCreateFontRecord() {
		super(82);
	}

	public ExtCreateFontRecord(byte isRecId) {
		super(764);
	}

	@Override
	public void render(RenderContext out) {
		out.createFont(index, logFont);
	}

	@Override
	public void parse(DataReader reader, int recordSize) throws IOException {
		index = reader.readUInt32();
		logFont = new LogFontPanose(reader);
	}


	@Override
	public String toString() {
		return getClass().getSimpleName()+(logFont==null?"":" LogFontPanose:\n"+logFont.toString());
	}


}
