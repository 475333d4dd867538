package com.lanrobex.office.util;

/**
 * Holds an int so that it can be passed by reference. This is inherently
 * dangerous because it breaks encapsulation so use a lot of discretion with
 * this class
 */
public final class IntHolder {
	public int value;

	/**
	 * Decimal text of value, so 42 gives "42".
	 */
	@Override
	public final String toString() {
		return "" + value;
	}
}
