/*
 * Records an insertion of characters into a TextDocument and keeps the document's element trees
 * and range lists in line with it. insertText performs the insertion through the text tree and
 * keeps the undo command that returns, then shifts every other tree and range list by the inserted
 * length. redo repeats both steps, and undo reverses the text and removes the same ranges with the
 * same offsets.
 */
package com.lanrobex.office.word.docmodel.cmd;

import com.lanrobex.office.undoredo.UndoCommand;
import com.lanrobex.office.word.docmodel.impl.TextDocument;
import com.lanrobex.office.word.docmodel.tree.IElementsTree;

/**
 * An undo command that handles adding chars to the text range
 */
public class InsertTextUndoCommand extends UndoCommand {
	public TextDocument _textDocument;
	public int _position;
	public int _length;
	public boolean _expandLeftSpan;
	public UndoCommand _textTreeUndoCommand;

	public final void insertText(int position, CharSequence text, boolean expandLeftSpan, TextDocument text2) {
		_textDocument = text2;
		// The text tree's own undo command is kept so that redo and undo can replay just the
		// character change.
		_textTreeUndoCommand = text2._text.insertTextUndoable(position, text, null);
		_position = position;
		_length = text.length();
		_expandLeftSpan = expandLeftSpan;
		shiftTrees();
	}

	@Override
	public void revert() {
		_textDocument = null;
		_textTreeUndoCommand = null;
	}

	@Override
	public void redo() {
		_textTreeUndoCommand.redo();
		shiftTrees();
	}

	private void shiftTrees() {
		final int position = _position;
		final int length = _length;
		final TextDocument doc = _textDocument;
		doc._paragraphsTree.shift(position, length);
		doc._sectionsTree.shift(position, length);
		// With _expandLeftSpan the span tree shift starts one position earlier, at position-1. At
		// position 0 there is nothing to the left, so the plain shift is used.
		if (_expandLeftSpan && position > 0) {
			doc._spansTree.shift(position - 1, length);
		} else {
			doc._spansTree.shift(position, length);
		}
		// Tables tree entries are keyed one past the text offset, as in InsertTableUndoCommand, so
		// the shift starts at position+1.
		doc._tablesTree.shift(position + 1, length);
		doc._comments.shiftRanges(position, length);
		doc._bookmarks.shiftRanges(position, length);
		doc._fields.shiftRanges(position, length);

		doc.notifyTextInserted(position, length);
	}

	@Override
	public void undo() {
		_textTreeUndoCommand.undo();
		final int position = _position;
		final int length = _length;
		final TextDocument doc = _textDocument;
		// Removes exactly the ranges shiftTrees shifted, with the same left-span and
		// one-past-offset rules, so redo and undo stay symmetric.
		doc._paragraphsTree.removeRange(position, position + length);
		doc._sectionsTree.removeRange(position, position + length);
		if (_expandLeftSpan && position > 0) {
			doc._spansTree.removeRange(position - 1, position + length - 1);
		} else {
			doc._spansTree.removeRange(position, position + length);
		}
		IElementsTree tablesTree = doc._tablesTree;
		tablesTree.removeRange(position + 1, position + length + 1);
		doc._comments.deleteRange(position, length);
		doc._bookmarks.deleteRange(position, length);
		doc._fields.deleteRange(position, length);

		_textDocument.notifyDeleted(_position, _length);
	}

	private static final long serialVersionUID = -2682947544218273528L;
}
