/*
 * Shows the window progress bar in indeterminate mode, with no percentage;
 * ActivityProgressCallback posts it to the UI thread.
 */
package com.lanrobex.office.ui;

final class ShowProgressTask implements Runnable {
	final ActivityProgressCallback owner;

	ShowProgressTask(ActivityProgressCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.activity.setProgressBarIndeterminate(true);
		owner.activity.setProgressBarVisibility(true);
	}
}
