/*
 * Decides which editor activity to start for the launching intent, gives it a temp directory, and
 * handles the editor's result. onCreate routes the recover, new-document and view/edit actions.
 * Existing temp directories are looked up and claimed through DocumentRecoveryManager and can lead
 * to another task, a recovery prompt or a fresh start. startEditor records tempDirPath and starts
 * the editor for result with request code 0, and onActivityResult either deletes that directory
 * and finishes or offers the recovery list. Dialog state and the launched temp path are saved and
 * restored across recreation, and resultPending makes onResume handle a result that was not
 * delivered.
 */
package com.lanrobex.office.word;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lanrobex.buffer.FileUtils;
import com.lanrobex.office.recovery.DocumentRecoveryManager;
import com.lanrobex.office.recovery.DocumentRecoveryManager.TempDirInUseException;
import com.lanrobex.office.recovery.RecoveryInfo;
import com.lanrobex.tempFiles.TempDir;
import com.lanrobex.tempFiles.TempFileFactory;

import java.util.ArrayList;

public class EditorLauncher extends Activity {

	/**
	 * Ids passed to showDialog and removeDialog and switched on in onCreateDialog.
	 */
	private static final int DIALOG_OPEN_IN_OTHER_TASK = 1;
	private static final int DIALOG_OPEN_RECOVERED_DOCUMENT = 2;
	private static final int DIALOG_CHOOSE_RECOVERED_DOCUMENT = 3;
	private static final int DIALOG_BAD_EXTERNAL_STORAGE_STATE = 4;

	/**
	 * Task id returned by claimTempDir when another task holds the document's temp directory;
	 * saved across recreation.
	 */
	protected int otherTaskId;
	/**
	 * Recovery record shown by the recovered-document and bad-storage dialogs; only its temp path
	 * is saved, and onCreate reloads the record from it.
	 */
	protected RecoveryInfo recoveryInfo;
	/**
	 * Items for the recovery chooser; onCreateDialog requires it to be non-null before that dialog
	 * is built.
	 */
	protected ArrayList recoveryDirs;

	/**
	 * Temp directory of the editor started last; non-null means its result has not been handled
	 * yet, and onActivityResult resets it.
	 */
	protected String tempDirPath;
	/**
	 * Set on pause or restore while an editor result is outstanding, so onResume handles the
	 * result if onActivityResult was not called.
	 */
	protected boolean resultPending;

	/**
	 * 
	 * @return the editor activity class to start, or null
	 */
	protected Class getEditorClass() {
		// Subclasses supply the editor here; the new and edit paths call getSimpleName() on it and
		// put it in the Intent, so they need a non-null class.
		return null;
	}

	/**
	 * Reuses the launching intent's action and data, so the editor opens the same document this
	 * launcher received.
	 */
	protected final void launchWithTempPath(String tempDirPath) {
		Intent intent = getIntent();
		startEditor(intent.getAction(), intent.getData(), getEditorClass(), tempDirPath);
	}

	private void startEditor(String action, Uri data, Class klass, String tempPath) {
		// Explicit intent: the action and data are kept, but the component is always klass.
		Intent intent = new Intent(action, data, this, klass);
		// Copies every extra of the launching intent; TEMP_PATH is put afterwards, so it replaces
		// any value under the same key.
		intent.putExtras(getIntent());
		intent.putExtra("com.lanrobex.office.TEMP_PATH", tempPath);
		// Recorded before starting, so that onPause marks a pending result and onActivityResult
		// knows which directory belongs to the result.
		tempDirPath = tempPath;
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 0, which startEditor uses, is handled here.
		if (requestCode != 0) {
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
		// Null means no editor is outstanding, for example a result already handled, so a repeated
		// call does nothing.
		if (tempDirPath != null) {
			// A successful editor run leaves nothing to recover: the directory is cleared,
			// unregistered and deleted, and the launcher ends.
			if (resultCode == Activity.RESULT_OK) {
				cleanUpTempDir(tempDirPath);
				finish();
			} else {
				// Otherwise the directory is kept only if it holds loaded recovery data; its claim
				// is released so it can be listed and picked again.
				RecoveryInfo info = DocumentRecoveryManager.getRecoveryInfo(this, tempDirPath);
				if (info != null && info.isLoaded()) {
					DocumentRecoveryManager.releaseTempDir(this, tempDirPath);
					showRecoveryChooser();
				} else {
					cleanUpTempDir(tempDirPath);
					finish();
				}
			}
			// Reset after both branches so that the onResume replay does not handle the same
			// result twice.
			tempDirPath = null;
			resultPending = false;
		}
	}

	/**
	 * Shows the list of recoverable documents, or finishes when there is none.
	 */
	private void showRecoveryChooser() {
		ArrayList dirs = DocumentRecoveryManager.getRecoveryData(this);
		if (dirs != null) {
			if (dirs != null) {
				// Removing first makes onCreateDialog rebuild the chooser from the new list
				// instead of reusing the cached dialog.
				removeDialog(DIALOG_CHOOSE_RECOVERED_DOCUMENT);
				recoveryDirs = dirs;
				showDialog(DIALOG_CHOOSE_RECOVERED_DOCUMENT);
			}
		} else {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// The fields are restored so that recreated dialogs and the onResume check see the
			// state from before recreation.
			otherTaskId = savedInstanceState.getInt("other_task_id");
			String otherTempPath = savedInstanceState.getString("other_temp_dir_path");
			if (otherTempPath != null) {
				recoveryInfo = DocumentRecoveryManager.getRecoveryInfo(this, otherTempPath);
			}
			recoveryDirs = (ArrayList) savedInstanceState.getSerializable("recovery_dirs");
			tempDirPath = savedInstanceState.getString("launched_temp_dir_path");
			// A saved launched path means an editor was running when this instance was destroyed,
			// so its result is treated as pending.
			if (tempDirPath != null) {
				resultPending = true;
			}
		}
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			// A recreated instance has already routed its intent; routing again would create or
			// claim temp directories twice.
			return;
		}

		final String action = getIntent().getAction();
		// Without an action there is nothing to open.
		if (action == null) {
			finish();
			return;
		}
		try {
			// 恢复模式：选择要恢复的文档
			if ("com.lanrobex.office.Intent.RECOVER_DOCUMENT".equalsIgnoreCase(action)) {
				showRecoveryChooser();
			}
			// 新建文档
			if ("com.lanrobex.office.Intent.NEW_DOCUMENT".equalsIgnoreCase(action) || action.startsWith("com.lanrobex.new")) {
				// The new document's directory sits under the external storage root and is named
				// after the editor class, for example root + "WordEditor_newDoc"; it is registered
				// with a null URI.
				String monitor = TempFileFactory.createTempDir(this, FileUtils.externalStorageRoot() + getEditorClass().getSimpleName() + "_newDoc").getDirectory().getPath();
				DocumentRecoveryManager.registerTempDir(this, monitor, null, getEditorClass());
				launchWithTempPath(monitor);
			}
			// 打开文档（非恢复模式）
			if (Intent.ACTION_VIEW.equalsIgnoreCase(action) || action.startsWith("com.lanrobex.edit")) {
				Uri origUri = getIntent().getData();
				// Lookup, claim and registration run in one transaction; it is marked successful
				// only when no exception occurs, and the finally block always ends it.
				DocumentRecoveryManager.beginRecoveryTransaction(this);
				try {
				String tempPath = DocumentRecoveryManager.findTempPath(this, origUri);
				if (tempPath != null) {
					int taskId = DocumentRecoveryManager.claimTempDir(this, tempPath);
					// claimTempDir returns the owning task's id; a different id means another task
					// has this document open, so the user is asked first.
					if (taskId != getTaskId()) {
						otherTaskId = taskId;
						showDialog(DIALOG_OPEN_IN_OTHER_TASK);
					} else {
						RecoveryInfo info = DocumentRecoveryManager.getRecoveryInfo(this, tempPath);
						if (info != null) {
							// Loaded recovery data triggers a prompt before it is reused;
							// otherwise handleRecoveryInfo restarts the editor on the same
							// directory.
							if (info.isLoaded()) {
								if (info != null) {
									recoveryInfo = info;
									showDialog(DIALOG_OPEN_RECOVERED_DOCUMENT);
								}
							} else {
								handleRecoveryInfo(info);
							}
						}
					}
				} else {
					// No temp directory is known for this URI, so one is created from the URI's
					// path and registered with the URI for later recovery.
					String monitor = TempFileFactory.createTempDir(this, origUri.getPath()).getDirectory().getPath();
					DocumentRecoveryManager.registerTempDir(this, monitor, origUri, getEditorClass());
					launchWithTempPath(monitor);
				}
				DocumentRecoveryManager.markTransactionSuccessful(this);
				} finally {
					DocumentRecoveryManager.endRecoveryTransaction(this);
				}
			}
			return;
		} catch (SQLiteException e) {
			finish();
		} catch (TempDirInUseException e) {
			finish();
		}
	}

	/**
	 * Handle the document defined by RecoveryInfo.
	 */
	protected final void handleRecoveryInfo(RecoveryInfo info) {
		// Picks one of three outcomes: a storage warning when the files sit on unmounted external
		// storage, a fresh open when no data is loaded, and a recovery launch when data is loaded.
		if (info == null)
			return;
		String tempPath = info.getTempPath();
		Uri originalUri = info.getOriginalUri();
		String path = FileUtils.externalStorageRoot();
		// Only paths under the external root count, and a URI only when it is a file URI; a
		// content URI never triggers the warning.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& (tempPath.startsWith(path) || (originalUri != null && FileUtils.isFileUri(originalUri) && originalUri.getPath().startsWith(path)))) {
			if (info != null) {
				removeDialog(DIALOG_BAD_EXTERNAL_STORAGE_STATE);
				recoveryInfo = info;
				showDialog(DIALOG_BAD_EXTERNAL_STORAGE_STATE);
			}
		} else if (!info.isLoaded()) {
			// Unloaded data is discarded, then the editor opens the original URI, or a new
			// document when no URI was recorded.
			TempFileFactory.getTempDir(tempPath).clear();
			if (originalUri != null) {
				startEditor(Intent.ACTION_VIEW, originalUri, info.getActivityClass(), tempPath);
			} else {
				startEditor("com.lanrobex.office.Intent.NEW_DOCUMENT", null, info.getActivityClass(), tempPath);
			}
		} else {
			// Loaded data is passed to the editor as a recovery launch together with the original
			// URI.
			startEditor("com.lanrobex.office.Intent.RECOVER_DOCUMENT", originalUri, info.getActivityClass(), tempPath);
		}
	}

	/**
	 * Handle the document defined by the temp directory.
	 */
	protected final void handleTempDirPath(String tempPath) {
		// A directory without a recovery record gives null, which handleRecoveryInfo ignores.
		handleRecoveryInfo(DocumentRecoveryManager.getRecoveryInfo(this, tempPath));
	}

	protected static void clearTempDir(String tempPath) {
		// Empties the directory but keeps it on disk and in the recovery registry.
		TempFileFactory.getTempDir(tempPath).clear();
	}

	protected final void cleanUpTempDir(String tempDirPath) {
		// Order: the contents are cleared, the directory is removed from the registry, and then
		// the directory itself is deleted.
		TempDir temp = TempFileFactory.getTempDir(tempDirPath);
		temp.clear();
		DocumentRecoveryManager.removeTempDir(this, tempDirPath);
		temp.delete();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_OPEN_IN_OTHER_TASK: {
			Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(ResourceStrings.other_task_title);
			builder.setMessage(ResourceStrings.other_task_message);
			// One handler takes both buttons and cancellation.
			TaskBringToFrontHandler handler = new TaskBringToFrontHandler(this);
			builder.setPositiveButton(ResourceStrings.positive_button, handler);
			builder.setNegativeButton(ResourceStrings.negative_button, handler);
			builder.setOnCancelListener(handler);
			dialog = builder.create();
			break;
		}
		case DIALOG_OPEN_RECOVERED_DOCUMENT: {
			Builder builder = new Builder(this);
			builder.setTitle(ResourceStrings.alert_title);
			builder.setMessage(ResourceStrings.recovered_document_message);
			RecoveryDialogHandler handler = new RecoveryDialogHandler(this);
			builder.setPositiveButton(ResourceStrings.positive_button, handler);
			builder.setNegativeButton(ResourceStrings.negative_button, handler);
			builder.setOnCancelListener(handler);
			dialog = builder.create();
			break;
		}
		case DIALOG_CHOOSE_RECOVERED_DOCUMENT: {
			Builder builder = new Builder(this);
			ArrayList recoveryDirs2 = recoveryDirs;
			if (recoveryDirs2 == null) {
				// showRecoveryChooser sets recoveryDirs before showing this dialog, and onCreate
				// restores it, so null here breaks that order.
				throw new AssertionError();
			}
			builder.setTitle(ResourceStrings.recovery_list_title);
			final RecoveryListHandler handler = new RecoveryListHandler(this, (byte) 0);
			builder.setPositiveButton(ResourceStrings.recovery_list_button, handler);
			builder.setOnCancelListener(handler);
			View view = LayoutInflater.from(this).inflate(Layouts.recovery_list_dialog, null);
			ListView listView = (ListView) view.findViewById(ResourceIds.recovery_list);
			View headerView = LayoutInflater.from(this).inflate(Layouts.recovery_list_item, null);
			ArrayAdapter arrayAdapter = new ArrayAdapter(this, Layouts.recovery_list_item, ResourceIds.recovery_list_item_text, recoveryDirs2);
			// The header is not selectable, and list positions given to the handler count it as
			// position 0; it is added before setAdapter, which older platform versions require.
			listView.addHeaderView(headerView, null, false);
			listView.setOnCreateContextMenuListener(handler);
			listView.setAdapter(arrayAdapter);
			listView.setOnItemClickListener(handler);
			builder.setView(view);
			dialog = builder.create();
			break;
		}
		case DIALOG_BAD_EXTERNAL_STORAGE_STATE: {
			Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(ResourceStrings.alert_title);
			// The message tells storage shared with another host apart from storage that is
			// unavailable for other reasons; this dialog has only a positive button.
			if (!Environment.MEDIA_SHARED.equals(Environment.getExternalStorageState())) {
				builder.setMessage("unavailable*(&(external_storage((");
			} else {
				builder.setMessage("shared*(&(external_storage((");
			}
			RecoveryDialogHandler handler = new RecoveryDialogHandler(this);
			builder.setOnCancelListener(handler);
			builder.setPositiveButton(ResourceStrings.positive_button, handler);
			dialog = builder.create();
			break;
		}
		default: {
			dialog = super.onCreateDialog(id);
		}
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		// Managed dialogs are dropped so that none outlives this instance with stale handlers.
		removeDialog(DIALOG_OPEN_IN_OTHER_TASK);
		removeDialog(DIALOG_OPEN_RECOVERED_DOCUMENT);
		removeDialog(DIALOG_CHOOSE_RECOVERED_DOCUMENT);
		removeDialog(DIALOG_BAD_EXTERNAL_STORAGE_STATE);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Starting the editor pauses this activity, so a launched editor marks its result as
		// pending here.
		if(tempDirPath != null){
			resultPending = true;
		}
	}

	// Handles an editor result that was not delivered while paused.
	@Override
	protected void onResume() {
		super.onResume();
		if (resultPending) {
			// Result code 0 is RESULT_CANCELED, so this follows the unsuccessful path: the
			// recovery list if data is loaded, otherwise cleanup.
			onActivityResult(0, 0, null);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("other_task_id", otherTaskId);
		if (recoveryInfo != null) {
			// Only the record's temp path is stored; onCreate looks the record up again from it.
			outState.putString("other_temp_dir_path", recoveryInfo.getTempPath());
		}
		outState.putSerializable("recovery_dirs", recoveryDirs);
		outState.putString("launched_temp_dir_path", tempDirPath);
	}

}
