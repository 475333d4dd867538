/*
 * Wraps another stream and caps the bytes read or skipped through it at limit, tracking
 * consumption in bytesRead. Reads and skips shrink each request to what remains, and reads return
 * -1 once the count reaches limit. mark and reset go to the inner stream and also save or restore
 * bytesRead, so the cap stays consistent after rewinding.
 */
package com.lanrobex;

import java.io.IOException;
import java.io.InputStream;

public final class LimitedInputStream extends InputStream {
	private InputStream in;
	private long limit;
	private long markedPos = 0;
	private long bytesRead = 0;

	public LimitedInputStream(InputStream in, long limit) {
		this.in = in;
		this.limit = limit;
	}

	@Override
	public final int available() throws IOException {
		final int a = in.available();
		final int r = remaining();
		return a <= r ? a : r;
	}

	@Override
	public final void close() throws IOException {
		in.close();
	}

	@Override
	public final void mark(int readlimit) {
		in.mark(readlimit);
		markedPos = bytesRead;
	}

	@Override
	public final boolean markSupported() {
		return in.markSupported();
	}

	@Override
	public final int read() throws IOException {
		// The inner stream's -1 is passed through without being counted.
		if (bytesRead < limit) {
			final int b = in.read();
			if (b >= 0) {
				bytesRead++;
			}
			return b;
		} else {
			return -1;
		}
	}

	@Override
	public final int read(byte[] buffer) throws IOException {
		return read(buffer, 0, buffer.length);
	}

	@Override
	public final int read(byte[] buffer, int off, int len) throws IOException {
		final int r = remaining();
		if (r > 0) {
			final int count = len > r ? r : len;
			final int countRead = in.read(buffer, off, count);
			if (countRead > 0) {
				bytesRead += countRead;
			}
			return countRead;
		} else {
			return -1;
		}
	}

	/**
	 * Clamped to Integer.MAX_VALUE because limit is a long; a limit of 5000000000 with nothing
	 * read gives 2147483647.
	 */
	private int remaining() {
		final long remaining = limit - bytesRead;
		return remaining > Integer.MAX_VALUE ? Integer.MAX_VALUE
				: (int) remaining;
	}

	@Override
	public final void reset() throws IOException {
		in.reset();
		bytesRead = markedPos;
	}

	@Override
	public final long skip(long n) throws IOException {
		final long r = limit - bytesRead;
		final long count = n > r ? r : n;
		final long countSkipped = in.skip(count);
		if (countSkipped > 0) {
			bytesRead += countSkipped;
		}
		return countSkipped;
	}
}
