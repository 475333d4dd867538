/*
 * Keeps keys and values in two parallel arrays. Only the first size slots are in use, and keys are
 * kept in ascending order. get, put and delete find a key by binary search, and put and delete
 * shift the tail with System.arraycopy.
 */
package com.lanrobex.office.util;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Maps int keys to objects, kept sorted by key. Unlike android.util.SparseArray it is
 * Serializable, so property maps survive snapshots and log records.
 */
public class SerializableSparseArray implements Serializable {

	private static final long serialVersionUID = 1L;

	private int[] keys;
	private Object[] values;
	private int size;

	public SerializableSparseArray(int capacity) {
		// At least one slot is needed, because growth doubles the length and a zero-length array
		// would stay empty.
		keys = new int[Math.max(capacity, 1)];
		values = new Object[keys.length];
	}

	public final int size() {
		return size;
	}

	public final int keyAt(int index) {
		return keys[index];
	}

	public final Object valueAt(int index) {
		return values[index];
	}

	public final Object get(int key) {
		int i = Arrays.binarySearch(keys, 0, size, key);
		return i >= 0 ? values[i] : null;
	}

	public final void put(int key, Object value) {
		int i = Arrays.binarySearch(keys, 0, size, key);
		if (i >= 0) {
			values[i] = value;
			return;
		}
		// A miss returns minus the insertion point, minus one. With keys 2 and 5, putting 3
		// returns -2, and ~(-2) is 1.
		i = ~i;
		if (size == keys.length) {
			keys = Arrays.copyOf(keys, size * 2);
			values = Arrays.copyOf(values, size * 2);
		}
		System.arraycopy(keys, i, keys, i + 1, size - i);
		System.arraycopy(values, i, values, i + 1, size - i);
		keys[i] = key;
		values[i] = value;
		size++;
	}

	public final void delete(int key) {
		int i = Arrays.binarySearch(keys, 0, size, key);
		if (i >= 0) {
			System.arraycopy(keys, i + 1, keys, i, size - i - 1);
			System.arraycopy(values, i + 1, values, i, size - i - 1);
			// Clears the freed last slot, so the removed value is no longer held.
			values[--size] = null;
		}
	}
}
