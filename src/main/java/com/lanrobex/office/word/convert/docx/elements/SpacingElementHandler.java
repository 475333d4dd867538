package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.UnexpectedElementHandler;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.word.docmodel.properties.IntProperty;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Parser of a paragraph's <code>spacing</code> element: before, after, line and lineRule.
 */
public final class SpacingElementHandler extends UnexpectedElementHandler {
	protected WeakReference listenerRef;

	public SpacingElementHandler(SpacingListener listener) {
		super("spacing");
		listenerRef = new WeakReference(listener);
	}

	@Override
	public final void onStart(String name, Attributes attributes, XmlPartParser parser)
			throws OOXMLException {
		super.onStart(name, attributes, parser);
		SpacingListener listener = (SpacingListener) listenerRef.get();
		// Each attribute is optional and passed only if present. Values are decimal ints, and a
		// non-numeric one throws NumberFormatException.
		String value = getAttribute(attributes, "before", parser);
		if (value != null) {
			listener.setSpacingBefore(IntProperty.valueOf(Integer.parseInt(value)));
		}
		value = getAttribute(attributes, "after", parser);
		if (value != null) {
			listener.setSpacingAfter(IntProperty.valueOf(Integer.parseInt(value)));
		}
		value = getAttribute(attributes, "line", parser);
		if (value != null) {
			listener.setLineSpacing(IntProperty.valueOf(Integer.parseInt(value)));
		}
		value = getAttribute(attributes, "lineRule", parser);
		if (value != null) {
			// Any lineRule other than exact or atLeast, auto included, gives 0.
			int rule = value.equals("exact") ? 1 : value.equals("atLeast") ? 2 : 0;
			listener.setLineRule(IntProperty.valueOf(rule));
		}
	}
}
