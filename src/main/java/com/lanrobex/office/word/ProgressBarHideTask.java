/*
 * UI-thread task that hides the editor activity's progress bar when executed.
 */
package com.lanrobex.office.word;

import com.lanrobex.office.ui.FileOpenActivity;
import com.lanrobex.office.ui.UiThreadTask;

final class ProgressBarHideTask extends UiThreadTask
{

	ProgressBarHideTask(WordEditor wordEditor, FileOpenActivity activity)
	{
		super(activity);
		editor = wordEditor;
	}

	@Override
	protected final void execute()
	{
		editor.setProgressBarVisibility(false);
	}
	final WordEditor editor;
}
