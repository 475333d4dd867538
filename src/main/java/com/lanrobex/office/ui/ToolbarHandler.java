/*
 * Handler bound to the looper of the thread that builds the activity. ActivityWithToolbar uses it
 * to post and cancel the timed toolbar hide; it does nothing with messages.
 */
package com.lanrobex.office.ui;

import android.os.Handler;
import android.os.Message;

final class ToolbarHandler extends Handler {
	final ActivityWithToolbar toolbar;

	ToolbarHandler(ActivityWithToolbar toolbar) {
		this.toolbar = toolbar;
	}

	@Override
	public final void handleMessage(Message msg) {
	}
}
