package com.lanrobex.office.word.docmodel.impl;

import com.lanrobex.office.util.NamedObjectsList;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.FontProperties;
import com.lanrobex.office.word.docmodel.properties.StringProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The font table of a model: FontProperties keyed by the font name (property 1700). A copy made
 * for the clipboard keeps the indices and holds null for the fonts it does not use.
 */
public final class FontsList extends NamedObjectsList {

	public FontsList() {
		super();
	}

	public FontsList(FontsList source, boolean[] used) {
		super(source, used);
	}

	@Override
	protected final String keyOf(Serializable o) {
		return ((ElementProperties) o).getString(1700, null);
	}

	public final int indexOfProperties(ElementProperties properties) {
		return addOrGetIndex(properties);
	}

	/**
	 * The index of the named font, added to the table when absent.
	 */
	public final int indexOfName(String name) {
		int index = indexOfKey(name);
		if (index < 0) {
			FontProperties properties = new FontProperties();
			properties.setProperty(1700, new StringProperty(name));
			index = addOrGetIndex(properties);
		}
		return index;
	}

	public final ElementProperties getProperties(int index) {
		return (ElementProperties) getObject(index);
	}

	public final String getFontName(int index) {
		ElementProperties properties = getProperties(index);
		return properties != null ? keyOf(properties) : null;
	}

	/**
	 * The names of all fonts in the table, sorted.
	 */
	public final String[] getFontNames() {
		ArrayList names = new ArrayList();
		for (int i = 0; i < size(); i++) {
			String name = getFontName(i);
			if (name != null) {
				names.add(name);
			}
		}
		Collections.sort(names, new FontNameComparator(this));
		return (String[]) names.toArray(new String[names.size()]);
	}

	/**
	 * Drops the fonts from index on; a paste that is undone for good passes the old count.
	 */
	public final void removeAt(int index) {
		truncate(index);
	}
}
