/*
 * Holds three fixed integer constants as public static fields.
 */
package com.lanrobex.office.word;

public final class AttrIds {

	public static final int attrFirst = 2130968576;
	public static final int attrSecond = 2130968577;
	public static final int attrThird = 2130968578;
	
}
