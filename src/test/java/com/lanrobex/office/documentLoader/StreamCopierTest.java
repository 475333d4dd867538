/*
 * Checks that a copy whose source stream fails partway through reaches its listener only as an
 * error. The stream hands over three bytes and then throws, and the callbacks recorded must read
 * exactly "error".
 */
package com.lanrobex.office.documentLoader;

import static org.junit.Assert.assertEquals;


import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;

/** The copy of a document into the temp directory reports how it ended. */
public class StreamCopierTest {
	/**
	 * Records the name of every listener callback in call order, so a second callback after the
	 * error would show up as extra text.
	 */
	private final StringBuilder outcome = new StringBuilder();

	private final LoadListener listener = new LoadListener() {
		@Override
		public void onCanceled() {
			outcome.append("canceled");
		}

		@Override
		public void onError(Throwable problem) {
			outcome.append("error");
		}

		@Override
		public void onComplete() {
			outcome.append("complete");
		}
	};

	@Test
	public void failedCopyIsAnErrorNotADocument() {
		InputStream broken = new InputStream() {
			private int left = 3;

			@Override
			public int read() throws IOException {
				// Because of the post-decrement, reads see left as 3, 2, 1 and then 0, so three
				// bytes of 7 arrive before the fourth read throws.
				if (left-- == 0) {
					throw new IOException("medium removed");
				}
				return 7;
			}
		};
		new StreamCopier(broken, null, new ByteArrayOutputStream(), listener, null).run();
		assertEquals("error", outcome.toString());
	}
}
