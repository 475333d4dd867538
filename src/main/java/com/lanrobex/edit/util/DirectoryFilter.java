/*
 * Makes File.listFiles keep only directories, which is how the folder chooser lists its
 * subfolders.
 */
package com.lanrobex.edit.util;

import java.io.File;
import java.io.FileFilter;

final class DirectoryFilter implements FileFilter {

	final SaveFolderChooser chooser;

	DirectoryFilter(SaveFolderChooser chooser) {
		this.chooser = chooser;
	}

	@Override
	public final boolean accept(final File file) {
		return file.isDirectory();
	}

}
