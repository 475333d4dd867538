/*
 * Routes each child by its name, with the parser's default-namespace prefix removed, through a map
 * that subclasses fill, e.g. "w:r" looks up "r".
 */
package com.lanrobex.office.OOXML;

import java.util.HashMap;

import org.xml.sax.Attributes;

public class LookupElementHandler extends NamedElementHandler {
	protected HashMap handlers;

	public LookupElementHandler(String self) {
		super(self);
	}

	@Override
	public void startElement(XmlPartParser parser, String qualifiedName,
			Attributes attributes) throws OOXMLException {
		if (this.handlers != null) {
			String name = stripPrefix(qualifiedName, parser.getDefaultNamespace());
			ElementHandler handler = (ElementHandler) this.handlers.get(name);
			// An unknown name skips the child's subtree; with no map set, children are neither
			// dispatched nor skipped.
			if (handler == null) {
				parser.enterSkipMode();
			} else {
				dispatch(handler, parser, qualifiedName, attributes);
			}
		}
	}
}
