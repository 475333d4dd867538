/*
 * Stores ints in an array that grows by about half when add or setSize needs more room; _count
 * marks how many slots are in use.
 */
package com.lanrobex.list;

import java.io.Serializable;

/**
 * Growable array of ints.
 */
public class IntArrayList implements Serializable {

	private static final long serialVersionUID = -5436321439824279811L;

	protected int[] _data;

	protected int _count;

	public IntArrayList() {
		this(10);
	}

	public IntArrayList(int defaultSize) {
		_data = new int[defaultSize];
	}

	public final void add(int value) {
		final int index = _count + 1;
		ensureCapacity(index);
		_data[_count] = value;
		_count = index;
	}

	/**
	 * Only the count is reset; old values stay in the array.
	 */
	public final void clear() {
		_count = 0;
	}

	private void ensureCapacity(int index) {
		if (index > _data.length) {
			// Growing by half plus one: length 10 becomes 16 and 0 becomes 1, raised to index if
			// still smaller. Only the first _count values are copied.
			int newCapacity = (_data.length * 3 / 2) + 1;
			if (newCapacity < index) {
				newCapacity = index;
			}
			int[] oldData = _data;

			int[] newData = new int[newCapacity];
			System.arraycopy(oldData, 0, newData, 0, _count);
			_data = newData;
		}
	}

	public final int get(int index) {
		if (index < 0 || index >= _count) {
			throw new AssertionError();
		}
		return _data[index];
	}

	public final void reset() {
		_count = 0;
	}

	public final int set(int index, int elem) {
		if (index < 0 || index >= _count) {
			return -1;
		}
		int oldData = _data[index];
		_data[index] = elem;
		return oldData;
	}

	public final void setSize(int size) {
		// Raising the size exposes whatever the slots hold, zeros or earlier values.
		ensureCapacity(size); // in case the new size is large
		_count = size;
	}

	public final int size() {
		return _count;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();

		if (_count > 0) {
			sb.append("[");
			for (int i = 0; i < _count; i++) {
				sb.append(_data[i]).append(", ");
			}
			sb.append("]");
		} else {
			sb.append("no CP");
		}
		return sb.toString();
	}
}
