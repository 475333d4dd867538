/*
 * Orders File objects for sorting by a mode fixed at construction. Mode 1 puts the newest
 * modification time first and mode 2 the oldest. Modes 3 and 4 order by size, largest or smallest
 * first, with directories ahead of files. Mode 5 orders by name under an English collator. Mode 7,
 * and any other value, puts directories before files and orders each group by name.
 */
package com.lanrobex.handwriting.explorer;

import java.io.File;
import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public final class FileComparator implements Comparator {
	private int sortType = -1;

	public FileComparator(int type) {
		// Values outside 0..7 become 7. Values 0 and 6 are kept but still reach the default branch
		// in compare, so they sort like 7.
		if (type < 0 || type > 7) {
			type = 7;
		}
		sortType = type;
	}

	public int compare(Object obj1, Object obj2) {
		int result = 0;
		File file1 = (File) obj1;
		File file2 = (File) obj2;

		switch (sortType) {
		case 1:
			// newest first
			long time1 = file1.lastModified();
			long time2 = file2.lastModified();
			if (time1 == time2) {
				result = 0;
			} else if (time1 < time2) {
				result = 1;
			} else {
				result = -1;
			}
			break;
		case 2:
			// oldest first
			time1 = file1.lastModified();
			time2 = file2.lastModified();
			if (time1 == time2) {
				result = 0;
			} else if (time1 > time2) {
				result = 1;
			} else {
				result = -1;
			}
			break;
		case 3:
			// largest first
			if (file1.isDirectory() && file2.isDirectory()) {
				result = 0;
			} else if (file1.isDirectory() && file2.isFile()) {
				result = -1;
			} else if (file1.isFile() && file2.isDirectory()) {
				result = 1;
			} else {
				// Lengths are compared only when neither side is a directory.
				long size1 = file1.length();
				long size2 = file2.length();
				if (size1 == size2) {
					result = 0;
				} else if (size1 < size2) {
					result = 1;
				} else {
					result = -1;
				}
			}
			break;
		case 4:
			// smallest first
			if (file1.isDirectory() && file2.isDirectory()) {
				result = 0;
			} else if (file1.isDirectory() && file2.isFile()) {
				result = -1;
			} else if (file1.isFile() && file2.isDirectory()) {
				result = 1;
			} else {
				long size1 = file1.length();
				long size2 = file2.length();
				if (size1 == size2) {
					result = 0;
				} else if (size1 > size2) {
					result = 1;
				} else {
					result = -1;
				}
			}
			break;
		case 5:
			// sort by name
			result = compareByName(file1, file2);
			break;
		case 7:
			result = compareDirectoriesFirst(file1, file2);
			break;
		case -1:
		default:
			result = compareDirectoriesFirst(file1, file2);
		}
		return result;
	}

	private static int compareByName(File file1, File file2) {
		// A collator is fetched on every comparison, so names are ordered by English collation
		// rather than raw char codes.
		return Collator.getInstance(Locale.ENGLISH).compare(file1.getName(),
				file2.getName());
	}

	/**
	 * A directory always precedes a file. Two entries of the same kind fall through to name order.
	 */
	private static int compareDirectoriesFirst(File file1, File file2) {
		if (file1.isDirectory() == true && file2.isDirectory() == false) {
			return -1;
		} else if (file1.isDirectory() == true && file2.isDirectory() == true) {
			return compareByName(file1, file2);
		} else if (file1.isDirectory() == false && file2.isDirectory() == true) {
			return 1;
		}
		return compareByName(file1, file2);
	}
}
