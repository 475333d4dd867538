package com.lanrobex.office.word.docmodel.tree;

import com.lanrobex.office.word.docmodel.ITextContent;
import com.lanrobex.office.word.docmodel.Sized;

import java.io.Serializable;

/**
 * A text piece. For example, "hello" can be a text piece. There may be two or
 * more text pieces with same content, but with different starting position and
 * length (size).
 * 
 */
public class TextPiece implements Sized, Serializable {
	private static final long serialVersionUID = -5843134402193177389L;
	/** The associated text content object. */
	ITextContent _textContent;
	/** The start offset of this piece in the text content. */
	int _start;
	/** The length of this piece of text. */
	int _length;

	/**
	 * Constructs a new text piece.
	 * 
	 * @param textContent
	 *            the associated text content object.
	 * @param start
	 *            the start offset of this piece in the text content.
	 * @param length
	 *            the length of the text that this piece contains.
	 */
	public TextPiece(ITextContent textContent, int start, int length) {
		_textContent = textContent;
		_start = start;
		_length = length;
	}

	/**
	 * Copy of construction.
	 * 
	 * @param src
	 *            a TextPiece from which a copy is to be made.
	 * @param start
	 *            a startOffset from {@link TextPiece}, must be non-negative and
	 *            less than the source text piece length.
	 */
	public TextPiece(TextPiece src, int start) {
		// Invalid arguments leave the piece with null content and length 0.
		if (start >= 0 && start < src._length) {
			_textContent = src._textContent;
			// Example: src at 100 with length 20 and start 5 gives a piece at 105 with length 15.
			_start = src._start + start;
			_length = src._length - start;
		}
	}

	/**
	 * Copy of construction.
	 * 
	 * @param src
	 *            a TextPiece piece from which a copy is to be made.
	 * @param start
	 *            a startOffset to source TextPiece, must be non-negative and
	 *            less than the source text piece length.
	 * @param length
	 *            the length desired. Must be larger than 0 and not more than the
	 *            rest length.
	 */
	public TextPiece(TextPiece src, int start, int length) {
		// Invalid arguments leave the piece with null content and length 0.
		if ((start >= 0 && start < src._length) && (length > 0 && start + length <= src._length)) {
			_textContent = src._textContent;
			_start = src._start + start;
			_length = length;
		}
	}

	/**
	 * Gets the char value at the specified offset.
	 * 
	 * @param offset
	 *            the offset to look into.
	 */
	public final char charAt(int offset) {
		// Offsets at or past the length return '\0' instead of reading beyond the piece.
		return offset < _length ? _textContent.charAt(_start + offset) : '\0';
	}

	/**
	 * Copy characters into a buffer.
	 * 
	 * @param srcOff
	 *            starting offset of the source.
	 * @param srcEnd
	 *            ending offset of the source.
	 * @param dst
	 *            a character array to insert characters.
	 * @param dstOff
	 *            index for dst to put the copied characters. Must be
	 *            non-negative and cannot exceed the desination array length.
	 */
	public final void getChars(int srcOff, int srcEnd, char[] dst, int dstOff) {
		// srcOff and srcEnd are relative to the piece and are moved onto the content by _start.
		// Out-of-range arguments copy nothing and raise no error.
		if (dstOff >= 0 && dstOff < dst.length) {
			if (srcOff >= 0 && srcOff <= srcEnd && srcEnd <= _length) {
				if (srcEnd - srcOff <= dst.length - dstOff) {
					_textContent.getChars(this._start + srcOff, this._start + srcEnd, dst, dstOff);
				}
			}
		}
	}

	/**
	 * 
	 * @param start
	 *            the start offset (inclusive).
	 * @param end
	 *            the end offset (exclusive).
	 * @return the portion of the text this piece represents starting at the
	 *         offset start (inclusive) and ending at the offset end (exclusive).
	 */
	public final String substring(int start, int end) {
		// Out-of-range bounds return null. getText takes a start and a length, so end - start is
		// passed.
		return (start < _length && end <= _length) ? _textContent.getText(_start + start, end - start) : null;
	}

	@Override
	public final int length() {
		return _length;
	}

	/**
	 * The piece then covers the next characters of the same content after its old end. The ends in
	 * the owning node are updated separately.
	 */
	public final void extendLength(int length) {
		this._length += length;
	}
}
