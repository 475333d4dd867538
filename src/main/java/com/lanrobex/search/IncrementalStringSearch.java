/*
 * Adds backward search to StringSearch. A second StringSearch runs over ReversedCharSequence
 * buffers of the text and pattern, and its positions are mapped back to forward ones. A shared
 * cursor holds the last position reached in either direction. When the direction changes, the
 * other searcher is moved past the cursor so the match there is not returned again. setOffset
 * resets the cursor for both directions.
 */
package com.lanrobex.search;

import com.lanrobex.buffer.ReversedCharSequence;

public final class IncrementalStringSearch extends StringSearch implements Searcher {
	private int cursor;
	private int forwardMatchPos;
	private int reverseMatchPos;

	private ReversedCharSequence textBuffer;
	private ReversedCharSequence patternBuffer;
	private StringSearch reverseSearcher;

	private void adjustReverseOffset(int offset) {
		// Gives the reversed start one past a match at offset. With textLength 10, patternLength 3
		// and offset 4 this is 4, which maps back to forward start 3, so the match at 4 is
		// skipped.
		int newOffset = textLength + 1 - offset - patternLength;
		if (newOffset < 0)
			newOffset = 0;
		
		reverseSearcher.setOffset(newOffset);
	}
	
	public IncrementalStringSearch() {
		reverseSearcher = new StringSearch();
		textBuffer = new ReversedCharSequence();
		patternBuffer = new ReversedCharSequence();
	}

	@Override
	public final int search() {
		// The cursor was last moved backward, so the search restarts one past it instead of
		// reporting the same match.
		if (cursor != forwardMatchPos) {
			super.setOffset(cursor + 1);
		}
		int matchPos = super.search();
		forwardMatchPos = matchPos >= 0 ? matchPos : offset;
		cursor = forwardMatchPos;
		return matchPos;
	}

	@Override
	public final int searchBackward() {
		if (cursor != reverseMatchPos) {
			adjustReverseOffset(cursor);
		}
		// searches the reversed text, then maps the position back
		int matchPos = reverseSearcher.search();
		if (matchPos < 0) {
			reverseMatchPos = textLength - patternLength - reverseSearcher.offset;
		} else {
			// Reversed start r covers forward start textLength - patternLength - r, e.g. 10 - 3 -
			// 4 = 3.
			matchPos = textLength - patternLength - matchPos;
			reverseMatchPos = matchPos;
		}
		cursor = reverseMatchPos;
		return matchPos;
	}
	
	@Override
	public final void setPattern(CharSequence s) {
		this.setPattern(s, 0, s.length());
	}

	@Override
	public final void setPattern(CharSequence s, int start, int end) {
		super.setPattern(s, start, end);
		patternBuffer.set(s, start, end - start);
		reverseSearcher.setPattern(patternBuffer);
	}

	@Override
	public final void setOffset(int offset) {
		super.setOffset(offset);
		adjustReverseOffset(offset);
		forwardMatchPos = reverseMatchPos = cursor = offset;
	}

	@Override
	public final void setText(CharSequence s) {
		this.setText(s, 0, s.length());
	}

	@Override
	public final void setText(CharSequence s, int offset, int length) {
		super.setText(s, offset, length);
		textBuffer.set(s, offset, length - offset);
		reverseSearcher.setText(textBuffer);
	}
}
