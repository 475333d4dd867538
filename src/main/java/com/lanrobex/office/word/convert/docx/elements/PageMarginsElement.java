/*
 * Reads the page margin attributes of a pgMar element and forwards each one that is present to a
 * PageMarginsSink as an int. Attribute names are built by joining the parser's prefix for id -1
 * with the local name. Each value is parsed through one reused IntegerAttribute. A missing
 * attribute produces no sink call.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.UnexpectedElementHandler;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.OOXML.attributes.IntegerAttribute;

import org.xml.sax.Attributes;

/**
 * Processes the w:pgMar element.
 */
public final class PageMarginsElement extends UnexpectedElementHandler {

	// references
	protected PageMarginsSink sink;

	public PageMarginsElement(PageMarginsSink sink) {
		super("pgMar");
		this.sink = sink;
	}

	@Override
	public final void onStart(String name, Attributes attributes, XmlPartParser parser) throws OOXMLException {
		super.onStart(name, attributes, parser);

		// get the w: prefix.
		String whole = parser.findPrefixById(-1).getPrefix();

		// One parser object is reused; each block calls setFromString before getValue, so a read
		// never sees the previous attribute's value.
		IntegerAttribute attr = new IntegerAttribute();

		String marginStart;
		// Example: if the prefix is "w:" and top="1440", this looks up "w:top" and calls
		// sink.setTop(1440).
		marginStart = attributes.getValue(whole + "top");
		if (marginStart != null) {
			attr.setFromString(marginStart);
			sink.setTop(((Integer) attr.getValue()).intValue());
		}

		marginStart = attributes.getValue(whole + "right");
		if (marginStart != null) {
			attr.setFromString(marginStart);
			sink.setRight(((Integer) attr.getValue()).intValue());
		}

		marginStart = attributes.getValue(whole + "bottom");
		if (marginStart != null) {
			attr.setFromString(marginStart);
			sink.setBottom(((Integer) attr.getValue()).intValue());
		}

		marginStart = attributes.getValue(whole + "left");
		if (marginStart != null) {
			attr.setFromString(marginStart);
			sink.setLeft(((Integer) attr.getValue()).intValue());
		}

		marginStart = attributes.getValue(whole + "header");
		if (marginStart != null) {
			attr.setFromString(marginStart);
			sink.setHeader(((Integer) attr.getValue()).intValue());
		}

		marginStart = attributes.getValue(whole + "footer");
		if (marginStart != null) {
			attr.setFromString(marginStart);
			sink.setFooter(((Integer) attr.getValue()).intValue());
		}

		// Gutter is the last of seven independent checks; their order only fixes the order of the
		// sink calls.
		marginStart = attributes.getValue(whole + "gutter");
		if (marginStart != null) {
			attr.setFromString(marginStart);
			sink.setGutter(((Integer) attr.getValue()).intValue());
		}
	}
}
