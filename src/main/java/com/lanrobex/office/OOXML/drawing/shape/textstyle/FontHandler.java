/*
 * Passes the typeface and pitchFamily attribute values of a font element to a FontListener as its
 * two font names, then hands the element on to the base handler. The charset attribute is read but
 * its value is dropped.
 */
package com.lanrobex.office.OOXML.drawing.shape.textstyle;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.UnexpectedElementHandler;
import com.lanrobex.office.OOXML.XmlPartParser;

import org.xml.sax.Attributes;

public final class FontHandler extends UnexpectedElementHandler {

	FontListener target;

	public FontHandler(FontListener target) {
		super(-1000, null);
		this.target = target;
	}

	@Override
	public final void onStart(String namespace, Attributes attrs, XmlPartParser parser) throws OOXMLException {
		resolveName(namespace, parser);
		String typeface = getAttribute(attrs, "typeface", parser);
		String pitch = getAttribute(attrs, "pitchFamily", parser);
		getAttribute(attrs, "charset", parser);
		target.setFontNames(typeface, pitch);
		super.onStart(namespace, attrs, parser);
	}

}
