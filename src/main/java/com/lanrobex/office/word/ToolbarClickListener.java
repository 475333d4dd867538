package com.lanrobex.office.word;

import android.view.View;

/** A toolbar item's click: the editor runs the item's action by its ToolbarItemTable key. */
final class ToolbarClickListener implements View.OnClickListener {
	final WordEditor editor;
	private final int key;

	ToolbarClickListener(final WordEditor editor, final int key) {
		this.editor = editor;
		this.key = key;
	}

	@Override
	public final void onClick(final View view) {
		// The key is also the item's view id; initToolbar gives key 1 a ModeToggleListener instead
		// of this listener.
		this.editor.onToolbarItem(this.key);
	}
}
