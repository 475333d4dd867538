/*
 * Routes children through two lookups: first the id of the namespace that the child's prefix
 * resolves to, then the name without that prefix. An unprefixed child, an undeclared prefix, or an
 * unknown namespace id or name skips the child's subtree.
 */
package com.lanrobex.office.OOXML;

import java.util.HashMap;

import org.xml.sax.Attributes;

public class MappedElementHandler extends NamedElementHandler {
	protected HashMap handlersByKey = new HashMap();

	public MappedElementHandler(String tagName) {
		super(-1000, tagName);
	}

	public MappedElementHandler(String tagName, byte b) {
		super(tagName);
	}

	@Override
	public final void startElement(XmlPartParser parser,
			String qualifiedName, Attributes atts) throws OOXMLException {
		HashMap handlerMap = null;
		String localName = null;
		NamespacePrefix namespace = parser.findPrefix(qualifiedName);
		if (namespace == null) {
			handlerMap = null;
			localName = null;
		} else {
			localName = stripPrefix(qualifiedName, namespace);
			// The outer keys are boxed namespace ids, so subclasses must store Integer keys.
			handlerMap = (HashMap) this.handlersByKey.get(namespace.id);
		}
		if (handlerMap != null) {
			ElementHandler handler = (ElementHandler) handlerMap
					.get(localName);
			if (handler != null) {
				dispatch(handler, parser, qualifiedName, atts);
				return;
			}
			parser.enterSkipMode();
			return;
		}
		parser.enterSkipMode();
	}
}
