package com.lanrobex.handwriting.explorer.panel;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

/**
 * A tap on the home panel (recent, starred, local) or on a storage root.
 */
final class PanelItemClickListener implements AdapterView.OnItemClickListener {
	final OfficeLocalFile activity;

	PanelItemClickListener(OfficeLocalFile activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> l, View v, int position, long id) {
		if (activity.screen == OfficeLocalFile.HOME) {
			// Row 0 is RECENT, row 1 STARRED and row 2 STORAGE.
			activity.showScreen(position + OfficeLocalFile.RECENT, null);
		} else {
			// storageRoots holds paths as strings, in the order StorageListAdapter shows them.
			activity.openFile(new File((String) activity.storageRoots.get(position)));
		}
	}
}
