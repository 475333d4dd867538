/*
 * Start-element listener that DeleteHandler installs for each del element; it forwards every child
 * start to the owner's DeleteChildListener, which decides whether the child is a run.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.StartElementListener;
import com.lanrobex.office.OOXML.XmlPartParser;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

final class DeleteChildDelegate implements StartElementListener {
	WeakReference owner;

	public DeleteChildDelegate(DeleteHandler owner) {
		this.owner = new WeakReference(owner);
	}

	@Override
	public final void startElement(XmlPartParser parser, String localName,
			Attributes attrs) throws OOXMLException {
		((DeleteHandler) this.owner.get()).runHandler.startElement(parser,
				localName, attrs);
	}
}
