/*
 * Maps six header titles of the context menu to R.string ids.
 */
package com.lanrobex.office.word;

import com.nine.word.R;

/**
 * Header titles of the document context menu.
 */
public final class Strings {
	public static final int documentTitle = R.string.context_document_title;
	public static final int endnoteTitle = R.string.context_endnote_title;
	public static final int footnoteTitle = R.string.context_footnote_title;
	public static final int objectTitle = R.string.context_object_title;
	public static final int selectionTitle = R.string.context_selection_title;
	public static final int tableTitle = R.string.context_table_title;

	/**
	 * Private, so this holder of constants is never instantiated.
	 */
	private Strings() {
	}
}
