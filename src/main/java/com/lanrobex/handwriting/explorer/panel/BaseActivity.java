package com.lanrobex.handwriting.explorer.panel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.nine.word.R;
import com.lanrobex.handwriting.explorer.FileHelper;
import com.lanrobex.handwriting.explorer.adapter.FileListAdapter;

import java.io.File;

/**
 * A screen of the explorer that lists files: a tap opens, a long press shows the file's or the
 * folder's menu, the select button switches the check boxes on and off, the delete button deletes
 * the checked files. Dialogs: 0 nothing selected, 6 rename, 8 details of selectedFile.
 * Subclasses make the adapter of the files that they show.
 */
public abstract class BaseActivity extends Activity {
	ListView fileList;
	/** The file of the last long press, which the menu's actions and dialogs act on. */
	File selectedFile;
	boolean selectionMode = false;
	/** Switches selection mode. */
	View actionButton;
	/** A FileHelper.sortFiles code. */
	int sortOrder = 7;
	private EditText nameInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The recent and starred lists are the app's own data.
		if (FileHelper.storageDir == null) {
			FileHelper.storageDir = getFilesDir().getAbsolutePath();
		}
		setContentView(R.layout.public_office_local_file);
		fileList = (ListView) findViewById(R.id.file_list);
		actionButton = findViewById(R.id.select_button);
		// Subclasses show or hide these two buttons.
		actionButton.setOnClickListener(new SelectionModeClickListener(this));
		findViewById(R.id.delete_button).setOnClickListener(new ActionButtonClickListener(this));
	}

	/**
	 * Returns the adapter of the files that the screen shows, or null when it shows no files.
	 */
	protected abstract FileListAdapter createAdapter();

	/**
	 * A null adapter leaves the list showing what it showed before.
	 */
	void refreshFileList() {
		FileListAdapter adapter = createAdapter();
		if (adapter != null) {
			// The mode lives here, so each new adapter is given it.
			adapter.setSelectionMode(selectionMode);
			fileList.setAdapter(adapter);
		}
	}

	void openFile(File file) {
		FileHelper.openFile(this, file);
	}

	/**
	 * Action 2 deletes selectedFile.
	 */
	void performFileAction(int action) {
		// Cleared so a later action or dialog does not act on the deleted file.
		if (action == 2 && selectedFile != null) {
			FileHelper.deleteFiles(new Object[] { selectedFile });
			selectedFile = null;
		}
		refreshFileList();
	}

	void applySortOrder() {
		refreshFileList();
	}

	/**
	 * Called after a star of the list changed: a list of starred files drops the unstarred one.
	 */
	public void onStarredChanged() {
		refreshFileList();
	}

	/**
	 * Forgets the recent files.
	 */
	static void clearState() {
		FileHelper.clearRecentFiles();
	}

	/** A rename never replaces another file: onto an existing name it is refused with a message. */
	void renameSelectedFile() {
		String name = nameInput.getText().toString().trim();
		// A blank name, or no selected file, gives no target, so nothing is renamed.
		File target = selectedFile == null || name.length() == 0 ? null : new File(selectedFile.getParentFile(), name);
		// A target equal to selectedFile passes this check, and renameTo runs on it.
		if (target != null && target.exists() && !target.equals(selectedFile)) {
			Toast.makeText(this, R.string.file_exists, Toast.LENGTH_SHORT).show();
		} else if (target != null && selectedFile.renameTo(target)) {
			// The recent and starred lists hold the old path, so it is dropped from both.
			FileHelper.removeRecentFile(selectedFile);
			FileHelper.removeStarredFile(selectedFile);
			selectedFile = null;
		}
		refreshFileList();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 0:
			return new AlertDialog.Builder(this).setMessage(R.string.no_file_selected)
					.setPositiveButton(R.string.ok, new NoOpClickListener(this)).create();
		case 6:
			// onCreateDialog runs once per id. This EditText serves every later showing, and
			// onPrepareDialog refills it.
			nameInput = new EditText(this);
			nameInput.setSingleLine();
			return new AlertDialog.Builder(this).setTitle(R.string.rename).setView(nameInput)
					.setPositiveButton(R.string.ok, new RenameClickListener(this))
					.setNegativeButton(R.string.cancel, new NoOpClickListener(this)).create();
		case 8:
			// A message has to exist at build time for the setMessage in onPrepareDialog to show.
			return new AlertDialog.Builder(this).setTitle(R.string.details).setMessage("")
					.setPositiveButton(R.string.ok, new NoOpClickListener(this)).create();
		default:
			return super.onCreateDialog(id);
		}
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		// With no selected file, the dialog keeps what it showed last.
		if (selectedFile == null) {
			return;
		}
		if (id == 6) {
			nameInput.setText(selectedFile.getName());
		} else if (id == 8) {
			((AlertDialog) dialog).setMessage(getString(R.string.file_details, selectedFile.getAbsolutePath(),
					FileHelper.formatSize(selectedFile), FileHelper.formatModifiedTime(selectedFile)));
		}
	}
}
