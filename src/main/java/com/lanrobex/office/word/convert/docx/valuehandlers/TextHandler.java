/*
 * Handles a value element whose val is parsed as an integer. Each value is loaded into a new
 * IntegerAttribute through setFromString and passed to the TextListener.
 */
package com.lanrobex.office.word.convert.docx.valuehandlers;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.attributes.IntegerAttribute;

public final class TextHandler extends ValueElementHandler {
	public TextListener callback;

	@Override
	public final void onValue(final String value) throws OOXMLException {
		// A new attribute is created for each value. With a null callback, nothing is parsed.
		if (this.callback != null) {
			final IntegerAttribute attribute = new IntegerAttribute();
			attribute.setFromString(value);
			this.callback.acceptText(attribute);
		}
	}

	public TextHandler(final String s, final TextListener callback) {
		super(s);
		this.callback = callback;
	}
}
