/*
 * Handles a value element by wrapping its raw val string, or null, in a StringAttribute. The
 * result is passed to the ValueListener without any conversion.
 */
package com.lanrobex.office.word.convert.docx.valuehandlers;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.attributes.StringAttribute;

public final class ValueHandler extends ValueElementHandler {
	public ValueListener callback;

	@Override
	public final void onValue(final String value) throws OOXMLException {
		// With a null callback the value is dropped.
		if (this.callback != null) {
			this.callback.acceptValue(new StringAttribute(value));
		}
	}

	public ValueHandler(final String s, final ValueListener callback) {
		super(s);
		this.callback = callback;
	}
}
