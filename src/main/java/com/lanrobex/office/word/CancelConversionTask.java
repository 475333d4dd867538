/*
 * Runs on the UI thread through UiThreadTask and clears the document model's converter by passing
 * null; the cast picks the Importer overload of setConverter.
 */
package com.lanrobex.office.word;

import com.lanrobex.office.ui.FileOpenActivity;
import com.lanrobex.office.ui.UiThreadTask;
import com.lanrobex.office.word.convert.Importer;

final class CancelConversionTask extends UiThreadTask {
	final WordEditor editor;

	CancelConversionTask(final WordEditor editor, final FileOpenActivity fileOpenActivity) {
		super(fileOpenActivity);
		this.editor = editor;
	}

	@Override
	protected final void execute() {
		this.editor.documentModel.setConverter((Importer) null);
	}
}
