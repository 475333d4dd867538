/*
 * Handles a blip element. On start it reads the embed attribute under the prefix the parser
 * returns for id -200 and stores it in the shared StringProperty2; the previous value stays when
 * the attribute is absent. Every nested element is skipped.
 */
package com.lanrobex.office.OOXML.drawing.shape;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.RootHandler;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.OOXML.drawing.StringProperty2;

import org.xml.sax.Attributes;

public final class BlipElement extends RootHandler {
	private StringProperty2 embedRef;

	public BlipElement(StringProperty2 embedRef) {
		super("blip");
		this.embedRef = embedRef;
	}

	@Override
	public final void onStart(String ns, Attributes attributes, XmlPartParser parser) throws OOXMLException {
		super.onStart(ns, attributes, parser);
		final String prefix = parser.findPrefixById(-200).getPrefix();
		final String embed = attributes.getValue(prefix + "embed");
		if (embed != null) {
			embedRef.setValue(embed);
		}
	}

	@Override
	public final void startElement(XmlPartParser parser, String ns, Attributes attributes) {
		parser.enterSkipMode();
	}
}
