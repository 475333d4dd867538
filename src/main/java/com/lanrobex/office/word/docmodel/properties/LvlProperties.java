/*
 * Property set for list levels. Loading the class registers its constants with PropertyNames and
 * then fills DEFAULT with six entries.
 */
package com.lanrobex.office.word.docmodel.properties;

public class LvlProperties extends HashMapElementProperties {

	private static final long serialVersionUID = 1L;

	static {
		try {
			PropertyNames.registerConstants(Class
					.forName("com.lanrobex.office.word.docmodel.properties.LvlProperties"));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Declared between the two static blocks, so names are registered before DEFAULT is created
	 * and filled.
	 */
	public static final LvlProperties DEFAULT = new LvlProperties();

	static {
		// Id 900 holds 1; the other five ids hold 0 or FALSE.
		DEFAULT.setProperty(900, IntProperty.valueOf(1));
		DEFAULT.setProperty(902, IntProperty.valueOf(0));
		DEFAULT.setProperty(903, IntProperty.valueOf(0));
		DEFAULT.setProperty(905, BooleanProperty.FALSE);
		DEFAULT.setProperty(906, IntProperty.valueOf(0));
		DEFAULT.setProperty(908, IntProperty.valueOf(0));
	}
}
