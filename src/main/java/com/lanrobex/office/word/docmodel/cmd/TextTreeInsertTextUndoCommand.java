package com.lanrobex.office.word.docmodel.cmd;

import com.lanrobex.office.undoredo.UndoCommand;
import com.lanrobex.office.word.docmodel.tree.TextTree;

/**
 * An undo command that inserted chars into the text tree. Undo cuts them out again and keeps the
 * cut pieces, which redo puts back.
 */
public class TextTreeInsertTextUndoCommand extends UndoCommand {
	private static final long serialVersionUID = 1L;
	int _startPos;
	int _length;
	TextTree _tree;
	TextTreeDeleteTextUndoCommand _removed;

	public TextTreeInsertTextUndoCommand(TextTree tree, int startPos, int length) {
		super();
		_tree = tree;
		_startPos = startPos;
		_length = length;
	}

	/**
	 * True when an insert at position continues this one.
	 */
	public final boolean endsAt(int position) {
		return position == _startPos + _length;
	}

	public final void extend(int length) {
		_length += length;
	}

	@Override
	public final void undo() {
		_removed = _tree.recordDelete(_startPos, _length);
	}

	@Override
	public final void redo() {
		_removed.undo();
		_removed = null;
	}

	@Override
	public final void revert() {
		_tree = null;
		_removed = null;
	}
}
