/*
 * UI-thread task that sets the editor's activity result to -1 (Activity.RESULT_OK) and then passes
 * the stored Throwable to ErrorDialogs.reportError.
 */
package com.lanrobex.office.word;

import com.lanrobex.office.exceptions.ErrorDialogs;
import com.lanrobex.office.ui.FileOpenActivity;
import com.lanrobex.office.ui.UiThreadTask;

final class ErrorDialogTask extends UiThreadTask
{
	final WordEditor editor;

	ErrorDialogTask(WordEditor wordeditor, FileOpenActivity fileopenactivity, Throwable throwable)
	{
		super(fileopenactivity);
		editor = wordeditor;
		error = throwable;
	}

	@Override
	protected final void execute()
	{
		editor.setResult(-1);
		ErrorDialogs.reportError(editor, error);
	}

	private final Throwable error;
}
