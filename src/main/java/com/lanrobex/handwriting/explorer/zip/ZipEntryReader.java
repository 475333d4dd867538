package com.lanrobex.handwriting.explorer.zip;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Reads the entries of a zip archive one after the other, as ZipEntryInfo.
 */
public final class ZipEntryReader extends ZipInputStream {
	public ZipEntryReader(InputStream in) {
		super(in);
	}

	@Override
	public ZipEntryInfo getNextEntry() throws IOException {
		// The cast holds because createZipEntry makes every entry. At the end of the archive, null
		// casts to null.
		return (ZipEntryInfo) super.getNextEntry();
	}

	@Override
	protected ZipEntry createZipEntry(String name) {
		return new ZipEntryInfo(name);
	}
}
