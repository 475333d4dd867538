package com.lanrobex.office.word.docmodel.cmd;

import com.lanrobex.office.undoredo.UndoCommand;
import com.lanrobex.office.word.docmodel.impl.TextDocument;

import java.io.Serializable;

public class UndoViewStateCommand extends UndoCommand {
	private static final long serialVersionUID = 1L;

	/**
	 * The view state is applied only on undo and only while the document has an owner. redo does
	 * nothing.
	 */
	@Override
	public final void undo() {
		if (this._textDocument.owner != null) {
			this._textDocument.owner.setViewState(this._viewState);
		}
	}

	@Override
	public final void redo() {
	}

	public TextDocument _textDocument;

	public Serializable _viewState;

	@Override
	public final void revert() {
		this._textDocument = null;
		this._viewState = null;
	}
}
