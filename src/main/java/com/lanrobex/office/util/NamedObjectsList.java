/*
 * Keeps a list of serializable objects and a lazily built map from each object's key, given by
 * keyOf, to its index. addOrGetIndex uses this map to reuse the index of an object whose key is
 * already present. The copy constructor clones the list and sets to null each entry not flagged in
 * usedTests, so indices stay stable. Externalization writes and reads only the list, not the key
 * map.
 */
package com.lanrobex.office.util;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public abstract class NamedObjectsList implements Externalizable {
	protected HashMap _keys;

	protected ArrayList _objects;

	public NamedObjectsList() {
		super();
		_objects = new ArrayList();
	}

	/**
	 * usedTests must hold one flag per source object, otherwise an AssertionError is thrown.
	 */
	public NamedObjectsList(NamedObjectsList source, boolean[] usedTests) {
		super();
		_objects = (ArrayList) source._objects.clone();
		int testLen = usedTests.length;
		if (testLen != _objects.size()) {
			throw new AssertionError();
		}
		for (int i = 0; i < testLen; i++) {
			if (!usedTests[i]) {
				_objects.set(i, null);
			}
		}
	}

	/**
	 * Built once, on first lookup; null entries left by the copy constructor are skipped.
	 */
	public final void buildKeyIndex() {
		if (_keys == null) {
			_keys = new HashMap();
			int size = _objects.size();
			for (int i = 0; i < size; i++) {
				Serializable o = (Serializable) _objects.get(i);
				String key = o != null ? keyOf(o) : null;
				if (key != null) {
					// later objects with the same key replace earlier ones
					_keys.put(key, Integer.valueOf(i));
				}
			}
		}
	}

	protected final int addOrGetIndex(Serializable o) {
		buildKeyIndex();
		// keyOf must accept o, and the map is built before the lookup.
		String key = keyOf(o);

		int result;
		boolean containsKey = _keys.containsKey(key);
		// For a new key the object is appended and its index recorded. For example, with three
		// objects already present the new one gets index 3.
		if (!containsKey) {
			_objects.add(o);
			int lastIx = _objects.size() - 1;
			_keys.put(key, Integer.valueOf(lastIx));
			result = lastIx;
		} else {
			Integer val = (Integer) _keys.get(key);
			result = val != null ? val.intValue() : 0;
		}
		return result;
	}

	protected final int indexOfKey(String key) {
		buildKeyIndex();
		Integer val = (Integer) _keys.get(key);
		int result = val != null ? val.intValue() : -1;
		return result;
	}

	protected abstract String keyOf(Serializable o);

	protected final Serializable getObject(int idx) {
		if (idx < 0 || idx >= _objects.size()) {
			// out-of-range indices yield null
			return null;
		}
		return (Serializable) _objects.get(idx);
	}

	public final int size() {
		return _objects.size();
	}

	@SuppressWarnings("unchecked")
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		_objects = (ArrayList) in.readObject();
	}

	public final void truncate(int startindex) {
		int count = _objects.size();
		// Removes entries from the end down to startindex, also dropping each removed object's key
		// when the map exists.
		for (int i = count; i > startindex; i--) {
			Serializable s = (Serializable) _objects.get(i - 1);

			if (s != null && _keys != null) {
				String key = keyOf(s);
				_keys.remove(key);
			}
			_objects.remove(i - 1);
		}
	}

	@SuppressWarnings("unchecked")
	public void writeExternal(ObjectOutput out) {
		try {
			out.writeObject(_objects);
		} catch (IOException e) {
			throw sneakyThrow(e);
		}
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast lets a checked IOException propagate without being declared. The
		// return type only lets callers write throw.
		throw (T) thrown;
	}
}
