/*
 * Toggles the editor toolbar on click, hiding it when editor.toolbarVisible is true and otherwise
 * showing it through showToolbar2.
 */
package com.lanrobex.office.word;

import android.view.View;

final class ModeToggleListener implements View.OnClickListener {
	final WordEditor editor;

	ModeToggleListener(final WordEditor editor) {
		this.editor = editor;
	}

	@Override
	public final void onClick(final View fingerView) {
		if (this.editor.toolbarVisible) {
			WordEditor.hideToolbar(this.editor);
		} else {
			this.editor.showToolbar2();
		}
	}
}
