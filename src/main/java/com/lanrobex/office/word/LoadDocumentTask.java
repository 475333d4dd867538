/*
 * A UI-thread task that calls the static WordEditor.loadDocument for its editor when it is
 * executed.
 */
package com.lanrobex.office.word;

import com.lanrobex.office.ui.FileOpenActivity;
import com.lanrobex.office.ui.UiThreadTask;

final class LoadDocumentTask extends UiThreadTask {
	final WordEditor editor;

	LoadDocumentTask(final WordEditor editor, final FileOpenActivity fileOpenActivity) {
		super(fileOpenActivity);
		this.editor = editor;
	}

	@Override
	protected final void execute() {
		WordEditor.loadDocument(this.editor);
	}
}
