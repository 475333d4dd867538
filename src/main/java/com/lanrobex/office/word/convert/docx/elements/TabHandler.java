package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.UnexpectedElementHandler;
import com.lanrobex.office.OOXML.XmlPartParser;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Parser of a <code>tab</code> inside a run: the content types a tab character.
 */
public final class TabHandler extends UnexpectedElementHandler {
	protected WeakReference target;

	public TabHandler(ContentListener content) {
		super("tab");
		if (content != null) {
			this.target = new WeakReference(content);
		}
	}

	/**
	 * Every tab inside a run makes the same call on the content, whatever its attributes.
	 */
	@Override
	public final void onStart(String name, Attributes attrs, XmlPartParser parser)
			throws OOXMLException {
		super.onStart(name, attrs, parser);
		((ContentListener) this.target.get()).endRow();
	}
}
