/*
 * Turns a 20-character hex string into a 10-byte array and stores it as property 1704 on the
 * owning font's properties; a set flag or any other length leaves the property unset.
 */
package com.lanrobex.office.word.convert.docx.fonts;

import com.lanrobex.office.OOXML.attributes.StringAttribute;
import com.lanrobex.office.util.HexColorParser;
import com.lanrobex.office.word.convert.docx.valuehandlers.ValueListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;
import com.lanrobex.office.word.docmodel.properties.PanoseProperty;

final class PanoseHandler extends WeakHolder implements ValueListener {

	public PanoseHandler(FontElement owner) {
		super(owner);
	}

	@Override
	public final void acceptValue(StringAttribute a) {
		if (!a.getFlag()) {
			// Only accept if the length is exactly 10 bytes..
			final String panoseInfo = a.getValue();
			final int panoseLen = panoseInfo.length();
			if (panoseLen == 20) {
				final byte[] panose = new byte[10];
				for (int i = 0; i < 10; i++) {
					// Byte i comes from characters 2i and 2i+1, so i = 3 reads the substring from
					// 6 up to 8.
					final String b = panoseInfo.substring(i * 2, i * 2 + 2);
					final int bi = HexColorParser.parseHexByte(b);
					panose[i] = (byte) bi;
				}

				((FontElement) this.targetRef.get()).properties
						.setProperty(1704,
								new PanoseProperty(panose));
			}
		}
	}
}
