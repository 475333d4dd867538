/*
 * Holds an ordered list of Serializable items for a range, allowing duplicates, with copy,
 * membership, equality and intersection helpers. Membership, equality and intersection compare
 * items by reference, while containsAll and remove go through ArrayList and so use each item's
 * equals. copy and clone return a new holder with its own list that holds the same item objects.
 */
package com.lanrobex.office.word.docmodel.impl;

import java.io.Serializable;
import java.util.ArrayList;

class RangeElementHolder implements Serializable, Cloneable {

	private static final long serialVersionUID = 6480428802953514153L;
	private ArrayList _rangeProperties = new ArrayList();

	public RangeElementHolder() {
	}

	public final void add(Serializable item) {
		_rangeProperties.add(item);
	}

	public final RangeElementHolder copy() {
		try {
			// super.clone shares the list reference, so the list is cloned next to keep adds and
			// removes on the copy separate.
			RangeElementHolder elements = (RangeElementHolder) super.clone();
			elements._rangeProperties = (ArrayList) _rangeProperties.clone();
			return elements;
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public Object clone() {
		return copy();
	}

	public final boolean contains(Serializable other) {
		for (int i = 0; i < _rangeProperties.size(); i++) {
			if (_rangeProperties.get(i) == other)
				return true;
		}
		return false;
	}

	public final boolean containsAll(RangeElementHolder other) {
		return _rangeProperties.containsAll(other._rangeProperties);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof RangeElementHolder))
			return false;

		RangeElementHolder other = (RangeElementHolder) o;
		int size = _rangeProperties.size();
		if (size != other._rangeProperties.size())
			return false;

		// Order matters here: the same items in a different order are not equal.
		for (int i = 0; i < size; i++) {
			if (_rangeProperties.get(i) != other._rangeProperties.get(i))
				return false;
		}
		return true;
	}

	public final Serializable get(int index) {
		return (Serializable) _rangeProperties.get(index);
	}

	public final RangeElementHolder intersect(RangeElementHolder other) {
		RangeElementHolder result = new RangeElementHolder();
		int size = _rangeProperties.size();
		for (int i = 0; i < size; i++) {
			Serializable part = (Serializable) _rangeProperties.get(i);
			// Keeps this holder's order and duplicates, so an item listed twice here is added
			// twice when other holds it.
			if (other.contains(part))
				result.add(part);
		}
		return result;
	}

	public final boolean isEmpty() {
		return _rangeProperties.isEmpty();
	}

	final void remove(Serializable part) {
		// Removes only the first equal entry; whether one was found is ignored.
		if (_rangeProperties.remove(part)) {
		}
	}

	public final int size() {
		return _rangeProperties.size();
	}
}
