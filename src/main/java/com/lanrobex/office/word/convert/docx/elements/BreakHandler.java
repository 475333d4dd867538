package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.UnexpectedElementHandler;
import com.lanrobex.office.OOXML.XmlPartParser;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Parser of the <code><br></code> element, that passes the break of the
 * given type to the content.
 */
public final class BreakHandler extends UnexpectedElementHandler {

	/**
	 * Stays null when constructed with null content, and onStart dereferences it without a check.
	 */
	protected WeakReference target;

	/**
	 * Parser for <code><br></code> element.
	 * 
	 * @param content
	 *            Receives the break
	 */
	public BreakHandler(ContentListener content) {
		super("br");

		if (content != null) {
			this.target = new WeakReference(content);
		}
	}

	@Override
	public final void onStart(String namespaceURI, Attributes attrs,
			XmlPartParser parser) throws OOXMLException {
		super.onStart(namespaceURI, attrs, parser);

		String type = getAttribute(attrs, "type", parser);

		// The three values are distinct, so at most one branch runs. Other values are ignored, and
		// a missing type acts like textWrapping.
		if (type != null) {
			if (type.compareTo("textWrapping") == 0) {
				((ContentListener) this.target.get()).endParagraph();
			}
			if (type.compareTo("page") == 0) {
				((ContentListener) this.target.get()).beginRow();
			}
			if (type.compareTo("column") == 0) {
				((ContentListener) this.target.get()).endRun();
			}
		} else {
			((ContentListener) this.target.get()).endParagraph();
		}
	}
}
