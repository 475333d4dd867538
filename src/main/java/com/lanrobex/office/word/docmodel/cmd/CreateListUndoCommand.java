/*
 * Records one list's properties. Redo appends them to the end of the context's elementProperties
 * list, and undo removes the last entry of that list again.
 */
package com.lanrobex.office.word.docmodel.cmd;

import com.lanrobex.office.undoredo.UndoCommand;
import com.lanrobex.office.word.docmodel.impl.LoggedDocumentModel;
import com.lanrobex.office.word.docmodel.impl.TextDocument;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;

public class CreateListUndoCommand extends UndoCommand {
	private static final long serialVersionUID = 6839803791282668557L;

	private TextDocument _txtDoc;
	private ElementProperties _listProps;

	public CreateListUndoCommand(TextDocument doc, ElementProperties listProps){
		// Both fields stay null unless the document and the properties are both given, so neither
		// is kept without the other.
		_txtDoc = null;
		_listProps = null;
		if (doc != null && listProps != null) {
			_txtDoc = doc;
			_listProps = listProps;
		}
	}

	@Override
	public final void revert() {
		_txtDoc = null;
		_listProps = null;
	}

	@Override
	public final void undo() {
		// get the context
		LoggedDocumentModel context = _txtDoc.getContext();
		int size = context.elementProperties.size();
		// This removes whatever is last, not the stored properties. It relies on redo's entry
		// still being at the end, so commands must be undone in reverse order of their redos.
		context.elementProperties.remove(size - 1);
	}

	@Override
	public final void redo() {
		_txtDoc.getContext().elementProperties.add(_listProps);
	}
}
