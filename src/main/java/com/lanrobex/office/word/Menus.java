package com.lanrobex.office.word;

import com.nine.word.R;

/**
 * Menu ids of the editor.
 */
public final class Menus {
	/**
	 * Its item ids are in Ids and are handled by onContextItemSelected.
	 */
	public static final int contextMenu = R.menu.document_context;
	private Menus() {
	}
}
