/*
 * Mutable pair of ints; EndComparator sorts these by end.
 */
package com.lanrobex.office.word.convert.doc;

final class IntPair {
	int start;

	int end;

	public IntPair(int pStart, int pEnd) {
		this.start = pStart;
		this.end = pEnd;
	}
}
