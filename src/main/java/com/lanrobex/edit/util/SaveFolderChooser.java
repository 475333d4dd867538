/*
 * Activity that lets the user pick a folder, starting from the path given in the intent extra
 * "Folder". It lists the non-hidden subdirectories of the current folder, sorted by
 * FileNameComparator. ItemClickListener handles navigation and OkClickListener confirms the
 * choice, and both work directly on its files, currentFolder and listView fields. Every exit
 * reports result code 100 with a "Folder" extra.
 */
package com.lanrobex.edit.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ListView;

import com.lanrobex.office.resourceids.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class SaveFolderChooser extends Activity {

	ListView listView;
	private Button okButton;
	ArrayList files;
	File currentFolder;
	private final String rootPath = "/sdcard";
	private String initialFolder;

	@Override
	@SuppressWarnings("unchecked")
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN.
		getWindow().setFlags(1024, 1024);
		setContentView(R.layout.save_folder_chooser);
		listView = (ListView) findViewById(R.id.folder_list);
		okButton = (Button) findViewById(R.id.ok_button);
		final Intent intent = getIntent();
		initialFolder = intent.getStringExtra("Folder");
		// The "Folder" extra must be present; new File throws NullPointerException on null.
		currentFolder = new File(initialFolder);
		// Only directories are listed.
		File[] nextFiles = currentFolder.listFiles(new DirectoryFilter(this));
		files = new ArrayList();

		populateList(nextFiles, files);

		listView.setAdapter(new FolderAdapter(this, files, currentFolder, isAtRoot()));
		listView.setBackgroundColor(-1);
		okButton.setOnClickListener(new OkClickListener(this));
		listView.setOnItemClickListener(new ItemClickListener(this));
		setTitle(currentFolder.getAbsolutePath() + "/");
	}

	@SuppressWarnings("unchecked")
	final void populateList(final File[] nextFiles, final ArrayList f_files) {
		// Cleared first so the same list can be refilled on each navigation. An unreadable folder
		// (null from listFiles) lists nothing.
		f_files.clear();
		for (int i = 0; nextFiles != null && i < nextFiles.length; ++i) {
			if (!nextFiles[i].isHidden())
				f_files.add(nextFiles[i]);
		}
		// Sorting runs after hidden entries are filtered out, so only the visible folders are
		// ordered.
		Collections.sort(f_files, new FileNameComparator(this));
	}

	final boolean isAtRoot() {
		// The root is matched as an exact string, so a path that differs only by a trailing slash
		// does not count as the root.
		return currentFolder.getAbsolutePath().equals("/sdcard");
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			final Intent intent = new Intent();
			// Back reports the starting folder rather than the browsed one, with its last
			// character cut off. For example, "/sdcard/Docs/" becomes "/sdcard/Docs". An empty
			// extra would make substring throw.
			intent.putExtra("Folder", initialFolder.substring(0, initialFolder.length() - 1));
			setResult(100, intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
