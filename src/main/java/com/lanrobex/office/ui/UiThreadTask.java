/*
 * Base for work that must run on an activity's UI thread. postToUiThread queues the task, and run
 * skips execute once the activity is destroyed, because alive is then false.
 */
package com.lanrobex.office.ui;

public abstract class UiThreadTask implements Runnable {
	private final FileOpenActivity activity;

	public UiThreadTask(FileOpenActivity activity) {
		if (activity == null) {
			throw new AssertionError();
		}
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.alive) {
			execute();
		}
	}

	public final void postToUiThread() {
		activity.runOnUiThread(this);
	}

	protected abstract void execute();
}
