package com.lanrobex.office.OOXML.writers;

import java.io.Serializable;
import java.nio.charset.Charset;

/**
 * A namespace declaration: the prefix (_nsShortcut, empty for the default namespace) and the URI
 * (_name), as UTF-8 bytes.
 */
public class XMLNamespace implements Serializable {
	private static final long serialVersionUID = 1L;
	private static final Charset UTF8 = Charset.forName("UTF-8");

	public byte[] _nsShortcut;
	public byte[] _name;

	public XMLNamespace(String prefix, String uri) {
		// Encoded as UTF-8 whatever the platform charset is.
		this(prefix.getBytes(UTF8), uri.getBytes(UTF8));
	}

	/**
	 * The arrays are stored as given, not copied.
	 */
	public XMLNamespace(byte[] prefix, byte[] uri) {
		_nsShortcut = prefix;
		_name = uri;
	}
}
