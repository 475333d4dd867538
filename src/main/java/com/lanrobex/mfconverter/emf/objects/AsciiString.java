/*
 * Single-byte EMF string: each character takes one byte, and whenever the base class holds no
 * decoded text, the raw bytes are decoded as Windows-1252 on every call.
 */
package com.lanrobex.mfconverter.emf.objects;

import com.lanrobex.mfconverter.emf.objects.text.EmfString;

import java.io.UnsupportedEncodingException;

public final class AsciiString extends EmfString {
	
	@Override
	protected final int getCharSize() {
		return 1;
	}

	@Override
	public final String getString() {
		if (super.getString() == null) {
			try {
				return new String(getBytes(), "Cp1252");
			} catch (UnsupportedEncodingException e) {
				// THISSHOULDNEVERHAPPEN
				e.printStackTrace();
			}
		}
		return super.getString();
	}
}
