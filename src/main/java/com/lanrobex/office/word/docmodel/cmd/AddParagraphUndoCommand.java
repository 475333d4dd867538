package com.lanrobex.office.word.docmodel.cmd;

import com.lanrobex.office.undoredo.UndoCommand;
import com.lanrobex.office.word.docmodel.impl.PropertiesHolder;
import com.lanrobex.office.word.docmodel.impl.TextDocument;
import com.lanrobex.office.word.docmodel.tree.IElementsTree;

/**
 * Adds a paragraph in the middle or end of a document.
 *
 * Specifies how to undo/redo adding a paragraph in the middle or end of a document.
 */
public class AddParagraphUndoCommand extends UndoCommand {
	/**
	 * Written to serialized undo history; changing it makes previously saved commands unreadable.
	 */
	private static final long serialVersionUID = -7110967096917100725L;

	public PropertiesHolder _properties;
	public int _position;
	public TextDocument _textDocument;

	@Override
	public final void revert() {
		_properties = null;
		_textDocument = null;
	}

	@Override
	public final void undo() {
		// simply clear the paragraph position
		IElementsTree tree = _textDocument._paragraphsTree;
		// Clears only the single boundary entry at _position, merging the paragraph back into its
		// neighbour.
		tree.clearRange(_position, _position+1);
		// notify our listeners of the affected range
		int cleared = tree.previousIndex(_position) + 1;
		int nextIndex = tree.nextIndex(_position) + 1;

		_textDocument.notifyInserted(cleared, nextIndex - cleared);
	}

	@Override
	public final void redo() {
		// insert the paragraph.
		IElementsTree paragraphsTree = _textDocument._paragraphsTree;
		// get how many paragraphs define our style now
		int cleared = paragraphsTree.previousIndex(_position) + 1;
		int nextIndex = paragraphsTree.nextIndex(_position) + 1;
		// insert the paragraph
		paragraphsTree.insert(_properties, _position);
		// simulate the insertion for our listeners
		_textDocument.notifyInserted(cleared, nextIndex-cleared);
	}
}
