/*
 * Base of the handler tree that XmlPartParser keeps on a stack, where the top handler gets each
 * start tag, text run and end tag. dispatch enters a child by running onStart and then pushing it;
 * the default endElement runs onElementEnd, pops the handler and tells the new top through
 * onChildEnd. Matching, prefix stripping and attribute lookup all use the prefix that getNamespace
 * resolves through the parser.
 */
package com.lanrobex.office.OOXML;

import org.xml.sax.Attributes;

public abstract class ElementHandler implements EndElementListener,
		StartElementListener {
	@Override
	public abstract void startElement(XmlPartParser parser, String name, Attributes attributes)
			throws OOXMLException;

	public abstract NamespacePrefix getNamespace(XmlPartParser parser);

	public final boolean matches(String name, XmlPartParser parser) {
		String localName = getName();
		NamespacePrefix namespace = getNamespace(parser);
		return matchesName(name, localName, parser, namespace);
	}

	/**
	 * With a non-empty prefix the name must be exactly the prefix plus the local name: for prefix
	 * "w:" and local name "p", "w:p" matches but "w:pPr" and "p" do not.
	 */
	public static boolean matchesName(String qualifiedName, String localName,
			XmlPartParser parser, NamespacePrefix namespace) {
		if (namespace != null) {
			String prefix = namespace.getPrefix();
			int prefixLength = prefix.length();
			if (prefixLength != 0) {
				if (qualifiedName.regionMatches(0, prefix, 0, prefixLength)) {
					if (localName.length() == qualifiedName.length()
							- prefixLength) {
						return qualifiedName.regionMatches(prefixLength,
								localName, 0, localName.length());
					}
					return false;
				}
				return false;
			}
			// An empty prefix is a default declaration, so the handler's namespace must have the
			// same id as the parser's default namespace, and the whole name must equal the local
			// name.
			NamespacePrefix prefix2 = parser.findDefaultNamespace();
			if (prefix2 != null && namespace.id == prefix2.id) {
				return (qualifiedName.compareTo(localName) == 0);
			}
			return false;
		}
		return (qualifiedName.compareTo(localName) == 0);
	}

	public String getName() {
		return null;
	}

	public void appendText(char[] ch, int start, int length) {
	}

	public void onChildEnd(ElementHandler last) {
	}

	protected void onElementEnd(XmlPartParser parser) throws OOXMLException {
	}

	/**
	 * onStart runs before the push, so during onStart peekHandler still returns the parent.
	 */
	public static void dispatch(ElementHandler handler, XmlPartParser parser,
			String name, Attributes attributes) throws OOXMLException {
		handler.onStart(name, attributes, parser);
		parser.pushHandler(handler);
	}

	public void onStart(String name, Attributes attributes, XmlPartParser parser)
			throws OOXMLException {
	}

	public final String resolveName(String qualifiedName, XmlPartParser parser) {
		return stripPrefix(qualifiedName, getNamespace(parser));
	}

	public static String stripPrefix(String name, NamespacePrefix prefix) {
		if (prefix != null) {
			String p = prefix.getPrefix();
			if (p.length() != 0 && name.startsWith(p)) {
				name = name.substring(p.length());
			}
		}
		return name;
	}

	/**
	 * Returning false makes the parser ignore xmlns attributes on this handler's children.
	 */
	public boolean declaresNamespaces() {
		return true;
	}

	@Override
	public void endElement(XmlPartParser parser, String name)
			throws OOXMLException {
		onElementEnd(parser);
		// The parent's onChildEnd is called only when the popped handler is this one.
		if (this == parser.popHandler()) {
			ElementHandler peekHandler = parser.peekHandler();
			if (peekHandler != null) {
				peekHandler.onChildEnd(this);
			}
		}
	}

	/**
	 * Looks up the bare name first, then the name with this handler's prefix, e.g. "val" and then
	 * "w:val".
	 */
	public final String getAttribute(Attributes attributes, String name,
			XmlPartParser parser) {
		String value = attributes.getValue(name);
		if (value == null) {
			String prefix = getNamespace(parser).getPrefix();
			value = attributes.getValue(new StringBuilder(String
					.valueOf(prefix)).append(name).toString());
		}
		return value;
	}
}
