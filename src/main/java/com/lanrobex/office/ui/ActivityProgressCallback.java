/*
 * Reports progress through the activity's window progress bar. Show and hide are posted to the UI
 * thread, so a background loader can call them. Both do nothing unless progressEnabled is set.
 */
package com.lanrobex.office.ui;

final class ActivityProgressCallback extends ProgressCallback {
	ProgressUpdater progressUpdater = new ProgressUpdater(this);
	boolean progressEnabled;
	final FileOpenActivity activity;

	ActivityProgressCallback(FileOpenActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void hideProgress() {
		if (progressEnabled) {
			activity.runOnUiThread(new HideProgressTask(this));
		}
	}

	@Override
	public final void showProgress() {
		if (progressEnabled) {
			activity.runOnUiThread(new ShowProgressTask(this));
		}
	}
}
