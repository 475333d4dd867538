/*
 * Property set stored in a sparse array keyed by int id. setProperty and removeProperty edit that
 * array, getDifference builds a new set holding the entries that differ between two sets, and copy
 * clones the object and gives it its own array filled by copyTo. The Property objects themselves
 * are shared between sets, not duplicated.
 */
package com.lanrobex.office.word.docmodel.properties;

import com.lanrobex.office.util.SerializableSparseArray;

public class HashMapElementProperties extends ElementProperties {

	private static final long serialVersionUID = 1969728616862648505L;

	/**
	 * Public and mutable; copy replaces this reference in the clone so the two sets never share
	 * one array.
	 */
	public SerializableSparseArray _properties = new SerializableSparseArray(5);

	@Override
	public final boolean isEmpty() {
		return (_properties.size() == 0);
	}

	@Override
	public final Property getRawProperty(int id) {
		return (Property) _properties.get(id);
	}

	public final void removeProperty(int id) {
		_properties.delete(id);
	}

	public final void setProperty(int id, Property prop) {
		Property.NULL.matches(prop);

		_properties.put(id, prop);
	}

	/**
	 * Puts other's value for ids absent here or not matching, then this set's value for ids absent
	 * in other unless it matches SpanProperties.DEFAULT. With this {5=A} and other {5=B, 7=C},
	 * where A and B do not match, the first loop sets 5=B and 7=C and the second overwrites 5 with
	 * A, so for differing shared ids this set's value wins.
	 */
	@Override
	public final HashMapElementProperties getDifference(HashMapElementProperties other) {
		HashMapElementProperties ret = new HashMapElementProperties();
		for (int i = 0; i < other._properties.size(); i++) {
			int id = other._properties.keyAt(i);
			if (this._properties.get(id) == null) {
				ret.setProperty(id, (Property) other._properties.get(id));
				continue;
			}
			if (!((Property) other._properties.get(id)).matches(((Property) this._properties.get(id)))) {
				ret.setProperty(id, (Property) other._properties.get(id));
			}
		}
		for (int i = 0; i < this._properties.size(); i++) {
			int id = this._properties.keyAt(i);
			if (other._properties.get(id) == null) {
				// The default used for comparison is SpanProperties.DEFAULT for every subclass.
				if (((Property) this._properties.get(id)).matches(SpanProperties.DEFAULT.getProperty(id))) {
					continue;
				}
				ret.setProperty(id, (Property) this._properties.get(id));
				continue;
			}
			if (!((Property) this._properties.get(id)).matches(((Property) other._properties.get(id)))) {
				ret.setProperty(id, (Property) this._properties.get(id));
			}
		}
		return ret;
	}

	@Override
	public final void copyTo(HashMapElementProperties target) {
		// Puts every entry into target, replacing values for ids target already has and keeping
		// its other entries.
		for (int i = 0, size = this._properties.size(); i < size; i++) {
			int id = this._properties.keyAt(i);
			Property prop = (Property) this._properties.valueAt(i);
			target._properties.put(id, prop);
		}
	}

	@Override
	public final ElementProperties copy() {
		// super.copy is shallow, so target still points at this array until the next line replaces
		// it.
		HashMapElementProperties target = (HashMapElementProperties) super.copy();
		target._properties = new SerializableSparseArray(this._properties.size());
		copyTo(target);
		return target;
	}

	@Override
	public String toString() {
		StringBuilder ret = new StringBuilder();
		for (int i = 0, size = this._properties.size(); i < size; i++) {
			int id = this._properties.keyAt(i);
			Property prop = (Property) this._properties.valueAt(i);
			// Ids with no registered name print as their number.
			String name = PropertyNames.getName(id);
			if (name == null) {
				ret.append(id);
			}
			else {
				ret.append(name);
			}
			ret.append("=");
			ret.append(prop.toString());
			ret.append("\n");
		}
		return ret.toString();
	}
}
