/*
 * Pairs a namespace URI with a fixed id; an entry with a null uri ends a mappings array.
 */
package com.lanrobex.office.OOXML;

public final class NamespaceMapping {

	public String uri;
	public int id;

	public NamespaceMapping(String uri, int id) {
		this.uri = uri;
		this.id = id;
	}
}
