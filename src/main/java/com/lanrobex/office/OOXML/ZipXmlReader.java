/*
 * Base for parsers of parts inside a zip package; openStream opens a named entry and sets
 * totalLength to its size for progress reports, throwing OOXMLStreamMissing when the entry is
 * absent.
 */
package com.lanrobex.office.OOXML;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public abstract class ZipXmlReader extends XmlPartParser {
	protected ZipFile zipFile;

	public ZipXmlReader(ZipFile file) {
		zipFile = file;
	}

	public ZipXmlReader(ZipFile file, Object owner) {
		super(owner);
		zipFile = file;
	}

	public final InputStream openStream(String name) throws IOException,
			OOXMLStreamMissing {
		ZipEntry zipEntry = zipFile.getEntry(name);
		if (zipEntry == null) {
			throw new OOXMLStreamMissing();
		}
		// getSize returns -1 when the size is unknown, and that value then becomes the progress
		// total.
		totalLength = zipEntry.getSize();
		InputStream inputStream = zipFile.getInputStream(zipEntry);
		return inputStream;
	}
}
