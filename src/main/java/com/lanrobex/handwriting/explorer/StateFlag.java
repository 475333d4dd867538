/*
 * Holds a static flag that enable() turns on; nothing here turns it off.
 */
package com.lanrobex.handwriting.explorer;

public final class StateFlag {
	static private boolean enabled = false;

	public static void enable() {
		enabled = true;
	}
}
