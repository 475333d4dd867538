package com.lanrobex.mfconverter.emf.objects.text;

import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

/** The characters of a text record; subclasses decode them by their character size. */
public abstract class EmfString {
	private byte[] bytes;
	private String string;

	protected abstract int getCharSize();

	/** The decoded text, null until set. */
	public String getString() {
		return string;
	}

	public void setString(String string) {
		this.string = string;
	}

	public byte[] getBytes() {
		return bytes;
	}

	public void read(DataReader reader, int chars) throws IOException {
		// Byte count is chars times the character size, e.g. 5 chars of 2 bytes read 10.
		bytes = reader.readBuffer(chars * getCharSize());
	}
}
