/*
 * Both undo and redo only report the stored position and length to the document's listeners
 * through notifyInserted. This lets a change that edits no text still have its range laid out
 * again.
 */
package com.lanrobex.office.word.docmodel.cmd;

import com.lanrobex.office.undoredo.UndoCommand;
import com.lanrobex.office.word.docmodel.impl.TextDocument;

/**
 * Parent class that only notifies the affected range.
 */
public class ChangeStyleCommand extends UndoCommand {
	private static final long serialVersionUID = 2516032940722442788L;

    private TextDocument _doc;
	private int _position;
	private int _length;

	protected ChangeStyleCommand(TextDocument doc, int position, int length){
		_doc = doc;
		_position = position;
		_length = length;
	}

	@Override
	public void revert() {
		_doc = null;
	}

	@Override
	public final void undo() {
        // Undo reuses redo because the same range needs a fresh layout in either direction.
        redo();
	}

	@Override
	public final void redo() {
        _doc.notifyInserted(_position, _length);
	}

}
