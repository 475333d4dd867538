/*
 * Runs editor actions on the thread of the Looper this Handler was created on, chosen by
 * message.what. Codes other than 1 to 4 are ignored.
 */
package com.lanrobex.office.word;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lanrobex.office.word.dialog.TableSizeDialog;

final class EditorMessageHandler extends Handler {
	final WordEditor editor;

	EditorMessageHandler(final WordEditor editor) {
		super();
		this.editor = editor;
	}

	@Override
	public final void handleMessage(final Message message) {
		final Intent imageIntent;

		switch (message.what) {
		case 1:
			// Code 1 is the message sent by the periodic timer tasks. It hides the page scroller.
			this.editor.pageScroller.setVisibility(View.GONE);
			break;
		case 2:
			this.editor.getWordView().viewImpl.endMeasure();
			break;
		case 3:
			imageIntent = new Intent(Intent.ACTION_GET_CONTENT);
			imageIntent.addCategory(Intent.CATEGORY_OPENABLE);
			imageIntent.setType("image/*");
			// Request code 0 means the picked image comes back to the editor's onActivityResult
			// with requestCode 0.
			this.editor.startActivityForResult(imageIntent, 0);
			break;
		case 4:
			TableSizeDialog.create(this.editor, this.editor).show();
			break;
		}
	}
}
