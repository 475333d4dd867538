/*
 * Two-byte EMF string. Whenever the base class holds no decoded text, it decodes its raw bytes as
 * little-endian UTF-16, falling back to the platform default charset if that encoding is
 * unavailable.
 */
package com.lanrobex.mfconverter.emf.objects;

import com.lanrobex.mfconverter.emf.objects.text.EmfString;

import java.io.UnsupportedEncodingException;

public final class Utf16String extends EmfString {
	
	@Override
	protected final int getCharSize() {
		return 2;
	}

	@Override
	public final String getString() {
		String retval = null;
		if (super.getString() == null) {
			try {
				retval = new String(getBytes(), "UTF-16LE");
			} catch (UnsupportedEncodingException e) {
				// THISSHOULDNEVERHAPPEN
				retval = new String(getBytes());
			}
		} else {
			retval = super.getString();
		}
		return retval;
	}
}
