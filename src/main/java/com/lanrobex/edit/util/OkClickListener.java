/*
 * Returns the current folder's absolute path to the caller in the "Folder" extra with result code
 * 100, then closes the chooser.
 */
package com.lanrobex.edit.util;

import android.content.Intent;
import android.view.View;

final class OkClickListener implements View.OnClickListener {

	final SaveFolderChooser chooser;

	OkClickListener(SaveFolderChooser chooser) {
		this.chooser = chooser;
	}

	@Override
	public final void onClick(final View view) {
		final Intent intent = new Intent();
		intent.putExtra("Folder", chooser.currentFolder.getAbsolutePath());
		chooser.setResult(100, intent);
		chooser.finish();
	}

}
