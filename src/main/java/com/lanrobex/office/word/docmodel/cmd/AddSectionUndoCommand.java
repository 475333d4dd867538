package com.lanrobex.office.word.docmodel.cmd;

import com.lanrobex.office.undoredo.UndoCommand;
import com.lanrobex.office.word.docmodel.impl.PropertiesHolder;
import com.lanrobex.office.word.docmodel.impl.TextDocument;
import com.lanrobex.office.word.docmodel.tree.IElementsTree;

/**
 * Adds a section in the middle or end of a document.
 * @see com.lanrobex.office.word.docmodel.cmd.AddParagraphUndoCommand
 * Specifies how to undo/redo adding a section in the middle or end of a document.
 */
public class AddSectionUndoCommand extends UndoCommand {
	private static final long serialVersionUID = 1803267873565952904L;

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
		// simply clear the section position
		IElementsTree tree = _textDocument._sectionsTree;
		// Clears only the single boundary entry at _position, merging the section back into its
		// neighbour.
		tree.clearRange(_position, _position+1);
		// notify our listeners of the affected range
		int cleared = tree.previousIndex(_position) +1;
		int nextIndex = tree.nextIndex(_position) +1;

		_textDocument.notifyInserted(cleared, nextIndex - cleared);
	}

	@Override
	public final void redo() {
		// insert the section.
		IElementsTree tree = _textDocument._sectionsTree;
		// get how many sections define our style now
		int cleared = tree.previousIndex(_position) + 1;
		int nextIndex = tree.nextIndex(_position) + 1;
		// insert the section
		tree.insert(_properties, _position);
		// simulate the insertion for our listeners
		_textDocument.notifyInserted(cleared, nextIndex-cleared);
	}
}
