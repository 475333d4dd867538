/*
 * Reads width, height and orientation from a pgSz element and forwards those that are present to a
 * PageSizeSink. Names are qualified with the parser's prefix for id -1, and numbers go through one
 * reused IntegerAttribute.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.UnexpectedElementHandler;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.OOXML.attributes.IntegerAttribute;

import org.xml.sax.Attributes;

/**
 * Processes the w:pgSz element.
 */
public final class PageSizeElement extends UnexpectedElementHandler {

	// references
	protected PageSizeSink sink;

	public PageSizeElement(PageSizeSink sink) {
		super("pgSz");
		this.sink = sink;
	}

	@Override
	public final void onStart(String name, Attributes attributes, XmlPartParser parser) throws OOXMLException {
		super.onStart(name, attributes, parser);

		// get the w: prefix.
		String whole = parser.findPrefixById(-1).getPrefix();

		IntegerAttribute attr = new IntegerAttribute();

		// Example: w="1000" and h="2000" give setWidth(1000) and then setHeight(2000).
		String width = attributes.getValue(whole + "w");
		if (width != null) {
			attr.setFromString(width);
			sink.setWidth(((Integer) attr.getValue()).intValue());
		}

		String height = attributes.getValue(whole + "h");
		if (height != null) {
			attr.setFromString(height);
			sink.setHeight(((Integer) attr.getValue()).intValue());
		}

		// Only the exact values landscape and portrait map to setLandscape(true) and
		// setLandscape(false). Any other orient value, or none, leaves setLandscape uncalled.
		String orient = attributes.getValue(whole + "orient");
		if (orient != null) {
			if (orient.compareTo("landscape") == 0) {
				sink.setLandscape(true);
			} else if (orient.compareTo("portrait") == 0) {
				sink.setLandscape(false);
			}
		}
	}
}
