/*
 * Handles the four embed child elements of a font by passing each start tag's name and attributes
 * to the owning FontElement, which copies the element into the recorder and records its position
 * as unknown data.
 */
package com.lanrobex.office.word.convert.docx.fonts;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.UnexpectedElementHandler;
import com.lanrobex.office.OOXML.XmlPartParser;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

final class EmbedHandler extends UnexpectedElementHandler {
	protected WeakReference ownerRef;// FontElement

	public EmbedHandler(String arg0, FontElement owner) {
		super(arg0);
		this.ownerRef = new WeakReference(owner);
	}

	@Override
	public final void onStart(String arg0, Attributes arg1, XmlPartParser xpp)
			throws OOXMLException {
		super.onStart(arg0, arg1, xpp);
		FontElement fe = (FontElement) this.ownerRef.get();
		try {
			fe.addUnknownElement(arg0, arg1);
		} catch (IOException e) {
			throw new OOXMLException(e);
		}
	}
}
