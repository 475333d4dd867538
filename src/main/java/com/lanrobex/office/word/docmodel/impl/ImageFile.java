/*
 * Serves an image from a file with a fixed mime type; openStream opens a new FileInputStream on
 * every call, so each caller gets its own stream and must close it.
 */
package com.lanrobex.office.word.docmodel.impl;

import com.lanrobex.office.word.docmodel.IImageSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An image kept as a file in a model's temp directory.
 */
public class ImageFile implements IImageSource {

	private static final long serialVersionUID = 1L;

	private final File file;
	private final String mimeType;

	public ImageFile(File file, String mimeType) {
		this.file = file;
		this.mimeType = mimeType;
	}

	@Override
	public final String getMimeType() {
		return mimeType;
	}

	@Override
	public final InputStream openStream() throws IOException {
		return new FileInputStream(file);
	}
}
