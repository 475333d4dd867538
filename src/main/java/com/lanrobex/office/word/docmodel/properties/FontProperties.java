package com.lanrobex.office.word.docmodel.properties;

public class FontProperties extends HashMapElementProperties {

	private static final long serialVersionUID = 1L;

	static {
		try {
			// Registers this class's constants with PropertyNames when the class loads.
			PropertyNames.registerConstants(Class.forName("com.lanrobex.office.word.docmodel.properties.FontProperties"));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

}
