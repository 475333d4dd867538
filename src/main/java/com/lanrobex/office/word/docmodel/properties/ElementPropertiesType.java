package com.lanrobex.office.word.docmodel.properties;

/**
 * Kinds of property sets, each carrying a name and an int from 0 to 5 in declaration order, which
 * getValue returns.
 */
public enum ElementPropertiesType {
	spanProperties("spanProperties", 0), paragraphProperties(
			"paragraphProperties", 1), sectionProperties("sectionProperties", 2), cellProperties(
			"cellProperties", 3), tableRowProperties("tableRowProperties", 4), tableProperties(
			"tableProperties", 5);

	private int value;

	private String name;

	private ElementPropertiesType(String name, int value) {
		this.name = name;
		this.value = value;
	}

	public final int getValue() {
		return value;
	}
}
