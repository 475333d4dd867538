/*
 * Fixes a handler's tag name and namespace id; id 0 stands for the parser's default namespace, and
 * any other id is looked up among the prefixes declared in open scopes.
 */
package com.lanrobex.office.OOXML;

public abstract class NamedElementHandler extends ElementHandler {
	protected String name;
	protected int namespaceId;

	public NamedElementHandler(int namespace, String tagName) {
		this.name = tagName;
		this.namespaceId = namespace;
	}

	public NamedElementHandler(String tagName) {
		this.name = tagName;
		this.namespaceId = 0;
	}

	@Override
	public final NamespacePrefix getNamespace(XmlPartParser parser) {
		return this.namespaceId == 0 ? parser.getDefaultNamespace() : parser
				.findPrefixById(this.namespaceId);
	}

	@Override
	public final String getName() {
		return this.name;
	}
}
