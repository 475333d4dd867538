/*
 * Orders files so that directories come first, sorted by name ignoring case. Other files are
 * sorted by extension in descending order ignoring case, with ties broken by the full name.
 */
package com.lanrobex.edit.util;

import java.io.File;
import java.util.Comparator;

final class FileNameComparator implements Comparator {

	final SaveFolderChooser chooser;

	FileNameComparator(SaveFolderChooser chooser) {
		this.chooser = chooser;
	}

	@Override
	public final int compare(final Object left, final Object right) {
		final File fleft = (File) left;
		final File fright = (File) right;
		if (fleft.isDirectory()) {
			if (fright.isDirectory())
				return fleft.getName().compareToIgnoreCase(fright.getName());
			else
				return -1;
		}
		if (fright.isDirectory())
			if (fleft.isDirectory())
				return fleft.getName().compareToIgnoreCase(fright.getName());
			else
				return 1;
		final String[] splitLeft = fleft.getName().split("\\.");
		final String[] splitRight = fright.getName().split("\\.");
		// The extension is the part after the last dot, and a name with no dot uses the whole
		// name. For example, "a.txt" vs "b.pdf" compares "txt" to "pdf", which is positive;
		// negating it puts the txt file first.
		final int result = splitLeft[splitLeft.length - 1].compareToIgnoreCase(splitRight[splitRight.length - 1]);
		if (result == 0)
			return fleft.getName().compareToIgnoreCase(fright.getName());
		else
			return 0 - result;
	}

}
