/*
 * Records a deletion of _length chars at _startPos from a TextTree. redo deletes them again, and
 * undo puts the saved pieces back through replacePieces. addPiece collects pieces only after
 * markReplaceStart has been called. mergeCommand folds in a deletion whose range ends where this
 * one starts, as checked by endsAt.
 */
package com.lanrobex.office.word.docmodel.cmd;

import com.lanrobex.office.undoredo.UndoCommand;
import com.lanrobex.office.word.docmodel.tree.TextPiece;
import com.lanrobex.office.word.docmodel.tree.TextTree;

import java.util.Vector;

/**
 * An undo command that removes chars from the text tree
 */
public class TextTreeDeleteTextUndoCommand extends UndoCommand {
	private static final long serialVersionUID = 3578266044571309743L;
	int _startPos;
	int _length;
	TextTree _tree;
	Vector _pieces;

	/**
	 * -1 means markReplaceStart has not been called, and addPiece ignores pieces until it is.
	 */
	int _replaceStartPos = -1;
	int _replaceEndPos;

	public final void addPiece(TextPiece piece) {
		if (_replaceStartPos != -1) {
			_pieces.add(piece);
			_replaceEndPos += piece.length();
		}
	}

	public final boolean endsAt(int position, int length) {
		return position + length == _startPos;
	}

	@Override
	public final void revert() {
		_tree = null;
	}

	public final void mergeCommand(TextTreeDeleteTextUndoCommand command) {
		_startPos = command._startPos;
		_length += command._length;
		int d = command._replaceStartPos;
		int i = 0;
		// The other command's pieces are put in front until its offset reaches this one's replace
		// start. For example, with the other starting at 10 with pieces of lengths 3 and 2 and
		// this one at 15, both are put in front, d reaches 15, and the start becomes 10.
		while (d < _replaceStartPos) {
			TextPiece piece = (TextPiece) command._pieces.elementAt(i);
			d += piece.length();
			_pieces.add(i++, piece);
		}
		if (d == _replaceStartPos) {
			if (command._replaceStartPos < _replaceStartPos) {
				_replaceStartPos = command._replaceStartPos;
			}
		}
	}

	@Override
	public final void redo() {
		_tree.deleteText(_startPos, _length);
	}

	public final void markReplaceStart(int totalLength) {
		_replaceStartPos = totalLength;
		_replaceEndPos = totalLength;
	}

	@Override
	public final void undo() {
		// The count passed is the span of the saved pieces minus the deleted length; for example,
		// pieces spanning 5 chars with _length 2 give 3.
		_tree.replacePieces(_replaceStartPos, _replaceEndPos - _replaceStartPos - _length, _length, _pieces);
	}

	public TextTreeDeleteTextUndoCommand(TextTree tree, int startPos, int length) {
		super();
		_startPos = startPos;
		_length = length;
		_tree = tree;
		_pieces = new Vector();
	}
}
