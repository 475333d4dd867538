package com.lanrobex.office.word.docmodel;

/**
 * A no-op ProgressListener whose getPassword returns null. Only onCanceled, onCompleted and onError can
 * be overridden.
 */
public class EmptyProgressListener implements ProgressListener {

	@Override
	public void onCanceled() {
	}

	@Override
	public final void onProgress(int progress) { }

	@Override
	public final void onExportStarted() { }

	@Override
	public void onCompleted() {
	}

	@Override
	public final void onImportStarted() {
	}

	@Override
	public final String getPassword() {
		return null;
	}

	@Override
	public void onError(Throwable e) {
	}
}
