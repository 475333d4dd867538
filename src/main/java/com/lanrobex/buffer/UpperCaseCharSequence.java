package com.lanrobex.buffer;

/**
 * Abstracts a character sequence to force all characters to become upper-case, implemented in a fashion similar to ReversedCharSequence.
 */
public final class UpperCaseCharSequence implements CharSequence {

	private CharSequence source;
	private int start, end;
	/**
	 * We store a small buffer in order to minimize the amount of memory allocations.
	 */
	private char[] buffer = new char[2];

	public UpperCaseCharSequence() {
	}

	private UpperCaseCharSequence(final CharSequence source, final int start, final int end) {
		setRange(source, start, end);
	}

	/**
	 * charAt reads the source at the given index offset by start; start also bounds how far a
	 * low surrogate may look back.
	 */
	@Override
	public final char charAt(final int index) {
		char c = this.source.charAt(this.start + index);

		// A plain char or high surrogate starts a code point here, so it yields the first char of
		// the upper-cased form.
		if (Character.isLowSurrogate(c) == false) {
			final int codePoint = Character.codePointAt(this.source, this.start + index);
			final int len = Character.charCount(codePoint);

			final int converted = Character.toUpperCase(codePoint);
			if (Character.charCount(converted) != len) {
				/*
				 * For this kind of situation, we simply skip the converted character (fall back on non-converted).
				 */
			} else {
				// Two chars are enough for any single code point.
				Character.toChars(converted, this.buffer, 0);
				c = this.buffer[0];
			}
		} else {
			/*
			 * In this case, the (high) surrogate was at the previous character position.
			 */
			if (this.start + index - 1 >= this.start) {
				final int codePoint = Character.codePointAt(this.source, this.start + index - 1);
				final int len = Character.charCount(codePoint);
				// Only a real surrogate pair is converted; a lone low surrogate is returned as is.
				if (len == 2) {
					final int converted = Character.toUpperCase(codePoint);
					if (Character.charCount(converted) != len) {
						/*
						 * For this kind of situation, we simply skip the converted character (fall back on non-converted).
						 */
					} else {
						Character.toChars(converted, this.buffer, 0);
						c = this.buffer[1];
					}
				}
			}
		}
		return c;
	}

	@Override
	public final int length() {
		return this.end - this.start;
	}

	public final void set(final CharSequence source) {
		setRange(source, 0, source.length());
	}

	private final void setRange(final CharSequence source, final int start, final int end) {
		this.source = source;
		this.start = start;
		this.end = end;
	}

	@Override
	public final CharSequence subSequence(final int start, final int end) {
		return new UpperCaseCharSequence(this.source, this.start + start, this.start + end);
	}
}
