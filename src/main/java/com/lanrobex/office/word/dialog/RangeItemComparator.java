/*
 * Orders RangeItems by their text with String.compareTo, which is case-sensitive and compares
 * UTF-16 code units; any other object type fails the cast.
 */
package com.lanrobex.office.word.dialog;

import java.util.Comparator;

final class RangeItemComparator implements Comparator {

	public final int compare(Object first, Object second) {
		RangeItem rangeItem1 = (RangeItem) first;
		RangeItem rangeItem2 = (RangeItem) second;
		return ((rangeItem1).text.compareTo((rangeItem2).text));
	}

	private RangeItemComparator() {
	}

	RangeItemComparator(byte b1) {
		this();
	}
}
