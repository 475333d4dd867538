package com.lanrobex.office.word.docmodel.properties;

public class BookmarkProperties extends HashMapElementProperties {

	private static final long serialVersionUID = 1L;

	static {
		// Loading this class registers its constants with PropertyNames. A failed lookup is
		// only printed, so the class still loads.
		try {
			PropertyNames.registerConstants(Class
					.forName("com.lanrobex.office.word.docmodel.properties.BookmarkProperties"));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
}
