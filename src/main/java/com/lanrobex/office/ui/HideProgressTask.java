/*
 * Hides the activity's window progress bar; ActivityProgressCallback posts it to the UI thread.
 */
package com.lanrobex.office.ui;

final class HideProgressTask implements Runnable {
	final ActivityProgressCallback owner;

	HideProgressTask(ActivityProgressCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.activity.setProgressBarVisibility(false);
	}
}
