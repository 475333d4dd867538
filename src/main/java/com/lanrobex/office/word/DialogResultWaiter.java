/*
 * Lets a background thread show a text input dialog on the UI thread and block until it closes.
 * waitForResult posts the task while holding this object's monitor, and execute then shows dialog
 * 10. onDismiss needs the same monitor, so it cannot notify before wait() has released it, and the
 * result is not lost.
 */
package com.lanrobex.office.word;

import android.app.Dialog;
import android.content.DialogInterface;

import com.lanrobex.office.TextInputDialog;
import com.lanrobex.office.ui.UiThreadTask;

final class DialogResultWaiter extends UiThreadTask implements DialogInterface.OnDismissListener {
	final WordEditor editor;

	private DialogResultWaiter(final WordEditor editor) {
		super(editor);
		this.editor = editor;
	}

	DialogResultWaiter(final WordEditor editor, final byte marker) {
		this(editor);
	}

	String result;

	/** Releases a thread blocked in {@link #waitForResult()} without a result. */
	static void cancelWait(final DialogResultWaiter waiter) {
		synchronized (waiter) {
			waiter.result = null;
			waiter.notifyAll();
		}
	}

	static Dialog createDialog(final DialogResultWaiter waiter) {
		// The dialog is stored on the editor, and this waiter is registered to receive its
		// dismissal, which delivers the text.
		waiter.editor.inputDialog = new TextInputDialog(waiter.editor, waiter.editor.inputDialogOptions);
		waiter.editor.inputDialog.setOnDismissListener(waiter);
		return waiter.editor.inputDialog;
	}

	@Override
	protected final void execute() {
		this.editor.showDialog(10);
	}

	/** Shows the dialog on the UI thread and blocks until it is dismissed. */
	final String waitForResult() {
		synchronized (this) {
			postToUiThread();
			try {
				super.wait();
			} catch (final InterruptedException e) {
				// After an interrupt, the method returns whatever result holds at that moment,
				// which may be null.
				e.printStackTrace();
			}
			return this.result;
		}
	}

	@Override
	public final void onDismiss(final DialogInterface dialog) {
		synchronized (this) {
			this.result = ((TextInputDialog) dialog).getText();
			this.notifyAll();
		}
	}
}
