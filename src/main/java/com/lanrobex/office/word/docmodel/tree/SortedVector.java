/*
 * Holds parallel key and value arrays whose first _count slots are in use, with keys that must
 * stay ascending for findIndex's search. Capacity grows in multiples of blockSize(). Every
 * insertion and removal goes through resize, and put, lookup and containsKey build on findIndex.
 */
package com.lanrobex.office.word.docmodel.tree;

import com.lanrobex.buffer.IntArraySearch;

import java.io.Serializable;

/**
 * An vector that holds items sorted by some integer key that may be managed
 * externally or removed from the vector.
 * 
 */
public abstract class SortedVector implements Serializable {
	private static final long serialVersionUID = 220586826401400294L;

	protected Object[] _values;
	protected int[] _keys;
	protected int _count;

	public SortedVector() {
		int blockSize = blockSize();
		_values = new Object[blockSize];
		_keys = new int[blockSize];
	}

	protected SortedVector(int size) {
		int blockSize = blockSize();
		// Capacity is size rounded up to whole blocks: with blocks of 512, a size of 700 gives
		// 1024 and a size of 0 gives empty arrays.
		int capacity = blockSize * ((size + blockSize - 1) / blockSize);
		_values = new Object[capacity];
		_keys = new int[capacity];
	}

	protected abstract int blockSize();

	/**
	 * Writes after the last slot without growing or checking order, so callers must have reserved
	 * capacity and must add keys in ascending order.
	 */
	protected final void append(int insertHere, Serializable value) {
		_keys[_count] = insertHere;
		_values[_count] = value;
		++_count;
	}

	/**
	 * Moves keys from index on back by delta only if the first of them stays above the key before
	 * it; otherwise nothing changes.
	 */
	public final void contract(int index, int delta) {
		if (delta >= 0 && (index == 0 || index >= _count || (_keys[index] - delta) > _keys[index - 1]))
			shiftKeys(index, -delta);
	}

	public final int lastKey() {
		return (_count > 0) ? _keys[_count - 1] : -1;
	}

	public final int size() {
		return _count;
	}

	public final void expand(int index, int delta) {
		if (delta >= 0)
			shiftKeys(index, delta);
	}

	public final int keyAt(int index) {
		return (index >= 0 && index < _count) ? _keys[index] : -1;
	}

	public final Serializable valueAt(int index) {
		return (index >= 0 && index < _count) ? (Serializable) _values[index] : null;
	}

	public final boolean containsKey(int key) {
		int nextIndex = findIndex(key);
		return nextIndex < _count && _keys[nextIndex] == key;
	}

	/**
	 * put and containsKey treat the result as the first slot whose key is not below key, with
	 * _count meaning there is none.
	 */
	public final int findIndex(int key) {
		return (_count > 0) ? IntArraySearch.lowerBound(_keys, key, _count) : 0;
	}

	/**
	 * Returns the value at that slot even when its key differs from the one asked for.
	 */
	public final Serializable lookup(int key) {
		int index = findIndex(key);
		if (index >= _count)
			return null;
		return valueAt(index);
	}

	protected final void shiftKeys(int index, final int delta) {
		if (index >= 0) {
			for (; index < _count; ++index)
				_keys[index] += delta;
		}
	}

	/**
	 * Removes slots start to end - 1; ranges out of bounds are ignored.
	 */
	public final void removeRange(final int start, final int end) {
		if (start <= end && start >= 0 && end <= _count)
			resize(end, start - end);
	}

	public final int put(int key, Serializable value) {
		int index = findIndex(key);
		if (index >= _count || _keys[index] != key)
			resize(index, 1);
		_values[index] = value;
		_keys[index] = key;
		return index;
	}

	/**
	 * A positive countChange opens that many slots at startIndex for the caller to fill. A
	 * negative one deletes the -countChange slots just before startIndex. Trailing slots that fall
	 * out of use are nulled so removed values are not held.
	 */
	protected final void resize(int startIndex, int countChange) {
		if (startIndex >= 0 && startIndex <= _count && (startIndex + countChange) >= 0) {
			int itemsToMove = _count - startIndex;
			int newCount = _count + countChange;
			if (newCount > _values.length) {
				int blockSize = blockSize();
				// When growing, the new arrays are filled around the gap, so each element is
				// copied only once.
				int newCapacity = blockSize * ((newCount + blockSize - 1) / blockSize);
				Object[] newValues = new Object[newCapacity];
				int[] newKeys = new int[newCapacity];
				System.arraycopy(_values, 0, newValues, 0, startIndex);
				System.arraycopy(_keys, 0, newKeys, 0, startIndex);
				if (itemsToMove > 0) {
					System.arraycopy(_values, startIndex, newValues, startIndex + countChange, itemsToMove);
					System.arraycopy(_keys, startIndex, newKeys, startIndex + countChange, itemsToMove);
				}
				_values = newValues;
				_keys = newKeys;
			} else if (itemsToMove > 0) {
				System.arraycopy(_values, startIndex, _values, startIndex + countChange, itemsToMove);
				System.arraycopy(_keys, startIndex, _keys, startIndex + countChange, itemsToMove);
			}
			for (int i = newCount; i < _count; ++i)
				_values[i] = null;
			_count = newCount;
		}
	}
}
