/*
 * Hides the activity's toolbar when run. showToolbar posts it with a delay and cancels it on each
 * new touch.
 */
package com.lanrobex.office.ui;

final class ToolbarHideTask implements Runnable {
	final ActivityWithToolbar toolbar;

	ToolbarHideTask(ActivityWithToolbar toolbar) {
		this.toolbar = toolbar;
	}

	@Override
	public final void run() {
		toolbar.toolbar.hide();
	}
}
