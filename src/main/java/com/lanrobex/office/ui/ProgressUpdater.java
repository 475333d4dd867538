/*
 * Sets the activity's window progress when run. The progress field is read at run time, not when
 * the task is posted.
 */
package com.lanrobex.office.ui;

public final class ProgressUpdater implements Runnable {
	public int progress;
	final ActivityProgressCallback owner;

	protected ProgressUpdater(ActivityProgressCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.activity.setProgress(progress);
	}
}
