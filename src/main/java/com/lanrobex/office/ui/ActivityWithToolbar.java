/*
 * Base activity whose popup toolbar appears on touch and hides itself after a delay. initToolbar
 * must run first, because it finds the toolbar, wires the touch catcher and creates the hide task
 * that showToolbar schedules.
 */
package com.lanrobex.office.ui;

import android.os.Handler;
import android.view.View;
import android.view.ViewConfiguration;

public abstract class ActivityWithToolbar extends FileOpenActivity {
	protected boolean showOnTouch = true;
	protected boolean toolbarEnabled = true;
	protected PopupToolbar toolbar;
	protected Handler handler = new ToolbarHandler(this);
	protected Runnable hideRunnable;

	/**
	 * Disables the toolbar for good, since nothing here sets toolbarEnabled back to true. It hides
	 * the toolbar at once and cancels any pending timed hide.
	 */
	public final void hideToolbar() {
		toolbarEnabled = false;
		if (!toolbarEnabled && toolbar != null && toolbar.isShown()) {
			handler.removeCallbacks(hideRunnable);
			toolbar.hide();
		}
	}

	public final void initToolbar(int toolbarId, int layoutId, int touchCatcherId) {
		toolbar = (PopupToolbar)findViewById(toolbarId);
		toolbar.inflateLayout(layoutId);
		View catcher = findViewById(touchCatcherId);
		if (catcher != null) {
			catcher.setOnTouchListener(new ToolbarTouchListener(this));
		}
		hideRunnable = new ToolbarHideTask(this);
	}

	/**
	 * Each call restarts the timer by removing the pending hide and posting it again, so the
	 * toolbar stays up while touches keep coming.
	 */
	protected final void showToolbar() {
		if (toolbarEnabled && toolbar != null) {
			if (toolbar.getVisibility() == View.GONE) {
				toolbar.show();
				toolbar.requestFocus();
			}
			handler.removeCallbacks(hideRunnable);
			handler.postDelayed(hideRunnable, ViewConfiguration.getZoomControlsTimeout());
		}
	}
}
