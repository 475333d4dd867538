package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.UnexpectedElementHandler;

import java.lang.ref.WeakReference;

/**
 * Parser of text <code><delText></code> element.
 */
public final class DelTextHandler extends UnexpectedElementHandler {

	protected WeakReference target;

	/**
	 * Parser for <code><delText></code> element.
	 * 
	 * @param content
	 *            Receives the deleted text
	 */
	public DelTextHandler(ContentListener content) {
		super("delText");

		// The content is wrapped without a null check.
		this.target = new WeakReference(content);
	}

	@Override
	public final void appendText(char[] ch, int start, int length) {
		((ContentListener) this.target.get()).appendChars(ch, start, length);
	}

}
