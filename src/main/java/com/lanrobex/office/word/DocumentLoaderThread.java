/*
 * Builds a LoggedDocumentModel off the UI thread using the editor's temp files, and runs its
 * importer on the file at the given path. On success it posts DocumentLoadedTask, which reads the
 * document field. On a null path or an import exception it shows an error, clears the converter
 * and returns without posting.
 */
package com.lanrobex.office.word;

import com.lanrobex.office.exceptions.ErrorDialogs;
import com.lanrobex.office.word.convert.Importer;
import com.lanrobex.office.word.docmodel.impl.LoggedDocumentModel;

import java.io.File;

final class DocumentLoaderThread extends Thread {
	final WordEditor editor;

	private String path;

	private DocumentLoaderThread(final WordEditor editor, final String rawPath) {
		super();
		this.editor = editor;
		this.path = rawPath;
	}

	DocumentLoaderThread(final WordEditor editor, final String rawPath, final byte marker) {
		this(editor, rawPath);
	}

	LoggedDocumentModel document;

	@Override
	public final void run() {
		this.document = new LoggedDocumentModel(this.editor.tempFiles, true, true);
		// The editor is registered as the state listener before any import work starts.
		this.document.stateListener = this.editor;

		final Importer importer = this.document.getConverter();
		// With no converter, the import step is skipped and the empty model is posted directly.
		if (importer != null) {
			if (this.path == null) {
				ErrorDialogs.launchErrorActivity(this.editor,
						"documentPath is null");
				this.document.setConverter((Importer) null);
				return;
			}
			try {
				final File documentFile = new File(this.path);
				importer.initialize(documentFile, this.editor.tempFiles,
						this.editor);
			} catch (final Exception xcp) {
				ErrorDialogs.reportError(this.editor, xcp);
				this.document.setConverter((Importer) null);
				return;
			}
		}

		new DocumentLoadedTask(this, this.editor).postToUiThread();
	}
}
