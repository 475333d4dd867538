/*
 * Mutable single-String holder a handler writes and its creator reads.
 */
package com.lanrobex.office.OOXML.drawing;

public final class StringProperty2 {
	protected String value;

	public final String getValue() {
		return value;
	}

	public final void setValue(String value) {
		this.value = value;
	}
}
