/*
 * Mutable boolean box whose public field a callee can set for its caller.
 */
package com.lanrobex.office.util;

public final class BooleanHolder {
	public boolean value;
}
