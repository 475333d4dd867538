/*
 * Opens one table level at a fixed offset in a document's tables tree. redo raises the begin level
 * of a holder already at _position, or inserts a new holder one level above the table depth there.
 * undo lowers that level again and clears the holder once it is zero or below and no cell, row or
 * table properties remain. InsertTableUndoCommand.redo starts a table with the same branch logic.
 */
package com.lanrobex.office.word.docmodel.cmd;

import com.lanrobex.office.undoredo.UndoCommand;
import com.lanrobex.office.word.docmodel.impl.TablePropertiesHolder;
import com.lanrobex.office.word.docmodel.impl.TextDocument;
import com.lanrobex.office.word.docmodel.tree.IElementsTree;

public class StartTableUndoCommand extends UndoCommand {
	private static final long serialVersionUID = -5778202295360352858L;

	/**
	 * Raises the begin level of an existing holder at _position. Otherwise it inserts a holder one
	 * level above getTableDepth.
	 */
	@Override
	public final void redo() {

		final IElementsTree tablesTree = this._textDoc.getTablesTree();
		TablePropertiesHolder th;
		if (this._position == tablesTree.nextIndex(this._position)) {
			th = (TablePropertiesHolder) tablesTree.get(this._position);
			++th._beginElementLevel;
		} else {
			th = new TablePropertiesHolder();
			th._beginElementLevel = this._textDoc.getTableDepth(this._position) + 1;
			tablesTree.insert(th, this._position);
		}

	}

	@Override
	public final void undo() {
		final IElementsTree tablesTree = this._textDoc.getTablesTree();
		// Acts only when a holder sits at _position. For example, a holder inserted at depth 0 got
		// begin level 1, and undo brings it to 0; with no properties left, it is cleared.
		if (this._position == tablesTree.nextIndex(this._position)) {
			TablePropertiesHolder th = (TablePropertiesHolder) tablesTree.get(this._position);
			--th._beginElementLevel;
			if (th._beginElementLevel <= 0 && th._cellProperties == null && th._rowProperties == null
					&& th._tableProperties == null) {
				tablesTree.clearRange(this._position, this._position + 1);
			}
		}
	}

	public StartTableUndoCommand(TextDocument textDoc, int position) {
		super();
		_textDoc = textDoc;
		_position = position;
	}

	@Override
	public final void revert() {
		_textDoc = null;
	}

	TextDocument _textDoc;
	int _position;

}
