/*
 * Reads the val and hRule attributes of a trHeight element and reports them to a RowHeightSink as
 * IntProperty values. Each attribute is reported only when it is present. Nothing is reported when
 * no sink was given.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.UnexpectedElementHandler;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.OOXML.attributes.IntegerAttribute;
import com.lanrobex.office.word.docmodel.properties.IntProperty;

import org.xml.sax.Attributes;

public final class RowHeightHandler extends UnexpectedElementHandler {
	public RowHeightHandler(RowHeightSink sink) {
		super("trHeight");
		this.sink = sink;
	}

	@Override
	public final void onStart(String qName, Attributes attributes,
			XmlPartParser xmlParser) throws OOXMLException {
		super.onStart(qName, attributes, xmlParser);
		// With a null sink the element is still accepted by the superclass start, but no values
		// are recorded.
		if (sink != null) {
			String value = getAttribute(attributes, "val", xmlParser);
			// A missing val leaves the height unset, while hRule is still read on its own.
			if (value != null) {
				IntegerAttribute attr = new IntegerAttribute();
				attr.setFromString(value);
				sink.setHeight(IntProperty.valueOf(((Integer) attr.getValue())
						.intValue()));
			}

			value = getAttribute(attributes, "hRule", xmlParser);
			if (value != null) {
				// Any unrecognised rule string falls through to 0, the same value as auto.
				// Example: "exact" gives 1, "atLeast" gives 2, and "bogus" gives 0.
				int h = 0;
				if (value.compareTo("auto") == 0)
					h = 0;
				else if (value.compareTo("exact") == 0)
					h = 1;
				else if (value.compareTo("atLeast") == 0)
					h = 2;

				sink.setHeightRule(IntProperty.valueOf(h));
			}
		}
	}

	protected RowHeightSink sink;
}
