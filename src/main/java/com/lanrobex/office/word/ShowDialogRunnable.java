/*
 * Posted by ConfirmDialogListener to show dialog 9 again, through the editor it reaches via
 * parent.
 */
package com.lanrobex.office.word;

final class ShowDialogRunnable implements Runnable {
	final ConfirmDialogListener parent;

	ShowDialogRunnable(final ConfirmDialogListener parent) {
		super();
		this.parent = parent;
	}

	@Override
	public final void run() {
		this.parent.editor.showDialog(9);
	}
}
