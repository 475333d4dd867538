/*
 * Named handler for a part's root element; the byte-tagged constructor uses namespace id 0.
 */
package com.lanrobex.office.OOXML;

public abstract class RootHandler extends NamedElementHandler {
	public RootHandler(String name) {
		super(-1000, name);
	}

	public RootHandler(String name, byte b) {
		super(name);
	}
}
