package com.lanrobex.office.word;

/**
 * This constant is inlined into callers at compile time, so changing it needs callers rebuilt.
 */
public final class ToolbarResourceIds {
	public final static int menuId = 2131296284;
}
