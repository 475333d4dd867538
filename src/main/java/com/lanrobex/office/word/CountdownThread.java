/*
 * Sleeps in one-second steps until remainingSeconds reaches zero, then calls
 * view.onCountdownFinished. reset() sets the count back to 3 from another thread, which pushes the
 * callback later.
 */
package com.lanrobex.office.word;

final class CountdownThread extends Thread {
	final WordEditorView view;

	int remainingSeconds = 3;

	CountdownThread(final WordEditorView view) {
		super();
		this.view = view;
	}

	public final void reset() {
		this.remainingSeconds = 3;
	}

	@Override
	public final void run() {
		try {
			while (this.remainingSeconds != 0) {
				Thread.sleep(1000);
				--this.remainingSeconds;
			}
			this.view.onCountdownFinished();
		} catch (final InterruptedException e) {
			e.printStackTrace();
		}
		super.run();
	}
}
