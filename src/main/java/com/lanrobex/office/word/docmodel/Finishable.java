package com.lanrobex.office.word.docmodel;

/**
 * Callback registered through DocumentModel.addFinishListener, taking no arguments.
 */
public interface Finishable {
	void finish();
}
