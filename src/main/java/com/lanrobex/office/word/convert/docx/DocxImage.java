/*
 * Serves an image's bytes and MIME type by reading one named entry from a zip archive. The archive
 * field is transient, so after deserialization it stays null until setZipFile supplies one.
 */
package com.lanrobex.office.word.convert.docx;

import com.lanrobex.office.word.docmodel.IImageSource;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DocxImage implements IImageSource {
	protected transient ZipFile zipFile;
	protected String _path;
	protected String _mimeType;
	private static final long serialVersionUID = -1819407824381005257L;

	public DocxImage() {
		super();
	}

	public DocxImage(DocxImage source) {
		super();
		_path = source._path;
		_mimeType = source._mimeType;
		// The copy shares the same archive handle as the source instead of getting one of its own.
		zipFile = source.zipFile;
	}

	public DocxImage(ZipFile zip, String path, String newType) {
		super();
		this._path = path;
		this.zipFile = zip;
		_mimeType = newType;
	}

	@Override
	public final String getMimeType() {
		return _mimeType;
	}

	@Override
	public final InputStream openStream() throws IOException {
		// This stays null and is returned as null when no archive is set or the path matches no
		// entry.
		ImageEntryStream result = null;
		if (zipFile != null) {
			ZipEntry entry = zipFile.getEntry(_path);
			if (entry != null) {
				result = new ImageEntryStream(this, zipFile.getInputStream(entry));
			}
		}
		return result;
	}

	final public void setZipFile(ZipFile zipFile) {
		this.zipFile = zipFile;
	}

}
