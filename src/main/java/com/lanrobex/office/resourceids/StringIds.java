package com.lanrobex.office.resourceids;

import com.nine.word.R;

/**
 * String ids of the file-open screens.
 */
public final class StringIds {
	/**
	 * This class is separate from resource.ids.StringIds. The two package names differ only by a
	 * dot.
	 */
	public static final int fileOpenError = R.string.file_open_error;

	private StringIds() {
	}
}
