/*
 * Shows the toolbar on each finger-down on the touch catcher when showOnTouch is set. Returning
 * false lets the touched view still handle the event itself.
 */
package com.lanrobex.office.ui;

import android.view.MotionEvent;
import android.view.View;

final class ToolbarTouchListener implements View.OnTouchListener {
	final ActivityWithToolbar toolbar;

	ToolbarTouchListener(ActivityWithToolbar toolbar) {
		this.toolbar = toolbar;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (toolbar.showOnTouch && event.getAction() == MotionEvent.ACTION_DOWN) {
			toolbar.showToolbar();
		}
		return false;
	}
}
