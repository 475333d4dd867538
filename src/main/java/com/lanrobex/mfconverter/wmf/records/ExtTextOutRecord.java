/*
 * Reads an extended text-out record. On render it hands the position, the raw text bytes and the
 * optional rectangle to the render context as one TextObject, using whatever the fields hold after
 * parse.
 */
package com.lanrobex.mfconverter.wmf.records;

import android.graphics.Point;
import android.graphics.Rect;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.emf.objects.TextObject;
import com.lanrobex.mfconverter.io.DataReader;
import com.lanrobex.mfconverter.render.RenderContext;

import java.io.IOException;

/** META_EXTTEXTOUT: y, x, length, options, an optional rectangle and the string. */
public final class ExtTextOutRecord extends EmfRecord {
	/** ETO_OPAQUE and ETO_CLIPPED: a rectangle follows the options. */
	private static final int ETO_RECT = 0x0002 | 0x0004;

	private int x;
	private int y;
	private Rect rect;
	private byte[] text;

	public ExtTextOutRecord() {
		super(2610);
	}

	@Override
	public void render(RenderContext context) {
		TextObject t = new TextObject();
		t.setPosition(new Point(x, y));
		t.setText(text);
		t.setBounds(rect);
		context.drawText(t);
	}

	@Override
	public void parse(DataReader in, int wmfRecordSize) throws IOException {
		y = in.readShort();
		x = in.readShort();
		int length = in.readUnsignedShort();
		int options = in.readUnsignedShort();
		// Either flag alone is enough to read the four rectangle edges; options of 0x0002 give 2
		// here, which is not zero.
		if ((options & ETO_RECT) != 0) {
			int left = in.readShort();
			int top = in.readShort();
			int right = in.readShort();
			rect = new Rect(left, top, right, in.readShort());
		}
		// The length counts bytes, and they are kept raw with no character decoding.
		text = in.readByteArray(length);
	}
}
