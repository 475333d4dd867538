/*
 * A UI-thread task that shows a word count. When it runs, it hands the pending WordCounter to the
 * static WordCountDialog.showCounts.
 */
package com.lanrobex.office.word;

import com.lanrobex.office.ui.FileOpenActivity;
import com.lanrobex.office.ui.UiThreadTask;

final class DialogActionTask extends UiThreadTask {
	final WordCountDialog dialog;
	private final WordCounter pending;

	DialogActionTask(final WordCountDialog dialog, final FileOpenActivity fileOpenActivity,
			final WordCounter pending) {
		super(fileOpenActivity);
		this.dialog = dialog;
		this.pending = pending;
	}

	@Override
	protected final void execute() {
		WordCountDialog.showCounts(this.pending);
	}
}
