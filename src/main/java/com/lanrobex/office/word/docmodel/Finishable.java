package com.lanrobex.office.word.docmodel;

/**
 * Callback registered through DocumentModel.beginPendingEdit, taking no arguments.
 */
public interface Finishable {
	void finish();
}
