/*
 * Handles a del element by notifying a DeleteEndListener through onDeleteEnd as soon as the
 * element starts, without reading any attributes.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.UnexpectedElementHandler;
import com.lanrobex.office.OOXML.XmlPartParser;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Parser of the <code><del></code> element that notifies its listener.
 * 
 * @see DeleteEndListener
 */
public final class DeleteEndHandler extends UnexpectedElementHandler {

	protected WeakReference target;

	/**
	 * The listener is held weakly, so it must stay reachable while parsing; a null listener leaves
	 * target unset.
	 */
	public DeleteEndHandler(DeleteEndListener listener) {
		super("del");

		if (listener != null) {
			this.target = new WeakReference(listener);
		}
	}

	@Override
	public final void onStart(String namespaceURI, Attributes attrs,
			XmlPartParser parser) throws OOXMLException {
		super.onStart(namespaceURI, attrs, parser);

		((DeleteEndListener) this.target.get()).onDeleteEnd();
	}
}
