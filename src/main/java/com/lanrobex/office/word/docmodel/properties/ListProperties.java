/*
 * Property set for lists. DEFAULT comes from ListPresets.createPreset(8), and LIST_PROPERTY_IDS
 * holds the ids 804 to 812.
 */
package com.lanrobex.office.word.docmodel.properties;

public class ListProperties extends HashMapElementProperties {

	private static final long serialVersionUID = 1L;

	/**
	 * Initialized before the static block below registers the constants, so the preset is built
	 * first.
	 */
	public static final ListProperties DEFAULT = ListPresets.createPreset(8);

	public static final int[] LIST_PROPERTY_IDS = {
			804,
			805,
			806,
			807,
			808,
			809,
			810,
			811,
			812
	};

	static {
		try {
			PropertyNames.registerConstants(Class
					.forName("com.lanrobex.office.word.docmodel.properties.ListProperties"));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
}
