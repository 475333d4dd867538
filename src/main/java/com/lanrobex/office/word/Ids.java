/*
 * Copies the R.id values of the context menu's items into constants, one per item, for matching
 * against a clicked item's id.
 */
package com.lanrobex.office.word;

import com.nine.word.R;

/**
 * Item ids of the document context menu.
 */
public final class Ids {
	public static final int menuCell = R.id.menuCell;
	public static final int menuCopy = R.id.menuCopy;
	public static final int menuCut = R.id.menuCut;
	public static final int menuEditLink = R.id.menuEditLink;
	public static final int menuEndnote = R.id.menuEndnote;
	public static final int menuExtra = R.id.menuExtra;
	public static final int menuFootnote = R.id.menuFootnote;
	public static final int menuInsert = R.id.menuInsert;
	public static final int menuObject = R.id.menuObject;
	public static final int menuOpenLink = R.id.menuOpenLink;
	public static final int menuPaste = R.id.menuPaste;
	public static final int menuRemoveLink = R.id.menuRemoveLink;
	public static final int menuTable = R.id.menuTable;
	public static final int menuPageLayout = R.id.menuPageLayout;

	/**
	 * Private, so this holder of constants is never instantiated.
	 */
	private Ids() {
	}
}
