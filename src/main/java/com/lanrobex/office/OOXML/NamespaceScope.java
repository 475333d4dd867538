package com.lanrobex.office.OOXML;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The namespace prefixes declared on one element. A scope is reused by the descendants that
 * declare nothing; useCount counts those still open, so the scope is popped with its own element.
 */
final class NamespaceScope {
	final Vector prefixes = new Vector();
	int useCount;

	void add(NamespacePrefix prefix) {
		prefixes.add(prefix);
	}

	void retain() {
		++useCount;
	}

	/** The declaration without a prefix (xmlns="..."), or null. */
	NamespacePrefix findDefault() {
		Enumeration e = prefixes.elements();
		while (e.hasMoreElements()) {
			NamespacePrefix prefix = (NamespacePrefix) e.nextElement();
			// An empty prefix marks the xmlns="..." declaration. If there are several, the first
			// one added wins.
			if (prefix.getPrefix().length() == 0) {
				return prefix;
			}
		}
		return null;
	}

	NamespacePrefix findById(int id) {
		Enumeration e = prefixes.elements();
		while (e.hasMoreElements()) {
			NamespacePrefix prefix = (NamespacePrefix) e.nextElement();
			// Ids compare by value, and the first declaration with a matching id is returned.
			if (prefix.id == id) {
				return prefix;
			}
		}
		return null;
	}
}
