/*
 * Stores one cell, row or table property set at a position in the document's tables tree. Redo
 * fills the slot matching the type, either in the holder already sitting exactly at that position
 * or in a new holder, and inserts that holder. Undo clears the same slot and removes the holder
 * once it has no begin level and no property sets left.
 */
package com.lanrobex.office.word.docmodel.cmd;

import com.lanrobex.office.undoredo.UndoCommand;
import com.lanrobex.office.word.docmodel.impl.TablePropertiesHolder;
import com.lanrobex.office.word.docmodel.impl.TextDocument;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.ElementPropertiesType;
import com.lanrobex.office.word.docmodel.tree.IElementsTree;

public class EndTableElementUndoCommand extends UndoCommand {
	private static final long serialVersionUID = 6474538371543539272L;

	private TextDocument _textDoc;
	private ElementProperties _properties;
	private int _position;
	private ElementPropertiesType _type;

	public EndTableElementUndoCommand(TextDocument textDoc, int position, ElementProperties properties, ElementPropertiesType type){
		_textDoc = textDoc;
		_position = position;
		_properties = properties;
		_type = type;
	}

	@Override
	public final void revert() {
		_textDoc = null;
		_properties = null;
	}

	@Override
	public final void undo() {
		IElementsTree tree = _textDoc.getTablesTree();
		// nextIndex returns the position itself only when a holder sits exactly there; otherwise
		// undo has nothing to clear.
		if(_position == tree.nextIndex(_position)){
			TablePropertiesHolder tph = (TablePropertiesHolder) tree.get(_position);
			if(_type == ElementPropertiesType.cellProperties){
				tph._cellProperties = null;
			}
			else if(_type == ElementPropertiesType.tableRowProperties){
				tph._rowProperties = null;
			}
			else if(_type == ElementPropertiesType.tableProperties){
				tph._tableProperties = null;
			}

			// if the holder is now empty, clear.
			if(tph._beginElementLevel <= 0 && tph._cellProperties == null &&
					tph._rowProperties == null && tph._tableProperties == null){
				// Only an empty holder is removed, so a holder that still marks a table begin or
				// carries another property set stays.
				tree.clearRange(_position, _position + 1);
			}
		}
	}

	@Override
	public final void redo() {
		// get the properties holder at the position
		IElementsTree tableTree = _textDoc.getTablesTree();
		// The depth is read before the insert, so a new holder takes the nesting level already in
		// force at this position.
		int tabledepth = _textDoc.getTableDepth(_position);
		int nextIndex = tableTree.nextIndex(_position);
		TablePropertiesHolder tph = null;
		if (_position == nextIndex) {
			tph = (TablePropertiesHolder) tableTree.get(_position);
		} else {
			// No holder sits exactly here, so a fresh one is made rather than changing the holder
			// that covers the position from earlier.
			tph = new TablePropertiesHolder();
			tph._tableLevel = tabledepth;
		}
		// put the table properties in the appropriate holder;
		if (_type == ElementPropertiesType.cellProperties) {
			tph._cellProperties = _properties;
		} else if (_type == ElementPropertiesType.tableRowProperties) {
			tph._rowProperties = _properties;
		} else if (_type == ElementPropertiesType.tableProperties) {
			tph._tableProperties = _properties;
		}
		// insert the holder in the tree.
		tableTree.insert(tph, _position);
	}
}
