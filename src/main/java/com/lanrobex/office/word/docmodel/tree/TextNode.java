package com.lanrobex.office.word.docmodel.tree;

import com.lanrobex.office.word.docmodel.Sized;

/**
 * A TextNode is a node inside of text tree. It is a leaf node, which means that it contains
 * no other nodes, but only {@link TextPiece}s.
 * 
 */
public class TextNode extends TextNodeBase {
	private static final long serialVersionUID = -3297025517406294565L;

	/**
	 * Constructs a new TextNode with no text pieces inside.
	 */
	public TextNode() {
		super();
	}

	/**
	 * Private constructor to split a TextNode into two.
	 * 
	 * @param src
	 *            the node to be copied.
	 * @param start
	 *            the first text piece for the source that is copied.
	 * @param end
	 *            the last text piece exclusive that is copied.
	 */
	private TextNode(TextNode src, int start, int end) {
		// Copies entries [start, end) of src into slots 1 onward, after the sentinel, and rebases
		// their ends so the first copied piece starts at 0. Out-of-range arguments leave the empty
		// node built by the implicit super().
		if (start > 0 && end <= src._length) {
			_length = end - start + 1;
			_ends = new int[_length];
			_objects = new TextPiece[_length];

			_ends[0] = 0;
			_objects[0] = null;
			System.arraycopy(src._ends, start, _ends, 1, end - start);
			// Example: if src._ends[start - 1] is 300 and the copied ends are 350 and 420, they
			// become 50 and 120.
			int base = src._ends[start - 1];
			if (base > 0) {
				for (int i = 1; i < _length; i++)
					_ends[i] -= base;
			}
			System.arraycopy(src._objects, start, _objects, 1, end - start);
		}
	}

	/**
	 * Node arrays are always TextPiece[], so TextTree can cast _objects to TextPiece[] when it
	 * rebuilds nodes.
	 */
	@Override
	protected final Sized[] newObjectArray(int length) {
		return new TextPiece[length];
	}

	@Override
	protected final int capacity() {
		// A node holds at most 512 entries, and this count includes the sentinel at index 0.
		return 512;
	}

	/**
	 * Delete a range of text from this node.
	 * 
	 * @param start
	 *            delete text start from this value.
	 * @param length
	 *            how many characters to be deleted.
	 */
	public final void deleteRange(int start, int length) {
		// start and length are relative to this node. A range that does not fit inside the node is
		// ignored.
		if (start >= 0 && length > 0 && start < length() && start + length <= length()) {
			int startChunk = findIndex(start);
			int startBase = _ends[startChunk - 1];
			/*
			 * Keep the head of the first piece if the range starts inside it.
			 */
			TextPiece prePiece;
			if (start <= startBase)
				prePiece = null;
			else
				prePiece = new TextPiece((TextPiece) _objects[startChunk], 0, start - startBase);
			int endOfDeleteRange = start + length;
			int endChunk;
			TextPiece postPiece;
			// If the deletion reaches the node's end, there is no tail to keep.
			if (endOfDeleteRange >= _ends[_length - 1]) {
				endChunk = _length - 1;
				postPiece = null;
			} else {
				// endChunk is the piece that holds the last deleted character. postPiece is the
				// part of that piece after the range, if any.
				endChunk = findIndex(endOfDeleteRange - 1);
				if (endOfDeleteRange < _ends[endChunk])
					postPiece = new TextPiece((TextPiece) _objects[endChunk], endOfDeleteRange - _ends[endChunk - 1]);
				else
					postPiece = null;
			}
			/*
			 * One piece? We're looking like a split operation
			 */
			if (startChunk == endChunk && prePiece != null && postPiece != null) {
				/*
				 * We need to split one piece into two.
				 */
				openGap(startChunk, 1, -length);
				// openGap moved the piece to startChunk + 1 and lowered its end by length, which
				// is exactly the end postPiece needs. openGap needs one spare slot, which callers
				// provide. Example: deleting 5 characters at 15 from piece [10, 30) gives head
				// [10, 15) and a tail ending at 25.
				_objects[startChunk] = prePiece;
				_ends[startChunk] = start;
				_objects[startChunk + 1] = postPiece;
				_length++;
			} else {
				// The kept head and tail reuse the first slots of the range. Only the remaining
				// slots are removed, and the ends after them drop by length.
				int chunksToDelete = endChunk - startChunk + 1;
				if (prePiece != null) {
					_ends[startChunk] = start;
					_objects[startChunk] = prePiece;
					chunksToDelete--;
					startChunk++;
				}
				if (postPiece != null) {
					// After the deletion, the tail starts where the deleted range started.
					_ends[startChunk] = postPiece.length() + start;
					_objects[startChunk] = postPiece;
					chunksToDelete--;
				}
				removeEntries(endChunk + 1, chunksToDelete, length);
				_length -= chunksToDelete;
			}
		}
	}

	/**
	 * Returns a node with the text from start to the end of this node, or null if start is the
	 * end. The first piece is trimmed; the later pieces are the same objects, not copies.
	 */
	public final TextNode takeTail(int start) {
		if (start == length())
			return null;
		else {
			TextNode newNode = new TextNode();
			int chunk = findIndex(start);
			// Slots needed: the pieces from chunk onward plus the sentinel.
			newNode.ensureCapacity(_length - chunk + 1);
			newNode.addPiece(new TextPiece((TextPiece) _objects[chunk], start - _ends[chunk - 1], _ends[chunk] - start));
			for (int i = chunk + 1; i < _length; i++)
				newNode.addPiece((TextPiece) _objects[i]);
			return newNode;
		}
	}

	/**
	 * Returns a new node holding the text of this node before {@code end}, or
	 * null if {@code end} is 0.
	 */
	public final TextNode takeHead(int end) {
		if (end != 0) {
			TextNode newNode = new TextNode();
			// chunk is the piece that holds the last kept character. The --chunk below reads that
			// piece's start.
			int chunk = findIndex(end - 1);
			newNode.ensureCapacity(chunk + 1);
			for (int i = 1; i < chunk; i++)
				newNode.addPiece((TextPiece) _objects[i]);
			newNode.addPiece(new TextPiece((TextPiece) _objects[chunk], 0, end - _ends[--chunk]));
			return newNode;
		} else
			return null;
	}

	public final void growLast(int size) {
		// Only the node-relative end of the last entry changes. The caller extends the piece
		// itself.
		_ends[_length - 1] += size;
	}

	public final boolean isHalf() {
		// TextTree starts a new node once the last one holds 256 entries, so appended nodes stay
		// half full.
		return (_length == 256);
	}

	/**
	 * Inserts a piece at the given entry index.
	 */
	public final void insertPiece(TextPiece piece, int index) {
		// index must be at least 1, the slot after the sentinel. The call is ignored if the node
		// is full or index is past the end.
		if (1 <= remainingCapacity() && index <= _length) {
			if (1 > spareSlots())
				grow();
			int pieceLength = piece.length();
			// Shifts the entries from index up one slot and adds pieceLength to their ends.
			openGap(index, 1, pieceLength);
			_ends[index] = pieceLength + _ends[index - 1];
			_objects[index] = piece;
			_length++;
		}
	}

	/**
	 * Inserts pieces totalling insertLength characters at nodeOffset, splitting the piece there
	 * into a head and a tail around them. Nothing changes unless the node has room for the pieces
	 * plus one.
	 */
	public final void replacePieces(int nodeOffset, int insertLength, TextPiece[] pieces) {
		TextPiece pre = null;
		TextPiece post = null;
		if (pieces.length + 1 > remainingCapacity())
			return; // can't produce more.
		int piecesInserted = pieces.length;
		// At the node's end, the pieces are simply appended.
		if (nodeOffset == _ends[_length - 1]) {
			for (;;) {
				while (spareSlots() < piecesInserted)
					grow();
				int i;
				for (i = 0; i < pieces.length; i++)
					addPiece(pieces[i]);
				return;
			}
		} else {
			int chunk = findIndex(nodeOffset);
			int base = _ends[chunk - 1];
			/*
			 * saveStart is true if the offset lies inside the piece, so its
			 * head has to be kept.
			 */
			boolean saveStart = nodeOffset > base;
			/*
			 * saveEnd is true if the offset lies before the end of the piece,
			 * so its tail has to be kept.
			 */
			boolean saveEnd = (nodeOffset < _ends[chunk]);
			if (saveStart) {
				piecesInserted++;
				pre = new TextPiece((TextPiece) _objects[chunk], 0, nodeOffset - base);
			} else
				pre = null;

			if (saveEnd) {
				piecesInserted++;
				post = new TextPiece((TextPiece) _objects[chunk], nodeOffset - base);
			}

			// The split piece's own slot is reused, so one slot fewer is needed.
			while (spareSlots() < piecesInserted - 1)
				grow();

			// Example: inserting 2 pieces at offset 40 of piece [0, 100) gives head, 2 pieces and
			// tail, 4 entries in place of 1, so 3 new slots. The pieces after it move by
			// insertLength.
			openGap(chunk + 1, piecesInserted - 1, insertLength);
			if (saveStart) {
				_ends[chunk] = nodeOffset;
				_objects[chunk] = pre;
				chunk++;
			}
			int i = 0;
			while (i < pieces.length) {
				TextPiece piece = pieces[i];
				_ends[chunk] = _ends[chunk - 1] + piece.length();
				_objects[chunk] = piece;
				i++;
				chunk++;
			}
			if (saveEnd) {
				_ends[chunk] = _ends[chunk - 1] + post.length();
				_objects[chunk] = post;
			}

			_length += piecesInserted - 1; // the split piece itself is replaced
		}
	}

	public final TextNode[] split() {
		// Only a full node is split. The halves get 255 and 256 pieces, which is 256 and 257
		// entries with the sentinel.
		if (_length == 512) {
			TextNode[] pair = new TextNode[2];
			int half = _length / 2;
			pair[0] = new TextNode(this, 1, half);
			pair[1] = new TextNode(this, half, _length);
			return pair;
		} else
			return null;
	}
}
