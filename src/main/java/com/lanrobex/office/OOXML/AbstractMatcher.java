package com.lanrobex.office.OOXML;

/**
 * Selects the handler of one child element of a CompositeElementHandler by namespace id and local
 * name. Namespace id 0 is the parser's default namespace. A null handler marks a known child that
 * is skipped. A required child that does not occur makes the parent call failOnEnd.
 */
public class AbstractMatcher {
	protected int namespaceId;
	protected String localName;
	protected ElementHandler handler;
	protected boolean required;

	public AbstractMatcher(int namespace, String localName, ElementHandler handler) {
		// Children matched through this constructor are optional.
		this(namespace, localName, handler, false);
	}

	public AbstractMatcher(int namespace, String localName, ElementHandler handler,
			boolean required) {
		this.namespaceId = namespace;
		this.localName = localName;
		this.handler = handler;
		this.required = required;
	}

	/**
	 * On a match the handler, possibly null, goes into selectedHandler[0] and true is returned.
	 */
	public boolean matchAndSelect(String qualifiedName, XmlPartParser parser,
			ElementHandler[] selectedHandler) {
		// Id 0 always resolves to the parser's default namespace; any other id is looked up among
		// the parser's prefixes.
		NamespacePrefix namespace = namespaceId == 0 ? parser.getDefaultNamespace()
				: parser.findPrefixById(namespaceId);
		if (ElementHandler.matchesName(qualifiedName, localName, parser, namespace)) {
			// handler may be null; the caller still gets true and skips the element.
			selectedHandler[0] = handler;
			return true;
		}
		// Without a match selectedHandler is left untouched.
		return false;
	}
}
