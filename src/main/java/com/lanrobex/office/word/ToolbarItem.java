/*
 * Holds one toolbar entry's icon and label resource ids and its two visibility values, which are
 * View constants in ToolbarItemTable.
 */
package com.lanrobex.office.word;

final class ToolbarItem {
	final WordEditor editor;

	public ToolbarItem(final WordEditor editor, final int iconResId, final int labelResId, final int visibility,
			final int compactVisibility) {
		this.editor = editor;
		this.iconResId = iconResId;
		this.labelResId = labelResId;
		this.visibility = visibility;
		this.compactVisibility = compactVisibility;

	}

	int iconResId;

	int labelResId;

	int visibility;

	int compactVisibility;
}
