/*
 * A timer task that sends empty message 1 to editor.layoutHandler, so the work runs on the
 * handler's thread.
 */
package com.lanrobex.office.word;

import java.util.TimerTask;

final class PeriodicRefreshTask extends TimerTask {
	final WordEditor editor;

	PeriodicRefreshTask(final WordEditor editor) {
		super();
		this.editor = editor;
	}

	@Override
	public final void run() {
		this.editor.layoutHandler.sendEmptyMessage(1);
	}
}
