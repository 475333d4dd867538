package com.lanrobex.office.OOXML;

import java.io.Serializable;

/**
 * A relationship type. A type given without a scheme, such as
 * "officeDocument/2006/relationships/image", is taken below http://schemas.openxmlformats.org/.
 */
public class XMLOfficePrefixedString implements Serializable {
	private static final long serialVersionUID = 1L;
	static final String PREFIX = "http://schemas.openxmlformats.org/";

	private final String value;

	public XMLOfficePrefixedString(String type) {
		value = expand(type);
	}

	private static String expand(String type) {
		return type.indexOf("://") < 0 ? PREFIX + type : type;
	}

	/** The full type URI as UTF-8. */
	public byte[] getValue() {
		try {
			return value.getBytes("UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			// UTF-8 is always available on the Java platform, so this branch is not reached.
			throw new IllegalStateException(e);
		}
	}

	/** Compares with a type given in either form. */
	public boolean matches(String type) {
		// Both sides are expanded, so the short and full forms of one type match. A null type
		// never matches.
		return type != null && value.equals(expand(type));
	}
}
