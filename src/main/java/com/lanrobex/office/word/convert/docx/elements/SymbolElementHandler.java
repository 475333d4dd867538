package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.UnexpectedElementHandler;
import com.lanrobex.office.OOXML.XmlPartParser;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Parser of the <code>sym</code> element: passes the symbol font and the hexadecimal character
 * code to the content.
 */
public final class SymbolElementHandler extends UnexpectedElementHandler {
	protected WeakReference target;

	public SymbolElementHandler(ContentListener content) {
		super("sym");
		if (content != null) {
			this.target = new WeakReference(content);
		}
	}

	@Override
	public final void onStart(String name, Attributes attrs, XmlPartParser parser)
			throws OOXMLException {
		super.onStart(name, attrs, parser);
		// char is hexadecimal, e.g. F04A gives 61514. font may be null, and a sym without char
		// passes nothing.
		String code = getAttribute(attrs, "char", parser);
		if (code != null) {
			((ContentListener) this.target.get()).setIntAttribute(
					getAttribute(attrs, "font", parser), Integer.parseInt(code, 16));
		}
	}
}
