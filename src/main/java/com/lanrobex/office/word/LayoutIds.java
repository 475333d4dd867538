/*
 * Holds four fixed integer constants; their values do not follow declaration order.
 */
package com.lanrobex.office.word;

public final class LayoutIds {

	public static final int layoutFirst = 2131492864;
	public static final int layoutSecond = 2131492867;
	public static final int layoutThird = 2131492865;
	public static final int layoutFourth = 2131492866;

}
