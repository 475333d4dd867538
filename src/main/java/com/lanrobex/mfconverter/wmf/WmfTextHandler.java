/*
 * Turns a text record's raw bytes into a string using the character set last passed to setCharSet,
 * then works out a horizontal shrink scale and hands the record and scale to the base TextHandler.
 * The character set starts at 0 until setCharSet is called, so callers set it before process for
 * it to apply. When the record asks to be fitted, the measured text width and the record bounds
 * are both mapped through the render matrix and compared in that space.
 */
package com.lanrobex.mfconverter.wmf;

import android.graphics.RectF;

import com.lanrobex.mfconverter.core.TextHandler;
import com.lanrobex.mfconverter.emf.objects.text.TextRecord;
import com.lanrobex.mfconverter.io.BitmapSettings;
import com.lanrobex.mfconverter.io.DataReader;
import com.lanrobex.mfconverter.wmf.enums.CharSetEnum;

import java.io.UnsupportedEncodingException;

public final class WmfTextHandler extends TextHandler {
	private float scale = 1.0F;
	private int charSet;

	public WmfTextHandler(DataReader reader, BitmapSettings pSettings) {
		super(reader, pSettings);
	}

	@Override
	public final void process(TextRecord record) {
		String str = "";
		if (record.getBytes() != null) {
			try {
				if (CharSetEnum.ANSI_CHARSET.getValue() == charSet) {
					str = new String(record.getBytes(), "Cp1252");
				} else if (CharSetEnum.SYMBOL_CHARSET.getValue() == charSet) {
					StringBuilder stringbuilder = new StringBuilder();
					byte abyte0[];
					int i;
					int j;
					// Each byte is masked to 0..255 before the lookup, so negative Java bytes map
					// like their unsigned values.
					for (i = ((abyte0 = record.getBytes()).length), j = 0; j < i; j++) {
						byte c1 = abyte0[j];
						char c3 = SymbolCharMap.map(c1 & 255);
						stringbuilder.append(c3);
					}
					str = stringbuilder.toString();
				} else {
					// Any other character set is decoded with the code page that CharSetEnum gives
					// for it.
					str = new String(record.getBytes(), CharSetEnum.codePage(charSet));
				}
				record.setText(str);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// The scale is reset for each record so that one record's shrink does not carry over to
		// the next.
		scale = 1.0F;
		if (record.needsFit()) {
			float afloat[] = { paint.measureText(record.getText()), 0.0F };
			RectF rectf = new RectF(record.getBounds());
			getRenderState().getMatrix().mapPoints(afloat);
			getRenderState().getMatrix().mapRect(rectf);
			float f2 = 1.0F;
			// Overlong text is scaled to 80% of the ratio of box to text; for example, text 200
			// wide in a box 100 wide gives 0.8 × 0.5 = 0.4.
			if (afloat[0] > rectf.width())
				f2 = 0.8F * (rectf.width() / afloat[0]);
			if ((double) f2 < (double) scale)
				scale = f2;
		}
		super.process(record, scale);
	}

	public final void setCharSet(int charSet) {
		this.charSet = charSet;
	}
}
