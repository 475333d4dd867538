/*
 * Runs on the UI thread when the long-press timer fires, and shows the word view's context menu if
 * the document's lock state lacks value 2.
 */
package com.lanrobex.office.word;

import com.lanrobex.office.ui.FileOpenActivity;

final
class ContextMenuTask extends com.lanrobex.office.ui.UiThreadTask {
	
	final TouchController owner;
	
	ContextMenuTask(final TouchController owner, final FileOpenActivity activity) {
		super(activity);
		this.owner = owner;
	}
		
	@Override
	protected final
	void execute() {
		boolean enabled = ((owner.editor.documentModel.getLockState() & 2) == 0);
		if(enabled) {
			// A null task means the press was cancelled first. Clearing it marks the press as used
			// up.
			if(owner.longPressTask!=null) {
				owner.longPressTask=null;
				owner.editor.getWordView().showContextMenu();
				owner.contextMenuShowing = true;
			}
		}
	}
	
}
