package com.lanrobex.office.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Input stream that drops characters rejected by the character filter.
 */
public final class CharFilterInputStream extends FilterInputStream {

	public CharFilterInputStream(InputStream in) {
		super(in);
	}

	@Override
	public final int read(byte[] data, int off, int len) throws IOException {
		// Returns -1 at end of stream, and may return 0 when every byte read was rejected.
		int numChars = super.read(data, off, len);
		if (numChars == -1) {
			return numChars;
		}
		// compact accepted bytes in place, dropping rejected ones
		int lastInt = off-1;
		for (int i = off; i < off+numChars ; i++) {
			if (TextCharFilter.isAllowed(data[i])) {
				lastInt++;
				if (lastInt < i) {
					data[lastInt] = data[i];
				}
			}
		}
		return lastInt-off+1;
	}

	// Slow Read: rejected characters are replaced by a space
	@Override
	public final int read() throws IOException {
		int numChar = super.read();
		if (numChar == -1) {
			return -1;
		}
		if (TextCharFilter.isAllowed(numChar)) {
			return numChar;
		} else {
			return ' ';
		}
	}
}
