/*
 * Hands OK of the rename dialog to BaseActivity.renameSelectedFile, which reads the typed name and
 * renames selectedFile.
 */
package com.lanrobex.handwriting.explorer.panel;

import android.content.DialogInterface;

/**
 * OK of the rename dialog.
 */
final class RenameClickListener implements DialogInterface.OnClickListener {
	final BaseActivity activity;

	RenameClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.renameSelectedFile();
	}
}
