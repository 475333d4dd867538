/*
 * Reads a font's charset value as a hex byte and stores it as an IntProperty under 1703 on the
 * owning font's properties; when the attribute's flag is set, the property is left unset and no
 * parsing happens.
 */
package com.lanrobex.office.word.convert.docx.fonts;

import com.lanrobex.office.OOXML.attributes.StringAttribute;
import com.lanrobex.office.util.HexColorParser;
import com.lanrobex.office.word.convert.docx.valuehandlers.ValueListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;
import com.lanrobex.office.word.docmodel.properties.IntProperty;

final class CharsetHandler extends WeakHolder implements ValueListener {

	public CharsetHandler(FontElement owner) {
		super(owner);
	}

	@Override
	public final void acceptValue(StringAttribute a) {
		if (!a.getFlag()) {
			// The charset is given in hex
			int charSet = HexColorParser.parseHexByte(a.getValue());
			((FontElement) this.targetRef.get()).properties.setProperty(
					1703,
					IntProperty.valueOf(charSet));
		}
	}
}
