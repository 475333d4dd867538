/*
 * Copies an input stream to an output stream in 8 KB chunks as the work of a BackgroundLoader,
 * showing the optional progress callback while it runs. Both streams, and the zip file when one is
 * given, are closed whether the copy finishes or fails. A failure is rethrown after closing.
 */
package com.lanrobex.office.documentLoader;

import com.lanrobex.office.ui.ProgressCallback;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipFile;

/**
 * 
 * Copies between 2 open streams in background with progress monitoring.
 * 
 */
public final class StreamCopier extends BackgroundLoader {

	InputStream input;
	OutputStream output;
	ZipFile zipFile;
	ProgressCallback progress;

	public StreamCopier(InputStream input, ZipFile zipFile, OutputStream output,
			LoadListener load, ProgressCallback progress) {
		super(load);
		this.input = input;
		this.zipFile = zipFile;
		this.output = output;
		this.progress = progress;
	}

	@Override
	public final void loadDocument() throws IOException {

		if (null != progress) {
			progress.showProgress();
		}
		final int BUFFER_SIZE = 8192;
		byte[] buffer = new byte[BUFFER_SIZE];

		try {
			// read returns -1 only at end of stream; each pass writes just the i bytes actually
			// read, which may be fewer than the buffer holds.
			for (int i; (i = input.read(buffer)) != -1;) {
				output.write(buffer, 0, i);
			}
			if (null != progress) {
				progress.hideProgress();
			}

			output.close();
			input.close();
			if (zipFile != null) {
				zipFile.close();
			}
		} catch (Exception e) {
			if (null != progress) {
				progress.hideProgress();
			}

			output.close();
			input.close();
			if (zipFile != null) {
				zipFile.close();
			}
			// A failed copy is reported, not opened half-written.
			throw e;
		}
	}
}
