/*
 * Reads the pen width typed into a text field, keeps it in editor.handwriteWidth, and passes the
 * range it implies to both drawing views.
 */
package com.lanrobex.office.word;

import android.text.Editable;
import android.text.TextWatcher;

final class ColumnCountWatcher implements TextWatcher {
	final WordEditor editor;

	ColumnCountWatcher(final WordEditor editor) {
		this.editor = editor;
	}

	@Override
	public final void afterTextChanged(final Editable s) {
		// Only non-blank text is parsed. Blank text resets the width to 9 but leaves both views'
		// pen ranges as they were.
		if (s.toString().trim().length() != 0) {
			try {
				this.editor.handwriteWidth = Integer.parseInt(s.toString().trim());
			} catch (final NumberFormatException e) {
				// Text that is not a number returns here. handwriteWidth keeps its previous value
				// and the views are not touched.
				return;
			}
			if (this.editor.handwriteWidth > 40) {
				this.editor.handwriteWidth = 40;
			} else if (this.editor.handwriteWidth <= 1) {
				this.editor.handwriteWidth = 1;
			}

			// The lower bound is width/9+1, in integer division: a width of 20 gives 3, 40 gives
			// 5, and 1 gives 1.
			final int w = this.editor.handwriteWidth / 9 + 1;
			this.editor.getTopDrawView().setPenWidthRange(w, this.editor.handwriteWidth);
			this.editor.getBottomDrawView().setPenWidthRange(w, this.editor.handwriteWidth);
		} else {
			this.editor.handwriteWidth = 9;
		}

	}

	@Override
	public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
	}

	@Override
	public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
	}
}
