package com.lanrobex.office.word.docmodel.cmd;

import com.lanrobex.office.word.docmodel.impl.TextDocument;
import com.lanrobex.office.word.docmodel.tree.IElementsTree;

/**
 * Undoable deletion of a text range from a document and its trees.
 */
public class DeleteTextUndoCommand extends TextDocumentUndoCommand {
	private static final long serialVersionUID = -3257431045769695219L;

	public int _start;
	public int _length;

	public DeleteTextUndoCommand(TextDocument doc, int start, int length){
		super(doc);
		_start = start;
		_length = length;
	}

	@Override
	public final void redo() {
		// call super
		super.redo();
		int end = _start + _length;
		// now delete the elements from each of the trees
		TextDocument doc = _textDocument;
		// Trees with their own delete command are skipped here; only the others are cut directly.
		if (_spanTreeUndoCommand == null) {
			doc._spansTree.removeRange(_start, end);
		}
		if (_paragraphsTreeUndoCommand == null) {
			doc._paragraphsTree.removeRange(_start, end);
		}
		if (_sectionTreeUndoCommand == null) {
			doc._sectionsTree.removeRange(_start, end);
		}
		if (_tableTreeUndoCommand == null) {
			// The tables tree is cut one position later than the other trees, e.g. start 4, length
			// 3 uses 5 and 8 instead of 4 and 7.
			doc._tablesTree.removeRange(_start + 1, end + 1);
		}
		// change document length of our listeners
		doc.notifyDeleted(_start, _length);
		// notify the affected paragraph
		if (_paragraphsTreeUndoCommand != null) {
			IElementsTree paragraphsTree = doc._paragraphsTree;
			int nextIndex = paragraphsTree.nextIndex(_start);
			// Refreshes from _start through the next boundary inclusive, e.g. boundary 12 from
			// start 5 gives length 8.
			doc.notifyInserted(_start, nextIndex - _start + 1);
		}
	}

	@Override
	public final void undo() {
		// call super
		super.undo();
		TextDocument doc = _textDocument;
		if (_spanTreeUndoCommand == null) {
			doc._spansTree.shift(_start, _length);
		}
		if (_paragraphsTreeUndoCommand == null) {
			doc._paragraphsTree.shift(_start, _length);
		}
		if (_sectionTreeUndoCommand == null) {
			doc._sectionsTree.shift(_start, _length);
		}
		if (_tableTreeUndoCommand == null) {
			// Shifted one position later, matching the cut in redo.
			doc._tablesTree.shift(_start + 1, _length);
		}
		// change document length
		doc.notifyTextInserted(_start, _length);
		// notify the affected paragraph

		if (_paragraphsTreeUndoCommand != null) {
			IElementsTree paragraphsTree = doc._paragraphsTree;
			// explicitely notify
			int end = _start + _length;
			// After undo the refresh starts at the end of the restored text, not at _start.
			int nextIndex = paragraphsTree.nextIndex(end);
			doc.notifyInserted(end, nextIndex - end + 1);
		}
	}
}
