package com.lanrobex.office.util;

/**
 * Holds a float so that it can be passed by reference
 */
public final class FloatHolder {
	/**
	 * The callee writes the result here and the caller reads it directly.
	 */
	public float value;
}
