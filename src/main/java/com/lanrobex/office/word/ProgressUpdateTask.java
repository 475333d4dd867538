/*
 * A UI-thread task that passes its public progress field to editor.setProgress. Set progress
 * before posting the task.
 */
package com.lanrobex.office.word;

import com.lanrobex.office.ui.UiThreadTask;

final class ProgressUpdateTask extends UiThreadTask {
	final WordEditor editor;

	public int progress;

	public ProgressUpdateTask(final WordEditor editor) {
		super(editor);
		this.editor = editor;
	}

	@Override
	protected final void execute() {
		this.editor.setProgress(this.progress);
	}
}
