/*
 * Passes each child start element to DeleteHandler.handleChild, which dispatches only r elements
 * to the deletion RunHandler; the boolean it returns is not used here.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.StartElementListener;
import com.lanrobex.office.OOXML.XmlPartParser;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

final class DeleteChildListener implements StartElementListener {

	WeakReference owner;

	public DeleteChildListener(DeleteHandler owner) {
		this.owner = new WeakReference(owner);
	}

	@Override
	public final void startElement(XmlPartParser parser, String localName,
			Attributes attrs) throws OOXMLException {
		if (((DeleteHandler) this.owner.get()).handleChild(parser, localName,
				attrs)) {
		}
	}
}
