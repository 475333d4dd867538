/*
 * Runs one downward auto-scroll step of its EditorInputHandler on the UI thread; that step
 * reschedules this same instance every 40 ms.
 */
package com.lanrobex.office.word;

import com.lanrobex.office.ui.FileOpenActivity;
import com.lanrobex.office.ui.UiThreadTask;

final class AutoScrollDownTask extends UiThreadTask
{
	final EditorInputHandler owner;

	AutoScrollDownTask(EditorInputHandler handler, FileOpenActivity activity)
	{
		super(activity);
		this.owner = handler;
	}

	@Override
	protected final void execute()
	{
		EditorInputHandler.autoScrollDown(this.owner);
	}
}
