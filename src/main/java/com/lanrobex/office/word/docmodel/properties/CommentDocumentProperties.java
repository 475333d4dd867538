package com.lanrobex.office.word.docmodel.properties;

public class CommentDocumentProperties extends HashMapElementProperties {

	private static final long serialVersionUID = 1L;

	static {
		// Loading this class registers its constants with PropertyNames. A failed lookup is
		// only printed.
		try {
			PropertyNames.registerConstants(Class
					.forName("com.lanrobex.office.word.docmodel.properties.CommentDocumentProperties"));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
}
