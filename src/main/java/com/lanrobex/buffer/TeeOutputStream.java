/*
 * Copies every write, flush and close to two output streams, always acting on the first before the
 * second. If a call on the first stream throws, the second is not reached for that call. For
 * close, this means the second stream stays open.
 */
package com.lanrobex.buffer;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes to two targets, or in other words, has two similar output streams.
 */
public final class TeeOutputStream extends OutputStream {

	private OutputStream first, second;

	public TeeOutputStream(final OutputStream first, final OutputStream second) {
		this.first = first;
		this.second = second;
	}

	@Override
	public final void close() throws IOException {
		first.close();
		second.close();
	}

	@Override
	public final void flush() throws IOException {
		first.flush();
		second.flush();
	}

	@Override
	public final void write(final int oneByte) throws IOException {
		first.write(oneByte);
		second.write(oneByte);
	}

	@Override
	public final void write(final byte[] buffer) throws IOException {
		first.write(buffer);
		second.write(buffer);
	}

	@Override
	public final void write(final byte[] buffer, final int offset, final int count) throws IOException {
		first.write(buffer, offset, count);
		second.write(buffer, offset, count);
	}
}
