/*
 * Parses the typed number into editor.handwriteColor, keeping it within 18 to 300. Blank text sets
 * 58.
 */
package com.lanrobex.office.word;

import android.text.Editable;
import android.text.TextWatcher;

final class ZoomTextWatcher implements TextWatcher {
	final WordEditor editor;

	ZoomTextWatcher(final WordEditor editor) {
		this.editor = editor;
	}

	@Override
	public final void afterTextChanged(final Editable s) {
		if (s.toString().trim().length() != 0) {
			try {
				this.editor.handwriteColor = Integer.parseInt(s.toString().trim());
			} catch (final NumberFormatException e) {
				// Text that is not a number returns here and keeps the previous value.
				return;
			}
			// Values are clamped: 500 becomes 300, and 10 becomes 18.
			if (this.editor.handwriteColor > 300) {
				this.editor.handwriteColor = 300;
			} else if (this.editor.handwriteColor <= 18) {
				this.editor.handwriteColor = 18;
			}
		} else {
			this.editor.handwriteColor = 58;
		}
	}

	@Override
	public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
	}

	@Override
	public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
	}
}
