/*
 * Reads the val attribute of a cnfStyle element as an int and hands it to an IntValueSink that is
 * held weakly.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.UnexpectedElementHandler;
import com.lanrobex.office.OOXML.XmlPartParser;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public final class CnfStyleHandler extends UnexpectedElementHandler
{
	protected WeakReference sink;

	public CnfStyleHandler(final IntValueSink intValueSink) {
		super("cnfStyle");
		if (intValueSink != null) {
			this.sink = new WeakReference(intValueSink);
		}
	}

	@Override
	protected final void onElementEnd(final XmlPartParser xmlPartParser)
			throws OOXMLException {
		super.onElementEnd(xmlPartParser);
	}

	@Override
	public final void onStart(final String s, final Attributes attributes,
			final XmlPartParser xmlPartParser) throws OOXMLException {
		super.onStart(s, attributes, xmlPartParser);
		final String attribute = this
				.getAttribute(attributes, "val", xmlPartParser);
		// A missing or empty val sends 0 to the sink.
		if (attribute == null || attribute.length() == 0) {
			((IntValueSink) this.sink.get()).setIntValue(0);
			return;
		}
		// a 12-character string of '0'/'1' flags packed into a bit mask
		if (attribute.length() == 12) {
			int n = 0;
			// Each character shifts the mask left one place before its flag is added, so the first
			// character ends up in bit 11: "100000000001" gives 2048 + 1 = 2049. A val of any
			// length other than 0 or 12 sends nothing.
			for (int i = 0; i < 12; ++i) {
				n <<= 1;
				if (attribute.charAt(i) == '1') {
					n |= 0x1;
				}
			}
			((IntValueSink) this.sink.get()).setIntValue(n);
		}
	}
}
