/*
 * When run, cancels the owning DrawView's pending commitTask.
 */
package com.lanrobex.handwrite.view;

final class CancelTapRunnable implements Runnable {
	final DrawView view;

	CancelTapRunnable(final DrawView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		this.view.removeCallbacks(this.view.commitTask);
	}
}
