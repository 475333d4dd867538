/*
 * Filters a directory listing, keeping every name except exactly "stream.dat" and "autosave.dat";
 * the match is case-sensitive.
 */
package com.lanrobex.office.word;

import java.io.File;
import java.io.FilenameFilter;

final class TempFileFilter implements FilenameFilter {
	final WordEditor editor;

	TempFileFilter(final WordEditor editor) {
		this.editor = editor;
	}

	@Override
	public final boolean accept(final File dir, final String filename) {
		return !(filename.equals("stream.dat") || filename
				.equals("autosave.dat"));
	}
}
