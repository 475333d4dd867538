package com.lanrobex.office.word;

import android.view.View;

import java.util.LinkedHashMap;

/**
 * Items keyed by Integer id. LinkedHashMap iterates in put order, not key order, so 25, 23 and 24
 * come right after 4.
 */
public final class ToolbarItemTable {
	final WordEditor editor;

	public LinkedHashMap items;
	private int itemCount;

	public ToolbarItemTable(final WordEditor editor) {
		this.editor = editor;
		this.items = new LinkedHashMap();
		// The last two arguments are visibility and compactVisibility.
		this.items.put(1, new ToolbarItem(editor, DrawableIds.Z, ResourceStrings.aK,
				View.VISIBLE, View.VISIBLE));
		this.items.put(2, new ToolbarItem(editor, DrawableIds.e, ResourceStrings.q, View.VISIBLE,
				View.GONE));
		this.items.put(3, new ToolbarItem(editor, DrawableIds.S, ResourceStrings.av, View.GONE,
				View.VISIBLE));
		this.items.put(4, new ToolbarItem(editor, DrawableIds.aA, ResourceStrings.H, View.VISIBLE,
				View.VISIBLE));
		this.items.put(25, new ToolbarItem(editor, DrawableIds.t, ResourceStrings.ar,
				View.GONE, View.VISIBLE));
		this.items.put(23, new ToolbarItem(editor, DrawableIds.ay, ResourceStrings.by, View.GONE,
				View.VISIBLE));
		this.items.put(24, new ToolbarItem(editor, DrawableIds.at, ResourceStrings.cg,
				View.GONE, View.VISIBLE));
		this.items.put(5, new ToolbarItem(editor, DrawableIds.T, ResourceStrings.N,
				View.VISIBLE, View.GONE));
		this.items.put(6, new ToolbarItem(editor, DrawableIds.x, ResourceStrings.g,
				View.VISIBLE, View.GONE));
		this.items.put(22, new ToolbarItem(editor, DrawableIds.i, ResourceStrings.bl,
				View.VISIBLE, View.GONE));
		this.items.put(21, new ToolbarItem(editor, DrawableIds.F, ResourceStrings.bk,
				View.VISIBLE, View.GONE));
		// Keys 10, 11, 12 and 20 are the same numbers IconRefreshHandler passes to findViewById.
		this.items.put(10, new ToolbarItem(editor, DrawableIds.an, ResourceStrings.z,
				View.VISIBLE, View.GONE));
		this.items.put(11, new ToolbarItem(editor, DrawableIds.f, ResourceStrings.n,
				View.VISIBLE, View.GONE));
		this.items.put(12, new ToolbarItem(editor, DrawableIds.W, ResourceStrings.Q, View.VISIBLE,
				View.GONE));
		this.items.put(7, new ToolbarItem(editor, DrawableIds.L, ResourceStrings.bd,
				View.VISIBLE, View.GONE));
		this.items.put(8, new ToolbarItem(editor, DrawableIds.as, ResourceStrings.aH,
				View.VISIBLE, View.GONE));
		this.items.put(9, new ToolbarItem(editor, DrawableIds.C, ResourceStrings.cc,
				View.VISIBLE, View.GONE));
		this.items.put(20, new ToolbarItem(editor, DrawableIds.w, ResourceStrings.af,
				View.VISIBLE, View.GONE));
		this.items.put(19, new ToolbarItem(editor, DrawableIds.z, ResourceStrings.an,
				View.VISIBLE, View.GONE));
		this.items.put(15, new ToolbarItem(editor, DrawableIds.Q, ResourceStrings.bM,
				View.VISIBLE, View.GONE));
		this.items.put(16, new ToolbarItem(editor, DrawableIds.m, ResourceStrings.aN,
				View.VISIBLE, View.GONE));
		this.items.put(17, new ToolbarItem(editor, DrawableIds.a, ResourceStrings.ak,
				View.VISIBLE, View.GONE));
		this.items.put(18, new ToolbarItem(editor, DrawableIds.b, ResourceStrings.aE,
				View.VISIBLE, View.GONE));
		// This is a snapshot taken in the constructor. Because items is public and mutable, later
		// puts or removes do not change getItemCount.
		this.itemCount = this.items.size();
	}

	public final int getItemCount() {
		return this.itemCount;
	}
}
