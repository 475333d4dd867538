/*
 * Keeps a growable list of sized entries in two parallel arrays: _objects holds the entries, and
 * _ends holds the running total of their lengths, so an offset is mapped to an entry by searching
 * _ends. Slot 0 is a sentinel with end 0 and no object, so entry i spans _ends[i-1] to _ends[i]
 * and _length is one more than the entry count. Subclasses choose the array type and a logical
 * capacity() cap. openGap and removeEntries move entries but leave _length for the caller to
 * adjust.
 */
package com.lanrobex.office.word.docmodel.tree;

import com.lanrobex.buffer.IntArraySearch;
import com.lanrobex.office.word.docmodel.Sized;

import java.io.Serializable;

public abstract class TextNodeBase implements Sized, Serializable {
	private static final long serialVersionUID = 2514352320551658240L;
	/**
	 * _ends[i] is the total length of entries 1..i; only the first _length slots are meaningful.
	 */
	int[] _ends;
	Sized[] _objects;
	int _length;

	public TextNodeBase() {
		_ends = new int[64];
		_objects = newObjectArray(64);
		_ends[0] = 0;
		_objects[0] = null;
		_length = 1;
	}

	protected abstract Sized[] newObjectArray(int length);

	protected final void appendEntry(Sized piece) {
		growIfFull();
		addPiece(piece);
	}

	protected final void addPiece(Sized piece) {
		_ends[_length] = _ends[_length - 1] + piece.length();
		_objects[_length] = piece;
		_length++;
	}

	/**
	 * append a range in {@code pieces} array to the end of the node.
	 * 
	 * @param pieces
	 *            the source array.
	 * @param offset
	 *            index of the first entry to append.
	 * @param length
	 *            the maximum number of entries to append.
	 * @return the number of pieces appended.
	 */
	protected final int appendRange(Sized[] pieces, int offset, int length) {
		int numberAppended = Math.min(remainingCapacity(), length);
		while (numberAppended > spareSlots())
			grow();
		for (int i = offset; i < offset + numberAppended; ++i) {
			Sized piece = pieces[i];
			_ends[_length] = _ends[_length - 1] + piece.length();
			_objects[_length] = piece;
			_length++;
		}
		return numberAppended;
	}

	private void resize(int length) {
		int[] newEnds = new int[length];
		Sized[] newObjects = newObjectArray(length);
		System.arraycopy(_ends, 0, newEnds, 0, _length);
		System.arraycopy(_objects, 0, newObjects, 0, _length);
		_ends = newEnds;
		_objects = newObjects;
	}

	protected final Sized pieceAt(int offset) {
		int index = findIndex(offset);
		return _objects[index];
	}

	/**
	 * Returns -1 when offset lies outside 0..length(). If the search lands on an entry ending
	 * exactly at offset, the index moves one on, so an offset on a boundary belongs to the entry
	 * that starts there.
	 */
	protected final int findIndex(final int offset) {
		int index = -1;
		if (offset >= 0 && offset <= _ends[_length - 1]) {
			index = IntArraySearch.lowerBound(_ends, offset, _length);
			if (_ends[index] == offset) {
				++index;
			}
		}
		return index;
	}

	protected final int spareSlots() {
		return _ends.length - _length;
	}

	public final int remainingCapacity() {
		return capacity() - _length;
	}

	@Override
	public int length() {
		return _ends[_length - 1];
	}

	protected abstract int capacity();

	protected final void grow() {
		resize(_ends.length + 64);
	}

	protected final void growIfFull() {
		if (_length == _ends.length)
			grow();
	}

	protected final void ensureCapacity(int minimumSlots) {
		if (minimumSlots <= capacity() && _length < minimumSlots) {
			// Rounds up to a multiple of 64, so 130 slots becomes 192; requests above capacity()
			// or not above _length are ignored.
			resize(64 * ((minimumSlots + 64 - 1) / 64)); // round-up to a multiple
															// of 64
		}
	}

	protected final void shiftEnds(int firstShiftedNode, int offset) {
		for (int j = firstShiftedNode; j < _length; j++)
			_ends[j] += offset;
	}

	public final boolean isFull() {
		return _length == capacity();
	}

	/**
	 * Slides entries from index i down by numberToRemove, subtracting displacement from their
	 * ends, then clears the vacated tail slots.
	 */
	protected final void removeEntries(int i, int numberToRemove, int displacement) {
		if (i >= 0 && i - numberToRemove >= 0) {
			while (i < _length) {
				_objects[i - numberToRemove] = _objects[i];
				_ends[i - numberToRemove] = _ends[i] - displacement;
				++i;
			}
			for (i = _length - numberToRemove; i < _length; i++) {
				_objects[i] = null;
				_ends[i] = 0;
			}
		}
	}

	/**
	 * Copies from the top down so nothing is overwritten before it moves. Does nothing without
	 * chunkGap spare slots; the caller fills the gap and raises _length.
	 */
	protected final void openGap(int chunk, int chunkGap, int textGap) {
		if (spareSlots() >= chunkGap) {
			for (int i = _length - 1, j = i + chunkGap; i >= chunk; i--, j--) {
				_ends[j] = _ends[i] + textGap;
				_objects[j] = _objects[i];
			}
		}
	}
}
