/*
 * Wraps a document range as a CharSequence whose text is one string property of the range, so a
 * list adapter can show it directly and RangeListDialog can get the range back when it is picked.
 * The text is read once in the constructor and defaults to an empty string, and BY_TEXT sorts
 * items by that text.
 */
package com.lanrobex.office.word.dialog;

import com.lanrobex.office.word.docmodel.impl.RangesTree;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;

import java.util.Comparator;

public final class RangeItem implements
		CharSequence {

	public static final Comparator BY_TEXT = new RangeItemComparator((byte) 0);
	RangesTree.Range range;
	String text;

	public RangeItem(RangesTree.Range range) {
		this.range = range;
		ElementProperties properties = (ElementProperties) range
				.getProperties();
		text = properties.getString(0x190, "");
	}

	public final char charAt(int index) {
		return text.charAt(index);
	}

	public final RangesTree.Range getRange() {
		return range;
	}

	public final int length() {
		return text.length();
	}

	public final CharSequence subSequence(int beginIndex, int endIndex) {
		return text.subSequence(beginIndex, endIndex);
	}

	public final String toString() {
		return text;
	}

}
