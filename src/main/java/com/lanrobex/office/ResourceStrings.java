package com.lanrobex.office;

import com.lanrobex.OliveOfficeApp;
import com.nine.word.R;

/**
 * Strings the renderer reads without a context: the format-mark labels of the two break
 * characters, 0 for U+E000 and 1 for U+E001.
 */
public final class ResourceStrings {
	/**
	 * Index 0 is the page-break label and index 1 the column-break label. Any other index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static final int[] IDS = { R.string.view_mark_page_break, R.string.view_mark_column_break };

	private ResourceStrings() {
	}

	public static String getString(int index) {
		return OliveOfficeApp.getInstance().getString(IDS[index]);
	}
}
