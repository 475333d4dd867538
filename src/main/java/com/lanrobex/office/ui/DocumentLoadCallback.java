/*
 * Receives the outcome of a background stream copy started by FileOpenActivity. Every outcome
 * clears the activity's currentLoader. An error opens the error screen with the message appended.
 * Success records the document and hands the copied file to the activity.
 */
package com.lanrobex.office.ui;

import android.net.Uri;

import com.lanrobex.office.documentLoader.LoadListener;
import com.lanrobex.office.exceptions.ErrorDialogs;
import com.lanrobex.office.resourceids.StringIds;

import java.io.File;

public final class DocumentLoadCallback implements LoadListener {
	final FileOpenActivity activity;
	File file;
	String type;
	String name;
	Uri uri;

	public DocumentLoadCallback(FileOpenActivity activity, File file, String type, String decodedName, Uri realUri) {
		this.activity = activity;
		this.file = file;
		this.type = type;
		name = decodedName;
		uri = realUri;
	}

	@Override
	public final void onCanceled() {
		activity.currentLoader = null;
	}

	@Override
	public final void onError(Throwable th) {
		activity.currentLoader = null;
		ErrorDialogs.launchErrorActivity(activity, activity.getString(StringIds.fileOpenError) + th.getMessage());
	}

	@Override
	public final void onComplete() {
		activity.currentLoader = null;
		Uri dataUri = Uri.fromFile(file);
		activity.documentInfo.populate(uri, name, true, dataUri.getPath());
		activity.onDocumentReady(dataUri, this.type);
	}
}
