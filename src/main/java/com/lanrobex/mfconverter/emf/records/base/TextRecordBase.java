package com.lanrobex.mfconverter.emf.records.base;

import android.graphics.Point;
import android.graphics.Rect;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.emf.objects.TextObject;
import com.lanrobex.mfconverter.emf.objects.text.EmfString;
import com.lanrobex.mfconverter.io.DataReader;
import com.lanrobex.mfconverter.render.RenderContext;

import java.io.IOException;

/** EMR_EXTTEXTOUTA/W: bounds, graphics mode, scales and an EmrText with its string. */
public abstract class TextRecordBase extends EmfRecord {
	/** ETO_NO_RECT: the EmrText has no rectangle. */
	private static final int ETO_NO_RECT = 0x100;

	protected EmfString text;
	protected Point reference;
	protected Rect rect;
	protected int options;

	protected TextRecordBase(int type) {
		super(type);
	}

	@Override
	public void parse(DataReader reader, int recordSize) throws IOException {
		// Bounds, graphics mode and the two scales are read only to advance the stream.
		reader.readRect();
		reader.readUInt32();
		reader.readFloat();
		reader.readFloat();
		reference = reader.readPoint();
		int chars = reader.readCount();
		int offString = reader.readOffset();
		options = reader.readUInt32();
		// bytes from the start of the record, its 8-byte type and size included
		int read = 8 + 16 + 12 + 8 + 12;
		if ((options & ETO_NO_RECT) == 0) {
			rect = reader.readRect();
			read += 16;
		}
		// The spacing-array offset is read past; the spacing values are not read.
		reader.readOffset();
		read += 4;
		// With a rectangle, read is 56 + 16 + 4 = 76; without one it is 60. Only an offString
		// beyond that skips padding, e.g. 80 skips 4.
		if (offString > read) {
			reader.skip(offString - read);
		}
		// text is not created here; a subclass must set it before parse runs.
		text.read(reader, chars);
	}

	@Override
	public void render(RenderContext context) {
		// Only the reference point and the string are drawn; rect and options are not used.
		TextObject t = new TextObject();
		t.setPosition(reference);
		t.setText(text.getString());
		context.drawText(t);
	}
}
