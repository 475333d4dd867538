/*
 * When run, for example after being posted to the view's queue, asks the view to lay itself out
 * again.
 */
package com.lanrobex.office.word;

final class LayoutRequestRunnable implements Runnable {
	final WordEditorView view;

	LayoutRequestRunnable(final WordEditorView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		this.view.requestLayout();
	}
}
