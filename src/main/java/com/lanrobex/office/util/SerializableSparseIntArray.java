package com.lanrobex.office.util;

import java.io.Serializable;

/**
 * Maps int keys to int values, kept sorted by key; Serializable, unlike android.util.SparseIntArray.
 * The values are held boxed in a SerializableSparseArray.
 */
public class SerializableSparseIntArray implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts with room for 8 entries and doubles when full.
	 */
	private final SerializableSparseArray map = new SerializableSparseArray(8);

	public final int size() {
		return map.size();
	}

	public final int keyAt(int index) {
		return map.keyAt(index);
	}

	public final int valueAt(int index) {
		return (Integer) map.valueAt(index);
	}

	public final int get(int key, int valueIfAbsent) {
		Object value = map.get(key);
		// A missing key gives valueIfAbsent. A stored value is unboxed from Integer.
		return value != null ? (Integer) value : valueIfAbsent;
	}

	/**
	 * Adds or replaces the value of key.
	 */
	public final void append(int key, int value) {
		// Keys need not arrive in order, because put keeps them sorted and replaces an existing
		// key.
		map.put(key, value);
	}
}
