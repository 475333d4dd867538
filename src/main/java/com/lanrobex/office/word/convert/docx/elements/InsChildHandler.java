/*
 * Start-element listener that hands each child of an ins element to InsHandler.handleChild. The
 * boolean result is not acted on, so nothing here depends on whether the child was handled.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.StartElementListener;
import com.lanrobex.office.OOXML.XmlPartParser;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

final class InsChildHandler implements StartElementListener
{
	WeakReference owner;

	public InsChildHandler(final InsHandler insHandler) {
		this.owner = new WeakReference(insHandler);
	}

	@Override
	public final void startElement(final XmlPartParser xmlPartParser,
			final String s, final Attributes attributes) throws OOXMLException {
		if (((InsHandler) this.owner.get()).handleChild(xmlPartParser, s,
				attributes)) {
		}
	}
}
