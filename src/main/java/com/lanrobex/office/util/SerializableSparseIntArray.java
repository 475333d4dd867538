package com.lanrobex.office.util;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Maps int keys to int values, kept sorted by key; Serializable, unlike android.util.SparseIntArray.
 */
public class SerializableSparseIntArray implements Serializable {

	private static final long serialVersionUID = 1L;

	private int[] keys = new int[8];
	private int[] values = new int[8];
	private int size;

	public final int size() {
		return size;
	}

	public final int keyAt(int index) {
		return keys[index];
	}

	public final int valueAt(int index) {
		return values[index];
	}

	public final int get(int key, int valueIfAbsent) {
		int i = Arrays.binarySearch(keys, 0, size, key);
		return i >= 0 ? values[i] : valueIfAbsent;
	}

	/**
	 * Adds or replaces the value of key.
	 */
	public final void append(int key, int value) {
		int i = Arrays.binarySearch(keys, 0, size, key);
		if (i >= 0) {
			values[i] = value;
			return;
		}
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
}
