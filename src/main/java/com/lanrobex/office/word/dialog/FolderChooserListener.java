package com.lanrobex.office.word.dialog;

import android.content.Intent;
import android.view.View;

import com.lanrobex.edit.util.SaveFolderChooser;

final class FolderChooserListener implements View.OnClickListener {

	final FileSaveAs activity;

	FolderChooserListener(FileSaveAs activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		Intent openFolderChooser = new Intent(activity, SaveFolderChooser.class);
		openFolderChooser.putExtra("Folder", activity.folderLabel.getText().toString());
		// Request code 100 identifies the reply in onActivityResult. The current folder label text
		// is passed as a String under the "Folder" extra, which the chooser reads with
		// getStringExtra.
		activity.startActivityForResult(openFolderChooser, 100);
	}
}
