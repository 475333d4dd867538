/*
 * Chooses the character encoding for a pending document and then opens it with
 * WordEditor.openWithEncoding.
 */
package com.lanrobex.office.word;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanrobex.office.ui.EncodingListener;
import com.lanrobex.office.ui.FileOpenActivity;

final class EncodingChoiceCallback implements EncodingListener {
	final WordEditor editor;
	FileOpenActivity.DocumentInfo documentInfo;
	boolean allowDefault;

	public EncodingChoiceCallback(final WordEditor editor, final FileOpenActivity.DocumentInfo documentInfo,
			final boolean allowDefault) {
		super();
		this.editor = editor;
		this.documentInfo = documentInfo;
		this.allowDefault = allowDefault;
	}

	@Override
	public final void onEncodingSelected(final String actualEncoding) {
		String encoding;
		// When no encoding was chosen and defaults are not allowed, editor.pendingTextPath is used
		// instead. If allowDefault is true, a null choice goes straight to the preferences lookup
		// below.
		if (actualEncoding == null && !this.allowDefault) {
			encoding = this.editor.pendingTextPath;
		} else {
			encoding = actualEncoding;
		}

		if (encoding == null) {

			// This is the last fallback: the "char_encoding" value in private preferences, or
			// "UTF-8" when it was never stored.
			final SharedPreferences sharedPreferences = this.editor.getSharedPreferences(
					"char_encoding_settings", Context.MODE_PRIVATE);
			encoding = sharedPreferences.getString("char_encoding",
					"UTF-8");
		}

		WordEditor.openWithEncoding(this.editor, this.documentInfo, encoding);
	}
}
