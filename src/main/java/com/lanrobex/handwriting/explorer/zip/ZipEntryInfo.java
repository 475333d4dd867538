package com.lanrobex.handwriting.explorer.zip;

import java.util.zip.ZipEntry;

/**
 * One entry of a zip archive read by ZipEntryReader.
 */
public final class ZipEntryInfo extends ZipEntry {
	public ZipEntryInfo(String name) {
		// Holds only the name. ZipInputStream fills the other fields from the entry header.
		super(name);
	}
}
