/*
 * Called by CharEncodingDialog after a different encoding has been committed to preferences.
 */
package com.lanrobex.office.word.dialog;

public interface EncodingChangeListener {

	void onEncodingChanged();
}
