/*
 * Views the span source[offset, offset+length) backwards without copying it, so index 0 is the
 * span's last char; set lets one instance be pointed at another span.
 */
package com.lanrobex.buffer;

/**
 * Abstracts access to a range of a character sequence in reverse order.
 */
public final class ReversedCharSequence implements CharSequence {
	private int length;
	private CharSequence source;
	private int offset;

	public ReversedCharSequence() {
	}

	private ReversedCharSequence(final CharSequence source, final int offset, final int length) {
		set(source, offset, length);
	}

	@Override
	public final char charAt(final int index) {
		// For example, with offset 2 and length 3, index 0 reads source[4] and index 2 reads
		// source[2].
		return this.source.charAt(offset + length - 1 - index);
	}

	@Override
	public final int length() {
		return length;
	}

	public final void set(final CharSequence source, final int offset, final int length) {
		this.source = source;
		this.offset = offset;
		this.length = length;
	}

	@Override
	public final CharSequence subSequence(final int start, final int end) {
		// Maps the reversed range back to a forward source span. For example, with length 5, start
		// 1 and end 3, e is 2 and s is 4, giving the span offset+2 of length 2.
		final int s = (length - start);
		final int e = (length - end);
		return new ReversedCharSequence(this.source, offset + e, s - e);
	}
}
