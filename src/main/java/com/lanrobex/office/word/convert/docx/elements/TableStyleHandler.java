/*
 * Reads the val attribute of a tblStyle element and passes the style name to a TableStyleSink.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.UnexpectedElementHandler;
import com.lanrobex.office.OOXML.XmlPartParser;

import org.xml.sax.Attributes;

public final class TableStyleHandler extends UnexpectedElementHandler {
	public TableStyleHandler(TableStyleSink sink) {
		super("tblStyle");
		this.sink = sink;
	}

	@Override
	public final void onStart(String qName, Attributes attributes,
			XmlPartParser xmlParser) throws OOXMLException {
		super.onStart(qName, attributes, xmlParser);

		String val = getAttribute(attributes, "val", xmlParser);
		// When val is missing, the sink is not called. When val is present, the sink given to the
		// constructor must be non-null.
		if (val != null)
			this.sink.setStyle(val);
	}

	protected TableStyleSink sink;
}
