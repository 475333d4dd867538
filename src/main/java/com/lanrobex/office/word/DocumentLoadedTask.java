/*
 * Runs on the UI thread after DocumentLoaderThread has built a model. It installs that model into
 * the editor and view, marks it with state 1, and restores editor state and the toolbar.
 */
package com.lanrobex.office.word;

import com.lanrobex.office.ui.FileOpenActivity;
import com.lanrobex.office.ui.UiThreadTask;
import com.lanrobex.office.word.docmodel.RangeEditor;

final class DocumentLoadedTask extends UiThreadTask {
	final DocumentLoaderThread loader;

	DocumentLoadedTask(final DocumentLoaderThread loader, final FileOpenActivity fileOpenActivity) {
		super(fileOpenActivity);
		this.loader = loader;
	}

	@Override
	protected final void execute() {
		// The model must be assigned first, because initDocumentHandler and the root-range lookup
		// below both read editor.documentModel.
		this.loader.editor.documentModel = this.loader.document;
		this.loader.editor.initDocumentHandler();

		final RangeEditor rootRange = this.loader.editor.documentModel.getRootRange();
		this.loader.editor.getWordView().setDocumentState(rootRange, this.loader.editor.documentModel);

		this.loader.editor.documentModel.setState(1);

		WordEditor.onDocumentLoaded(this.loader.editor);
		this.loader.editor.setProgressBarVisibility(false);
		WordEditor.restoreEditorState(this.loader.editor);
		this.loader.editor.initToolbar();
		// The refresh is skipped when no current view is set yet.
		if (this.loader.editor.currentView != null) {
			this.loader.editor.currentView.refresh();
		}
	}
}
