/*
 * Runs a Boyer-Moore search for a pattern range in a text, using a bad-character table and
 * good-suffix shifts that setPattern builds. search starts at offset and wraps to the front once
 * offset passes the last possible start. After a match it advances offset by the pattern's period,
 * so repeated calls return overlapping matches in turn.
 */
package com.lanrobex.search;

import android.util.SparseIntArray;

import com.lanrobex.list.IntArrayList;

public class StringSearch {
	protected int offset;

	/**
	 * Maps each pattern char to one more than its last index; SparseIntArray.get returns 0 for
	 * chars not in the pattern.
	 */
	protected SparseIntArray lastIndex;
	protected CharSequence pattern;
	protected int patternStart;
	protected int patternEnd;
	protected int patternLength;
	protected CharSequence text;
	protected int textLength;
	protected IntArrayList shift;
	protected IntArrayList failure;

	public StringSearch() {
		lastIndex = new SparseIntArray();
	}

	public int search() {
		int result;
		// Limits the shift steps to the number of start positions, so a search with no match ends
		// by returning -1.
		for (int i = 0; i <= textLength - patternLength; ++i) {
			if (offset > textLength - patternLength) {
				offset -= (textLength - patternLength + 1);
			}
			int j;
			for (j = patternLength - 1; j >= 0
					&& pattern.charAt(patternStart + j) == text.charAt(offset
							+ j); --j) {
			}
			if (j < 0) {
				result = offset;
				// For pattern abab shift.get(0) is 2, so the next search resumes two chars later
				// and can find an overlapping match.
				offset += shift.get(0);
				return result;
			}

			offset += Math.max(shift.get(j + 1),
					j - lastIndex.get(text.charAt(offset + j)));
		}
		result = -1;
		return result;
	}

	public final CharSequence getPattern() {
		return pattern;
	}
	
	public void setPattern(CharSequence s) {
		this.setPattern(s, 0, s.length());
	}

	public void setPattern(CharSequence s, int start, int end) {
		pattern = s;
		patternStart = start;
		patternEnd = end;
		patternLength = end - start;

		int l = 1 + patternLength;
		if (failure == null) {
			failure = new IntArrayList(l);
		}
		failure.setSize(l);

		if (shift == null) {
			shift = new IntArrayList(l);
			shift.setSize(l);
		} else {
			shift.setSize(l);
			for (int i = l; --i >= 0;) {
				shift.set(i, 0);
			}
		}

		// last occurrence of each pattern character (bad-character rule)
		lastIndex.clear();
		for (int i = patternStart; i < patternEnd; ++i) {
			char ch = s.charAt(i);
			lastIndex.put(ch, i + 1);
		}

		// good-suffix shifts, built from the suffix failure links
		int i = patternLength;
		int j = i + 1;
		failure.set(i, j);
		while (i > 0) {
			if (j > patternLength
					|| (s.charAt(i - 1) == s.charAt(j - 1))) {
				--i;
				--j;
				failure.set(i, j);
			} else {
				if (shift.get(j) == 0) {
					shift.set(j, j - i);
				}
				j = failure.get(j);
			}
		}
		int k = failure.get(0);
		// Fills shifts that are still 0 from the widest border; for abab k starts at 2, giving
		// shifts 2,2,2,4 for j from 0 to 3.
		for (j = 0; j <= patternLength; ++j) {
			if (shift.get(j) == 0) {
				shift.set(j, k);
			}
			if (j == k) {
				k = failure.get(k);
			}
		}
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setText(CharSequence s) {
		this.setText(s, 0, s.length());
	}

	public void setText(CharSequence s, int offset, int length) {
		this.text = s;
		this.offset = offset;
		textLength = length;
	}
}
