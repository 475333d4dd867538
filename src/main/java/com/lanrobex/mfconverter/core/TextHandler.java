package com.lanrobex.mfconverter.core;

import com.lanrobex.mfconverter.emf.objects.TextObject;
import com.lanrobex.mfconverter.emf.objects.text.TextRecord;
import com.lanrobex.mfconverter.io.BitmapSettings;
import com.lanrobex.mfconverter.io.DataReader;


/** Plays WMF pictures: the window fills the bitmap and text goes through process. */
public class TextHandler extends MetafileDocument {

	public TextHandler(DataReader reader, BitmapSettings settings) {
		super(reader, settings);
		fitWindow = true;
	}

	@Override
	public void drawText(TextObject text) {
		// TextObject is a TextRecord, so this takes the windows-1252 overload.
		process(text);
	}

	/** Decodes the record's bytes into its text; here the bytes are windows-1252. */
	public void process(TextRecord record) {
		// Text already set wins over the bytes, which are decoded only when no text exists yet.
		if (record.getText() == null && record.getBytes() != null) {
			record.setText(new String(record.getBytes(), java.nio.charset.Charset.forName("windows-1252")));
		}
		process(record, 1f);
	}

	/** Draws the record's text with the font size multiplied by scale. */
	public void process(TextRecord record, float scale) {
		drawString(record.getText(), record.getPosition(), scale);
	}
}
