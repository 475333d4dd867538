/*
 * After a save, marks the save finished, refreshes the title, shows a toast and re-enables the
 * view with id 6 if one exists. It then calls saveAndExit when finishOnSave is set.
 */
package com.lanrobex.office.word;

import android.widget.Toast;

import com.lanrobex.office.ui.FileOpenActivity;
import com.lanrobex.office.ui.UiThreadTask;

final class ReopenTask extends UiThreadTask
{
	final WordEditor editor;
	ReopenTask(WordEditor wordeditor, FileOpenActivity fileopenactivity)
	{
		super(fileopenactivity);
		editor = wordeditor;
	}

	@Override
	protected final void execute()
	{
		WordEditor.saveFinished(editor);
		editor.updateTitle();
		Toast.makeText(editor, ResourceStrings.reopenedMessage, Toast.LENGTH_SHORT).show();
		// findViewById returns null when no view has id 6, and the check then skips setEnabled.
		if (editor.findViewById(6) != null)
		{
			editor.findViewById(6).setEnabled(true);
		}

		if (editor.finishOnSave)
		{
			editor.saveAndExit();
		}
	}
}
