/*
 * Handles a tap on a folder row by moving the chooser to the tapped folder or to its parent. It
 * then relists that folder's visible subdirectories into chooser.files, installs a new
 * FolderAdapter and sets the title to the new path.
 */
package com.lanrobex.edit.util;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;
import java.util.ArrayList;

final class ItemClickListener implements AdapterView.OnItemClickListener {

	final SaveFolderChooser chooser;

	ItemClickListener(SaveFolderChooser chooser) {
		this.chooser = chooser;
	}

	@Override
	public final void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
		Log.i("f_files.size()", new StringBuilder().append(chooser.files.size()).toString());
		// Outside the root, row 0 is the parent placeholder and takes the else branch. At the
		// root, row 0 is a real folder.
		if (position != 0 || chooser.isAtRoot()) {
			chooser.currentFolder = (File) chooser.files.get(position);
			// listFiles returns null for a folder it cannot read, and populateList then leaves the
			// list empty.
			final File[] nextFiles = chooser.currentFolder.listFiles(new DirectoryFilter(chooser));

			for (int i = 0; nextFiles != null && i < nextFiles.length; ++i)
				Log.i("nextFiles.get(i)", nextFiles[i].getAbsolutePath());

			// Refills the same list in place, which also removes the old placeholder; the new
			// adapter inserts a fresh placeholder when not at the root.
			chooser.populateList(nextFiles, chooser.files);
			chooser.listView.setAdapter(new FolderAdapter(chooser, chooser.files, chooser.currentFolder, chooser.isAtRoot()));
			chooser.setTitle((new StringBuilder()).append(chooser.currentFolder.getAbsolutePath()).append("/").toString());
			chooser.listView.invalidate();
		}
		else {
			final File parentFolder = chooser.currentFolder.getParentFile();
			// At the top of the file system there is no parent, so the tap does nothing.
			if (parentFolder == null)
				return;
			chooser.currentFolder = parentFolder;
			File nextFiles[] = chooser.currentFolder.listFiles(new DirectoryFilter(chooser));
			chooser.files = new ArrayList();
			chooser.populateList(nextFiles, chooser.files);
			chooser.listView.setAdapter(new FolderAdapter(chooser, chooser.files, chooser.currentFolder, chooser.isAtRoot()));
			chooser.setTitle((new StringBuilder()).append(chooser.currentFolder.getAbsolutePath()).append("/").toString());
			chooser.listView.invalidate();
		}
	}

}
