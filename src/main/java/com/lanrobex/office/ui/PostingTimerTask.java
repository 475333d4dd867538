/*
 * Bridges a java.util.Timer to the UI thread. When the timer fires, the wrapped task is posted to
 * its activity's UI thread instead of running on the timer thread.
 */
package com.lanrobex.office.ui;

import java.util.TimerTask;

public final class PostingTimerTask extends TimerTask {
	private final UiThreadTask task;

	public PostingTimerTask(UiThreadTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		task.postToUiThread();
	}
}
