package com.lanrobex.office.word.docmodel.properties;

public class FieldProperties extends HashMapElementProperties {

	private static final long serialVersionUID = 1L;

	/**
	 * These are field-type names. They are not final.
	 */
	public static String HYPERLINK_FIELD = "HYPERLINK";
	public static String TOC_FIELD = "TOC";

	static {
		// Loading this class registers its constants with PropertyNames. A failed lookup is
		// only printed.
		try {
			PropertyNames.registerConstants(Class
					.forName("com.lanrobex.office.word.docmodel.properties.FieldProperties"));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
}
