/*
 * Callbacks for import and export start, progress, cancellation, completion and errors, plus a
 * password query.
 */
package com.lanrobex.office.word.docmodel;

public interface ProgressListener {
	void onProgress(int percentage);
	void onCanceled();
	void onImportStarted();
	void onCompleted();
	void onExportStarted();
	void onError(Throwable e);
	String getPassword();
}
