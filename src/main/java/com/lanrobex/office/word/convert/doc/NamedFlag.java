/*
 * Flag with a label, starting disabled with an empty label.
 */
package com.lanrobex.office.word.convert.doc;

public final class NamedFlag {
	public boolean enabled;
	String label;

	public NamedFlag() {
		this.label = new String();
		this.enabled = false;
	}
}
