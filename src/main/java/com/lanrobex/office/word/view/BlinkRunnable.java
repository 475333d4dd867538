/*
 * Runnable posted by CursorBlinkTask through postToView that flips the view's caret visibility and
 * asks the listener to redraw, doing nothing while paused or without a listener.
 */
package com.lanrobex.office.word.view;

final class BlinkRunnable implements Runnable {
	final CursorBlinkTask task;

	BlinkRunnable(CursorBlinkTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		if (task.view.listener != null && !task.paused) {
			task.view.caretVisible = !task.view.caretVisible;
			task.view.listener.onUpdate();
		}
	}
}
