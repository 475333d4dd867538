package com.lanrobex.office.word.docmodel.cmd;

import com.lanrobex.list.IntArrayList;
import com.lanrobex.office.word.docmodel.tree.IElementsTree;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Base class for delete operations that remove elements from trees.
 */
public abstract class DeleteCommand implements Serializable {
	private static final long serialVersionUID = 7277699318258500448L;
	/**
	 * Saved objects and positions are parallel lists: index i of one belongs to index i of the
	 * other.
	 */
	public ArrayList _restoreObjects = new ArrayList();
	public IntArrayList _restorePositions = new IntArrayList();
	public int _start;
	public int _length;

	public DeleteCommand(int start, int length) {
		_start = start;
		_length = length;
	}

	public final void addRestoreObject(Serializable obj, int pos) {
		_restoreObjects.add(obj);
		_restorePositions.add(pos);
	}

	public void clearRestore() {
		_restoreObjects.clear();
		_restorePositions.clear();
	}

	public void removeElements(IElementsTree tree) {
		tree.removeRange(_start, _start + _length);
	}

	/**
	 * This method restores the elements in this undo command to their
	 * original state
	 */
	public void restoreElements(IElementsTree tree) {
		// reopen the deleted range and reinsert the saved objects
		tree.shift(_start, _length);
		for (int i = 0; i < _restoreObjects.size(); ++i) {
			Object value = _restoreObjects.get(i);
			// Reinserted in saved order after the gap is reopened, so saved positions refer to the
			// restored layout.
			tree.insert(value, _restorePositions.get(i));
		}
	}
}
