package com.lanrobex.office.word.docmodel;

/**
 * EmptyProgressListener implements every callback as a no-op and returns a null title.
 */
public interface ProgressListener {
	void onProgress(int percentage);
	void onStart2();
	void onPause2();
	void onResume2();
	void onFinish();
	void onError(Throwable e);
	String getPassword();
}
