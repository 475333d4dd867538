/*
 * Forwards every call to a wrapped Searcher, except that setText first passes the text through one
 * reused UpperCaseCharSequence buffer. The pattern is forwarded unchanged and does not go through
 * that buffer.
 */
package com.lanrobex.search;

import com.lanrobex.buffer.UpperCaseCharSequence;

public final class SearcherWrapper implements Searcher {
	private Searcher searcher;
	private UpperCaseCharSequence textBuffer;

	public SearcherWrapper(Searcher searcher) {
		this.searcher = searcher;
		textBuffer = new UpperCaseCharSequence();
	}

	@Override
	public final int search() {
		return searcher.search();
	}

	@Override
	public final int searchBackward() {
		return searcher.searchBackward();
	}

	@Override
	public final CharSequence getPattern() {
		return searcher.getPattern();
	}
	
	@Override
	public final void setPattern(CharSequence pattern) {
		searcher.setPattern(pattern);
	}

	@Override
	public final void setOffset(int offset) {
		searcher.setOffset(offset);
	}

	@Override
	public final void setText(CharSequence text) {
		textBuffer.set(text);
		searcher.setText(textBuffer);
	}
}
