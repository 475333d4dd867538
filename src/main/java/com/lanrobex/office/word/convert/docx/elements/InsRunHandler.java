/*
 * Start-element listener installed by InsHandler.onStart; it forwards each child start element to
 * the owning InsHandler's InsChildHandler, which passes it on to handleChild.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.StartElementListener;
import com.lanrobex.office.OOXML.XmlPartParser;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

final class InsRunHandler implements StartElementListener
{
	WeakReference owner;

	public InsRunHandler(final InsHandler insHandler) {
		this.owner = new WeakReference(insHandler);
	}

	@Override
	public final void startElement(final XmlPartParser xmlPartParser,
			final String s, final Attributes attributes) throws OOXMLException {
		((InsHandler) this.owner.get()).childHandler.startElement(
				xmlPartParser, s, attributes);
	}
}
