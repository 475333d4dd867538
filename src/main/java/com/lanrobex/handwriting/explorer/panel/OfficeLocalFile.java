/*
 * Switches one list between five screens: the home panel, recent files, starred files, storage
 * roots and a folder. showScreen sets screen and currentDir and swaps the click listeners and the
 * adapter. For the file screens, refreshFileList asks createAdapter for the adapter. openFile and
 * onBackPressed move between folders, and rootDir marks where Back stops climbing.
 */
package com.lanrobex.handwriting.explorer.panel;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.nine.word.R;
import com.lanrobex.handwriting.explorer.FileHelper;
import com.lanrobex.handwriting.explorer.StorageHelper;
import com.lanrobex.handwriting.explorer.adapter.ActivitySelectAdapter;
import com.lanrobex.handwriting.explorer.adapter.FileListAdapter;
import com.lanrobex.handwriting.explorer.adapter.ItemSelectAdapter;
import com.lanrobex.handwriting.explorer.adapter.OfficePanelAdapter;
import com.lanrobex.handwriting.explorer.adapter.StorageListAdapter;
import com.lanrobex.handwriting.explorer.update.OfficeFileService;
import com.lanrobex.handwriting.explorer.update.UpdateCheckTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The app's start. Started with the extra ROOT (a folder path) it browses that folder; else it
 * shows the home panel: recent files, starred files, and the storage roots to browse. Back goes
 * up one folder, and from the folder it began with, home (or out when started with ROOT).
 * Dialog 10 picks the sort order.
 */
public final class OfficeLocalFile extends BaseActivity {
	/**
	 * PanelItemClickListener opens home position p as screen p + RECENT, so RECENT, STARRED and
	 * STORAGE must stay consecutive and in the panel's order.
	 */
	static final int HOME = 0;
	static final int RECENT = 1;
	static final int STARRED = 2;
	static final int STORAGE = 3;
	static final int FOLDER = 4;

	int screen;
	/**
	 * The folder that browsing began in; Back never climbs above it.
	 */
	File rootDir;
	File currentDir;
	ArrayList storageRoots;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new MessageHandler(this);
		findViewById(R.id.new_button).setOnClickListener(new SdCardCheckClickListener(this));
		String root = getIntent().getStringExtra("ROOT");
		if (root != null) {
			rootDir = new File(root);
			showScreen(FOLDER, rootDir);
		} else {
			showScreen(HOME, null);
			// savedInstanceState is null only on a fresh start, so a recreated activity does not
			// check again.
			if (savedInstanceState == null) {
				// At the app's start: a silent update check, and the service that deletes a
				// downloaded update package.
				new UpdateCheckTask(this).execute();
				startService(new Intent(this, OfficeFileService.class));
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// A document may have been saved, starred or opened meanwhile.
		refreshFileList();
	}

	void showScreen(int screen, File folder) {
		this.screen = screen;
		currentDir = folder;
		// Cleared so that the menu's actions and dialogs cannot act on a file from the previous
		// screen.
		selectedFile = null;
		// RECENT, STARRED and FOLDER list files and get the select and delete buttons and the
		// long-press menu; HOME and STORAGE hide all of these.
		boolean files = screen != HOME && screen != STORAGE;
		actionButton.setVisibility(files ? View.VISIBLE : View.GONE);
		findViewById(R.id.delete_button).setVisibility(files ? View.VISIBLE : View.GONE);
		fileList.setOnItemLongClickListener(files ? new FileItemLongClickListener(this) : null);
		if (files) {
			fileList.setOnItemClickListener(new FileItemClickListener(this));
			refreshFileList();
		} else {
			fileList.setOnItemClickListener(new PanelItemClickListener(this));
			if (screen == HOME) {
				fileList.setAdapter(new OfficePanelAdapter(this));
			} else {
				// External storage comes first, and each other root is added only when its path
				// string is not already in the list.
				storageRoots = new ArrayList();
				storageRoots.add(Environment.getExternalStorageDirectory().getAbsolutePath());
				String[] roots = StorageHelper.getStorageRoots();
				for (int i = 0; i < roots.length; i++) {
					if (!storageRoots.contains(roots[i])) {
						storageRoots.add(roots[i]);
					}
				}
				fileList.setAdapter(new StorageListAdapter(this, storageRoots));
			}
		}
		setTitle(screen == FOLDER ? folder.getAbsolutePath() : getString(R.string.app_name));
	}

	@Override
	protected FileListAdapter createAdapter() {
		// HOME and STORAGE return null, so refreshFileList, which onRestart calls on every screen,
		// leaves their panel adapter in place.
		switch (screen) {
		case RECENT:
			return new ActivitySelectAdapter(this, new ArrayList(FileHelper.getRecentFiles2()));
		case STARRED:
			return new ActivitySelectAdapter(this, new ArrayList(FileHelper.getStarredFiles()));
		case FOLDER:
			File[] files = currentDir.listFiles();
			// listFiles gives null when the folder cannot be read or is not a directory, and the
			// screen then shows an empty list.
			if (files == null) {
				files = new File[0];
			}
			return new ItemSelectAdapter(this, Arrays.asList(FileHelper.sortFiles(files, sortOrder)));
		default:
			return null;
		}
	}

	@Override
	void openFile(File file) {
		if (file.isDirectory()) {
			// A folder reached from a storage root or from the recent or starred list becomes the
			// new root. A folder opened inside another folder keeps the old root.
			if (screen != FOLDER) {
				rootDir = file;
			}
			showScreen(FOLDER, file);
		} else {
			super.openFile(file);
		}
	}

	@Override
	public void onBackPressed() {
		// For example, with rootDir /sdcard and currentDir /sdcard/a/b, Back goes to /sdcard/a,
		// then to /sdcard, then home, or out of the activity when it was started with ROOT.
		if (screen == FOLDER && !currentDir.equals(rootDir) && currentDir.getParentFile() != null) {
			showScreen(FOLDER, currentDir.getParentFile());
		} else if (screen != HOME && getIntent().getStringExtra("ROOT") == null) {
			showScreen(HOME, null);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.explorer_options, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_sort) {
			// Sorting is requested through the handler as message 10; dialog 10 below lists the
			// orders.
			handler.sendEmptyMessage(10);
			return true;
		} else if (item.getItemId() == R.id.menu_feedback) {
			startActivity(new Intent(this, OfficeFeedback.class));
			return true;
		} else if (item.getItemId() == R.id.menu_check_update) {
			// The manual check: it also tells "up to date".
			showDialog(201209);
			new UpdateCheckTask(this).execute(getString(R.string.check_update));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 10) {
			return new AlertDialog.Builder(this).setTitle(R.string.sort_order)
					.setItems(R.array.sort_orders, new SortOrderClickListener(this)).create();
		}
		if (id == 201209) {
			ProgressDialog dialog = new ProgressDialog(this);
			dialog.setMessage(getString(R.string.checking_update));
			dialog.setIndeterminate(true);
			return dialog;
		}
		return super.onCreateDialog(id);
	}
}
