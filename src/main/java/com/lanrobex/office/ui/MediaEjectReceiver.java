/*
 * Warns the user when ejected storage holds the open document or the activity's temp path, by
 * opening the error screen with the ejected path.
 */
package com.lanrobex.office.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanrobex.office.exceptions.ErrorDialogs;
import com.nine.word.R;

final class MediaEjectReceiver extends BroadcastReceiver {
	final FileOpenActivity activity;

	MediaEjectReceiver(FileOpenActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_MEDIA_EJECT)) {
			// tempPath comes from an extra on the intent that started the activity and may be
			// null.
			String tempPath = activity.getIntent().getStringExtra("com.lanrobex.office.TEMP_PATH");
			String ejectedPath = intent.getData().getPath();
			String ejectedPrefix;
				
			// The trailing slash keeps the prefix match exact. Ejecting /mnt/sdcard gives
			// /mnt/sdcard/, which does not match /mnt/sdcard2/a.doc.
			if (!ejectedPath.endsWith("/")){
	        	ejectedPrefix = ejectedPath + "/";
	        } else {
	        	ejectedPrefix = ejectedPath;
	        }
				
	        if (((tempPath != null) && (tempPath.startsWith(ejectedPrefix))) || (activity.documentInfo.path != null && activity.documentInfo.path.startsWith(ejectedPrefix))){
	        	ErrorDialogs.launchErrorActivity(activity, String.format(activity.getString(R.string.an_include_path_format), ejectedPath));
		     }
		}
	}
}
