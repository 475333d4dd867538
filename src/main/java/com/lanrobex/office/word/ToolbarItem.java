package com.lanrobex.office.word;

final class ToolbarItem {
	final WordEditor editor;

	/**
	 * Stores its values exactly as given. In ToolbarItemTable, visibility and compactVisibility
	 * hold View visibility constants.
	 */
	public ToolbarItem(final WordEditor editor, final int labelResId, final int iconResId, final int visibility,
			final int compactVisibility) {
		this.editor = editor;
		this.labelResId = labelResId;
		this.iconResId = iconResId;
		this.visibility = visibility;
		this.compactVisibility = compactVisibility;

	}

	int labelResId;

	int iconResId;

	int visibility;

	int compactVisibility;
}
