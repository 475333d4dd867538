/*
 * Builds the fixed table of 23 toolbar entries keyed by Integer id. A LinkedHashMap keeps
 * insertion order, so iteration follows the put order (1, 2, 3, 4, 25, 23, 24, 5, ...), not
 * numeric id order. The raw map holds boxed keys, so lookups must pass Integer values.
 */
package com.lanrobex.office.word;

import android.view.View;

import java.util.LinkedHashMap;

public final class ToolbarItemTable {
	final WordEditor editor;

	public LinkedHashMap items;
	/**
	 * The count is taken once at the end of the constructor. Entries later added to or removed
	 * from the public map do not change it.
	 */
	private int itemCount;

	public ToolbarItemTable(final WordEditor editor) {
		this.editor = editor;
		this.items = new LinkedHashMap();
		// The last two arguments are visibility and compactVisibility.
		this.items.put(1, new ToolbarItem(editor, DrawableIds.toolbarIcon1, ResourceStrings.toolbarLabel1,
				View.VISIBLE, View.VISIBLE));
		// Only ids 1 and 4 are visible in both modes.
		this.items.put(2, new ToolbarItem(editor, DrawableIds.toolbarIcon2, ResourceStrings.toolbarLabel2, View.VISIBLE,
				View.GONE));
		this.items.put(3, new ToolbarItem(editor, DrawableIds.toolbarIcon3, ResourceStrings.toolbarLabel3, View.GONE,
				View.VISIBLE));
		this.items.put(4, new ToolbarItem(editor, DrawableIds.toolbarIcon4, ResourceStrings.toolbarLabel4, View.VISIBLE,
				View.VISIBLE));
		// Ids 3, 25, 23 and 24 are hidden normally and appear only in compact mode.
		this.items.put(25, new ToolbarItem(editor, DrawableIds.toolbarIcon25, ResourceStrings.toolbarLabel25,
				View.GONE, View.VISIBLE));
		this.items.put(23, new ToolbarItem(editor, DrawableIds.toolbarIcon23, ResourceStrings.toolbarLabel23, View.GONE,
				View.VISIBLE));
		this.items.put(24, new ToolbarItem(editor, DrawableIds.toolbarIcon24, ResourceStrings.toolbarLabel24,
				View.GONE, View.VISIBLE));
		// From here on, like id 2, every entry shows only in normal mode and is hidden in compact
		// mode.
		this.items.put(5, new ToolbarItem(editor, DrawableIds.toolbarIcon5, ResourceStrings.toolbarLabel5,
				View.VISIBLE, View.GONE));
		this.items.put(6, new ToolbarItem(editor, DrawableIds.toolbarIcon6, ResourceStrings.toolbarLabel6,
				View.VISIBLE, View.GONE));
		this.items.put(22, new ToolbarItem(editor, DrawableIds.toolbarIcon22, ResourceStrings.toolbarLabel22,
				View.VISIBLE, View.GONE));
		this.items.put(21, new ToolbarItem(editor, DrawableIds.toolbarIcon21, ResourceStrings.toolbarLabel21,
				View.VISIBLE, View.GONE));
		// Ids 10, 11, 12 and 20 are the toolbar views whose icons IconRefreshHandler redraws.
		this.items.put(10, new ToolbarItem(editor, DrawableIds.toolbarIcon10, ResourceStrings.toolbarLabel10,
				View.VISIBLE, View.GONE));
		this.items.put(11, new ToolbarItem(editor, DrawableIds.toolbarIcon11, ResourceStrings.toolbarLabel11,
				View.VISIBLE, View.GONE));
		this.items.put(12, new ToolbarItem(editor, DrawableIds.toolbarIcon12, ResourceStrings.toolbarLabel12, View.VISIBLE,
				View.GONE));
		this.items.put(7, new ToolbarItem(editor, DrawableIds.toolbarIcon7, ResourceStrings.toolbarLabel7,
				View.VISIBLE, View.GONE));
		this.items.put(8, new ToolbarItem(editor, DrawableIds.toolbarIcon8, ResourceStrings.toolbarLabel8,
				View.VISIBLE, View.GONE));
		this.items.put(9, new ToolbarItem(editor, DrawableIds.toolbarIcon9, ResourceStrings.toolbarLabel9,
				View.VISIBLE, View.GONE));
		this.items.put(20, new ToolbarItem(editor, DrawableIds.toolbarIcon20, ResourceStrings.toolbarLabel20,
				View.VISIBLE, View.GONE));
		this.items.put(19, new ToolbarItem(editor, DrawableIds.toolbarIcon19, ResourceStrings.toolbarLabel19,
				View.VISIBLE, View.GONE));
		this.items.put(15, new ToolbarItem(editor, DrawableIds.toolbarIcon15, ResourceStrings.toolbarLabel15,
				View.VISIBLE, View.GONE));
		this.items.put(16, new ToolbarItem(editor, DrawableIds.toolbarIcon16, ResourceStrings.toolbarLabel16,
				View.VISIBLE, View.GONE));
		this.items.put(17, new ToolbarItem(editor, DrawableIds.toolbarIcon17, ResourceStrings.toolbarLabel17,
				View.VISIBLE, View.GONE));
		this.items.put(18, new ToolbarItem(editor, DrawableIds.toolbarIcon18, ResourceStrings.toolbarLabel18,
				View.VISIBLE, View.GONE));
		this.itemCount = this.items.size();
	}

	public final int getItemCount() {
		return this.itemCount;
	}
}
