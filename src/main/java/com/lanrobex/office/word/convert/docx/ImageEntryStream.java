package com.lanrobex.office.word.convert.docx;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * The stream of an image entry of the package. It keeps its DocxImage (and with it the zip file)
 * reachable while the picture is read.
 */
public final class ImageEntryStream extends FilterInputStream {
	/**
	 * Held only so the DocxImage, and the zip file behind it, stays reachable for as long as this
	 * stream is.
	 */
	protected final DocxImage owner;

	public ImageEntryStream(DocxImage owner, InputStream entryStream) {
		super(entryStream);
		this.owner = owner;
	}
}
