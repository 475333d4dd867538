/*
 * Holds a document and its layout and runs a LoaderThread that counts the document's text into one
 * shared WordCounter. The WordCounter serves as both the lock and the wait/notify monitor for the
 * loader's state. start launches the thread, wake and setListener reschedule a count, and stop
 * makes the running thread exit.
 */
package com.lanrobex.office.word;

import android.os.SystemClock;

import com.lanrobex.office.word.docmodel.DocumentTree;
import com.lanrobex.office.word.view.format.LayoutBoxTree;

public final class BackgroundTextLoader {

	final DocumentTree document;
	final LayoutBoxTree layoutManager;
	final WordCounter pageBuffer = new WordCounter();
	
	/**
	 * Time on the elapsedRealtime clock, in ms, at which the next count starts. A negative value
	 * means no count is pending; the loader sets it to -1 when it begins.
	 */
	long wakeTime;
	
	/**
	 * The running loader compares itself to this reference, so clearing or replacing it makes that
	 * loader return at its next check.
	 */
	LoaderThread loaderThread;
	TextLoadCallback listener;
	
	public BackgroundTextLoader(DocumentTree doc, LayoutBoxTree lm) {
		document = doc;
		layoutManager = lm;
	}

	private void scheduleAt(final long delay) {
		if(delay<0) {
			throw new AssertionError();
		}
		synchronized(pageBuffer) {
			wakeTime = SystemClock.elapsedRealtime()+delay;
			pageBuffer.notifyAll();
		}
	}

	public WordCounter getPageBuffer() {
		return pageBuffer;
	}
	
	public void wake() {
		synchronized(pageBuffer) {
			// Without a listener, the recount is put off by 10 seconds. With a listener, it starts
			// at once.
			scheduleAt(listener==null?10000:0);
		}
	}
	
	public void setListener(TextLoadCallback listener) {
		synchronized(pageBuffer) {
			this.listener = listener;
			if(listener!=null && wakeTime>=0) {
				scheduleAt(0);
			}
		}
	}
	
	public void start() {
		synchronized(pageBuffer) {
			// Installing the new runnable under the lock makes any earlier LoaderThread see itself
			// replaced and exit.
			loaderThread = new LoaderThread(this);
			scheduleAt(0);
		}
		new Thread(loaderThread).start();
	}

	public void stop() {
		synchronized(pageBuffer) {
			loaderThread = null;
			pageBuffer.notifyAll();
		}
	}
}
