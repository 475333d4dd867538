/*
 * Holds an ordered list of IArrayPropertyElement values as a single property. Two array properties
 * match when they have the same number of elements and each pair in the same position is equal.
 * toString joins each element's text with no separators between them.
 */
package com.lanrobex.office.word.docmodel.properties;

import java.util.ArrayList;
import java.util.Iterator;

public class ArrayProperty extends Property {
	private static final long serialVersionUID = -6064899620691623830L;

	/**
	 * Keeps the list passed in, not a copy; entries are cast to IArrayPropertyElement whenever
	 * they are read.
	 */
	protected ArrayList _elements;

	public ArrayProperty(ArrayList list) {
		super();
		if (list != null) {
			this._elements = list;
		}
	}

	@Override
	public final boolean matches(Property prop) {
		if (!(prop instanceof ArrayProperty)) {
			return false;
		}

		ArrayProperty other = (ArrayProperty) prop;
		// Sizes are compared first, so the paired iterators below advance together and i2 never
		// runs out before i1.
		if (_elements.size() != other._elements.size()) {
			return false;
		}

		for (Iterator i1 = _elements.iterator(), i2 = other._elements.iterator(); i1
				.hasNext();) {
			if (!((IArrayPropertyElement) i1.next())
					.equals((IArrayPropertyElement) i2.next())) {
				return false;
			}
		}
		return true;
	}

	public final IArrayPropertyElement getElement(int index) {
		return (IArrayPropertyElement) _elements.get(index);
	}

	public final int getElementCount() {
		return _elements.size();
	}

	@Override
	public String toString() {
		String ret = this.getClass().getSimpleName() + "[";
		for (Iterator i = _elements.iterator(); i.hasNext();) {
			ret += ((IArrayPropertyElement) i.next()).toString();
		}
		return ret + "]";
	}

}
