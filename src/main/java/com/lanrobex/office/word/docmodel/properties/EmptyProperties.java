/*
 * A property set with no entries, shared through EMPTY. Lookups return null, getDifference returns
 * null instead of a set, copyTo adds nothing, and copy returns EMPTY itself.
 */
package com.lanrobex.office.word.docmodel.properties;

public class EmptyProperties extends ElementProperties {

	private static final long serialVersionUID = 1L;

	public static EmptyProperties EMPTY = new EmptyProperties();

	private EmptyProperties() {
	}

	@Override
	public final boolean isEmpty() {
		return true;
	}

	@Override
	public final Property getRawProperty(int id) {
		return null;
	}

	@Override
	public final HashMapElementProperties getDifference(HashMapElementProperties other) {
		return null;
	}

	@Override
	public final void copyTo(HashMapElementProperties target) {
	}

	@Override
	public final ElementProperties copy() {
		return EMPTY;
	}

	@Override
	public String toString() {
		return "{no properties}";
	}

	/**
	 * Equal to any EmptyProperties instance, whatever its identity.
	 */
	@Override
	public boolean equals(Object other) {
		return other instanceof EmptyProperties;
	}
}
