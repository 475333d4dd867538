/*
 * Handles a value element whose val is parsed as a boolean. Each value, including null when the
 * element has no attributes, is loaded into a new BooleanAttribute through setFromString and
 * passed to the BuilderListener.
 */
package com.lanrobex.office.word.convert.docx.valuehandlers;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.attributes.BooleanAttribute;

public final class StringBuilderHandler extends ValueElementHandler {

	public BuilderListener callback;

	public StringBuilderHandler(final String s, final BuilderListener callback) {
		super(s);
		this.callback = callback;
	}

	@Override
	public final void onValue(final String value) throws OOXMLException {
		// With a null callback the value is ignored and not parsed.
		if (this.callback != null) {
			final BooleanAttribute attribute = new BooleanAttribute();
			attribute.setFromString(value);
			this.callback.acceptBuilder(attribute);
		}
	}
}
