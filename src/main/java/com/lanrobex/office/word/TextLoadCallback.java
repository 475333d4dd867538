/*
 * Callback that LoaderThread calls on its own thread with the shared WordCounter.
 */
package com.lanrobex.office.word;

public interface TextLoadCallback {
	public void onBufferReady(WordCounter buffer);
}
