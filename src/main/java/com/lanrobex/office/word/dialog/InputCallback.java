/*
 * Callback for a submitted name and password, or for cancellation.
 */
package com.lanrobex.office.word.dialog;

public interface InputCallback {
	public void onSubmit(CharSequence name, String password);
	public void onCancel();
}
