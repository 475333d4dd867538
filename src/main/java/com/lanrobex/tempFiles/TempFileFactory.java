/*
 * Wraps directories in TempDir objects. create and createTempDir make the directory on disk, while
 * getTempDir only wraps a path. createTempDir names each directory from the cleaned document name
 * plus a millisecond stamp.
 */
package com.lanrobex.tempFiles;

import android.content.Context;

import java.io.File;

/**
 * Makes the TempDir objects of the editor, the clipboard and crash recovery.
 */
public final class TempFileFactory {

	private TempFileFactory() {
	}

	/**
	 * A temp directory at the given path, created when absent.
	 */
	public static TempDir create(String path) {
		File dir = new File(path);
		dir.mkdirs();
		return new TempDir(dir);
	}

	/**
	 * The temp directory at a path recorded earlier (crash recovery); it is not created.
	 */
	public static TempDir getTempDir(String path) {
		return new TempDir(new File(path));
	}

	/**
	 * A new, empty directory for the document at documentPath, under the app's files directory.
	 * Its name starts with the document's file name.
	 */
	public static TempDir createTempDir(Context context, String documentPath) {
		File root = new File(context.getFilesDir(), "tempFiles");
		root.mkdirs();
		// Each character other than a letter, digit, dot, underscore or hyphen becomes an
		// underscore, so "my doc.docx" gives "my_doc.docx".
		String name = new File(documentPath).getName().replaceAll("[^A-Za-z0-9._-]", "_");
		long stamp = System.currentTimeMillis();
		File dir = new File(root, name + "_" + stamp);
		// If mkdir fails and the directory exists, the name is taken, so the stamp goes up by one
		// (name_500, then name_501). Any other failure throws.
		while (!dir.mkdir()) {
			if (!dir.exists()) {
				throw new IllegalStateException("Cannot create directory " + dir);
			}
			dir = new File(root, name + "_" + (++stamp));
		}
		return new TempDir(dir);
	}
}
