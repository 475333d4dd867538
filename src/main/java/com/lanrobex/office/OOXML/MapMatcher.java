/*
 * Selects a child handler by local name after removing the prefix the parser binds to this
 * matcher's namespace id; the chosen handler, or null, is written into the one-element array.
 */
package com.lanrobex.office.OOXML;

import java.util.HashMap;

public final class MapMatcher extends AbstractMatcher {
	protected HashMap handlers;

	public MapMatcher(int namespace, HashMap handlers) {
		super(namespace, null, null);
		this.handlers = handlers;
	}

	@Override
	public final boolean matchAndSelect(String name, XmlPartParser parser,
			ElementHandler[] selectedHandler) {
		String tag = ElementHandler.stripPrefix(name, parser.findPrefixById(this.namespaceId));
		if (this.handlers.containsKey(tag)) {
			selectedHandler[0] = (ElementHandler) this.handlers.get(tag);
			return true;
		}
		selectedHandler[0] = null;
		return false;
	}
}
