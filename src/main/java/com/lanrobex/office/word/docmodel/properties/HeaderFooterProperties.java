package com.lanrobex.office.word.docmodel.properties;

public class HeaderFooterProperties extends HashMapElementProperties {

	private static final long serialVersionUID = 1L;

	static {
		try {
			// Loading this class registers its constants with PropertyNames. A failed lookup is
			// only printed.
			PropertyNames.registerConstants(Class
					.forName("com.lanrobex.office.word.docmodel.properties.HeaderFooterProperties"));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
}
