/*
 * Reads a window [start, start + length) of a TextTree as a CharSequence directly from the tree's
 * nodes and their TextPiece arrays. One cursor (nodeIndex, pieceIndex, piece, offsetInPiece,
 * position) is shared by charAt, getChars and toString. Reads that continue where the previous one
 * stopped advance it piece by piece, while any jump calls seek to search the tree again.
 */
package com.lanrobex.office.word.docmodel.tree;

import android.text.GetChars;

final class TextTreeCharSequence implements GetChars {
	int nodeIndex;
	TextPiece piece;
	int pieceIndex;
	int offsetInPiece;
	/**
	 * Window-relative index the cursor points at; compared with requested indices to decide
	 * whether seek is needed.
	 */
	int position;
	final TextTree tree;
	/**
	 * Absolute offset of the window in the tree.
	 */
	int start;
	int length;

	/**
	 * When start or length is out of range, start and length keep their default 0 and no piece is
	 * loaded, giving an empty sequence.
	 */
	public TextTreeCharSequence(TextTree tree, int start, int length) {
		this.tree = tree;
		if (start < tree.length()) {
			if (start + length <= tree.length()) {
				if (start >= 0 && length >= 0) {
					this.start = start;
					this.length = Math.min(length, tree.length() - start);
					seek(0);
				}
			}
		}
	}

	@Override
	public final char charAt(int index) {
		char result;
		// Indices at or beyond length yield '\0' instead of throwing.
		if (index < length) {
			// Sequential reads skip the tree search, because after charAt(i) the cursor already
			// sits at i + 1.
			if (position != index)
				seek(index);
			TextPiece current = piece;
			result = current.charAt(offsetInPiece);
			offsetInPiece++;
			position++;
			if (offsetInPiece == current.length())
				advancePiece();
		} else {
			result = '\0';
		}
		return result;
	}

	@Override
	public final void getChars(int begin, int end, final char[] dest, int destPos) {
		// If the destination lacks room or the range is invalid, nothing is copied and nothing is
		// thrown.
		if (dest.length - destPos >= end - begin) {
			if (begin >= 0) {
				if (begin <= end) {
					if (end <= length) {
						if (position != begin)
							seek(begin);
						while (begin < end) {
							// Copies at most the rest of the current piece per pass; e.g. 10 chars
							// wanted with 4 left in the piece copies 4, advances, then continues
							// in the next piece.
							int take = Math.min(end - begin, piece._length - offsetInPiece);
							piece.getChars(offsetInPiece, offsetInPiece + take, dest, destPos);
							offsetInPiece += take;
							position += take;
							begin += take;
							destPos += take;
							if (offsetInPiece == piece.length())
								advancePiece();
						}
					}
				}
			}
		}
	}

	@Override
	public final int length() {
		return length;
	}

	@Override
	public final CharSequence subSequence(final int begin, final int end) {
		// A bad range returns null instead of throwing; a valid one builds a new window over the
		// same tree, shifted by this window's start.
		if (begin <= end) {
			if (begin <= length) {
				if (end <= length)
					return new TextTreeCharSequence(tree, start + begin, end - begin);
			}
		}
		return null;
	}

	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder(length);
		// Rewinds the shared cursor to 0, so toString leaves it at length.
		if (position != 0)
			seek(0);
		while (position < length) {
			TextPiece current = piece;
			int take = Math.min(current.length() - offsetInPiece, length - position);
			builder.append(current.substring(offsetInPiece, offsetInPiece + take));
			offsetInPiece += take;
			position += take;
			if (offsetInPiece == current.length())
				advancePiece();
		}
		return builder.toString();
	}

	private void advancePiece() {
		// At the window end the cursor stays on the last piece.
		if (position < length) {
			pieceIndex++;
			offsetInPiece = 0;
			// Past the node's last piece, continue at piece index 1 of the next node; with no next
			// node the cursor is left as it is.
			if (pieceIndex == ((TextNode[]) tree._objects)[nodeIndex]._length) {
				if (nodeIndex + 1 < tree._length) {
					nodeIndex++;
					pieceIndex = 1;
					offsetInPiece = 0;
					piece = ((TextPiece[]) ((TextNode[]) tree._objects)[nodeIndex]._objects)[pieceIndex];
				}
			} else
				piece = ((TextPiece[]) ((TextNode[]) tree._objects)[nodeIndex]._objects)[pieceIndex];
		}
	}

	private void seek(int newPosition) {
		position = newPosition;
		nodeIndex = tree.findIndex(start + newPosition);
		TextNode node = ((TextNode[]) tree._objects)[nodeIndex];
		// The node's findIndex receives the node-local position, the absolute position minus the
		// end of the preceding node.
		int offset = node.findIndex(start + newPosition - tree._ends[nodeIndex - 1]);
		pieceIndex = offset;
		piece = ((TextPiece[]) node._objects)[pieceIndex];
		// Offset in the piece is the absolute position minus the ends before the node and before
		// the piece; e.g. start 0, newPosition 100, prior node ending at 80 and prior piece ending
		// at 15 give 5.
		offsetInPiece = start - tree._ends[nodeIndex - 1] - node._ends[pieceIndex - 1] + newPosition;
	}
}
