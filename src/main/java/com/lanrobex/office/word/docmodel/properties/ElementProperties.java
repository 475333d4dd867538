/*
 * Base for property sets keyed by int id, declaring emptiness, difference and copy-into operations
 * for subclasses. Loading the class registers the names for ids 0, 1 and 2.
 */
package com.lanrobex.office.word.docmodel.properties;

import java.io.Serializable;

public abstract class ElementProperties extends PropertyAccessor implements Serializable, Cloneable {
	private static final long serialVersionUID = 1;

	public abstract boolean isEmpty();

	public abstract HashMapElementProperties getDifference(HashMapElementProperties other);

	public abstract void copyTo(HashMapElementProperties target);

	@Override
	public Object clone() {
		return this.copy();
	}

	/**
	 * Shallow clone through Object.clone; on an exception the stack trace is printed and null is
	 * returned, so copy and clone can yield null.
	 */
	public ElementProperties copy() {
		try {
			return (ElementProperties) super.clone();
		}
		catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	static {
		PropertyNames.addName(0, "StyleId");
		PropertyNames.addName(1, "SimpleUnknownData");
		PropertyNames.addName(2, "UnknownDataProperties");
	}
}
