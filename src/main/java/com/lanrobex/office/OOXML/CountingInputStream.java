/*
 * Counts the bytes read from the wrapped stream and, on every read, reports the running count with
 * the parser's totalLength to its progress listener.
 */
package com.lanrobex.office.OOXML;

import java.io.IOException;
import java.io.InputStream;

final class CountingInputStream extends InputStream {
	long count;
	final XmlPartParser parser;
	InputStream source;

	public CountingInputStream(XmlPartParser parser2, InputStream stream) {
		this.parser = parser2;
		this.source = stream;
	}

	/**
	 * Bulk reads inherited from InputStream call this once per byte, so every byte is counted; the
	 * -1 at end of stream is not.
	 */
	@Override
	public final int read() throws IOException {
		int b = this.source.read();
		if (b != -1) {
			this.count++;
		}
		if (this.parser.progressListener != null) {
			this.parser.progressListener.onProgress(this.count,
					this.parser.totalLength);
		}
		return b;
	}
}
