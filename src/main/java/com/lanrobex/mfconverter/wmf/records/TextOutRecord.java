/*
 * Reads a text-out record, string first and position after, and on render hands the position and
 * raw text bytes to the context as a TextObject.
 */
package com.lanrobex.mfconverter.wmf.records;

import android.graphics.Point;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.emf.objects.TextObject;
import com.lanrobex.mfconverter.io.DataReader;
import com.lanrobex.mfconverter.render.RenderContext;

import java.io.IOException;

public final class TextOutRecord extends EmfRecord {

	private int	length;
	private byte[]	text;
	private int	x;
	private int	y;

	public TextOutRecord() {
		super(1313);
	}

	@Override
	public void render(RenderContext context) {
		final TextObject textObject = new TextObject();
		textObject.setPosition(new Point(x, y));
		textObject.setText(text);
		context.drawText(textObject);
	}

	@Override
	public void parse(DataReader in, int wmfRecordSize) throws IOException {
		length = in.readInt16();
		// Zero or negative lengths are made positive first. With a record size of 20 and a stored
		// -16, 16 is compared with 20 - 6 = 14, and the text comes out empty.
		if (length <= 0) {
			length = Math.abs(length);
			// A length that does not fit into the record yields an empty text.
			if (length >= wmfRecordSize - 3 * 2) {
				text = new byte[0];
			} else {
				text = in.readByteArray(length);
			}
		} else {
			text = in.readByteArray(length);
		}
		// The string is padded to an even number of bytes.
		if (length % 2 == 1) {
			in.readByte();
		}
		y = in.readInt16();
		x = in.readInt16();
	}

	@Override
	public String toString() {
		return super.toString() + " text: " + new String(text) + " x: " + x + " y: " + y;
	}

}
