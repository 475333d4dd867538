/*
 * One declared namespace, holding its URI, its id and its prefix stored with the colon, so "w"
 * becomes "w:" while a default declaration stays empty.
 */
package com.lanrobex.office.OOXML;

public final class NamespacePrefix {

	protected String uri;
	private String prefix;
	public int id;

	public NamespacePrefix() {
		prefix = "";
	}

	public final String getPrefix() {
		return prefix;
	}

	public final void setPrefix(String s) {
		if (s.length() != 0) {
			prefix = s + ":";
		} else {
			prefix = s;
		}
	}
}
