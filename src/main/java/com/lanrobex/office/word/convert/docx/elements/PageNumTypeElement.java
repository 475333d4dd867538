/*
 * Reads the start attribute of a pgNumType element and, when it is present, passes its integer
 * value to a PageNumTypeSink. Other attributes are ignored.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.UnexpectedElementHandler;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.OOXML.attributes.IntegerAttribute;

import org.xml.sax.Attributes;

/**
 * Processes the w:pgNumType element.
 */
public final class PageNumTypeElement extends UnexpectedElementHandler {

	// references
	protected PageNumTypeSink sink;

	public PageNumTypeElement(PageNumTypeSink sink) {
		super("pgNumType");
		this.sink = sink;
	}

	@Override
	public final void onStart(String name, Attributes attributes, XmlPartParser parser) throws OOXMLException {
		super.onStart(name, attributes, parser);

		String number = getAttribute(attributes, "start", parser);
		// Without a start attribute, setStart is not called for this element.
		if (number != null) {
			IntegerAttribute attr = new IntegerAttribute();
			attr.setFromString(number);
			sink.setStart(((Integer) attr.getValue()).intValue());
		}
	}
}
