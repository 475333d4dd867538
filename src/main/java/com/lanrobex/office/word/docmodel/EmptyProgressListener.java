package com.lanrobex.office.word.docmodel;

/**
 * A no-op ProgressListener whose getPassword returns null. Only onStart2, onResume2 and onError can
 * be overridden.
 */
public class EmptyProgressListener implements ProgressListener {

	@Override
	public void onStart2() {
	}

	@Override
	public final void onProgress(int progress) { }

	@Override
	public final void onFinish() { }

	@Override
	public void onResume2() {
	}

	@Override
	public final void onPause2() {
	}

	@Override
	public final String getPassword() {
		return null;
	}

	@Override
	public void onError(Throwable e) {
	}
}
