/*
 * Presents two character sequences as one without copying them. An index below the first
 * sequence's length cached at construction reads from the first; any later index reads from the
 * second, shifted down by that length.
 */
package com.lanrobex.buffer;

/**
 * Concatenates two character sequences.
 */
public final class ConcatCharSequence implements CharSequence {

	CharSequence first, second;
	int firstLength;

	public ConcatCharSequence(final CharSequence str1, final CharSequence str2) {
		super();
		this.first = str1;
		this.second = str2;
		this.firstLength = str1.length();
	}

	@Override
	public final char charAt(final int index) {
		return (index < this.firstLength) ? this.first.charAt(index) : this.second.charAt(index - this.firstLength);
	}

	@Override
	public final int length() {
		return this.firstLength + this.second.length();
	}

	@Override
	public final String toString() {
		return new StringBuilder(length()).append(this.first, 0, this.firstLength).append(this.second).toString();
	}

	@Override
	public final CharSequence subSequence(final int start, final int end) {
		// A range ending before firstLength lies wholly in first, and one starting at or after it
		// lies wholly in second. Any other range crosses the join and is split. For example, with
		// firstLength 3, the range 1..5 becomes first[1,3) joined to second[0,2).
		if (end < this.firstLength) {
			return this.first.subSequence(start, end);
		}
		if (start >= this.firstLength) {
			return this.second.subSequence(start - this.firstLength, end - this.firstLength);
		}

		return new ConcatCharSequence(this.first.subSequence(start, this.firstLength), this.second.subSequence(0, end - this.firstLength));
	}
}
