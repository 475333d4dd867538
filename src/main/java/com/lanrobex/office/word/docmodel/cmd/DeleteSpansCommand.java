package com.lanrobex.office.word.docmodel.cmd;

import com.lanrobex.office.word.docmodel.impl.PropertiesHolder;
import com.lanrobex.office.word.docmodel.tree.IElementsTree;

import java.io.Serializable;

public class DeleteSpansCommand extends DeleteCommand {

	private static final long serialVersionUID = -8936039508759907875L;

	// was there data set?
	public boolean _firstSpanSet = false;


	public DeleteSpansCommand(int start, int length) {
		super(start, length);
	}

	@Override
	public final void clearRestore(){
		super.clearRestore();
		_firstSpanSet = false;
	}

	/**
	 * Inserts the first span holder before the range, if one was set, and
	 * then removes the range.
	 *
	 * @param tree
	 */
	@Override
	public final void removeElements(IElementsTree tree) {
		if(_firstSpanSet){
			// Places the saved first holder at _start-1, just before the removed range.
			tree.insert(_restoreObjects.get(0), _start-1);
		}
		super.removeElements(tree);
	}
	/**
	 * Sets the holder to be placed before the deleted range, keeping a
	 * previously set one among the objects to restore.
	 */
	public final void setFirstSpanHolder(PropertiesHolder obj, int pos)
	{
		if(!_restoreObjects.isEmpty()){
			if(_restoreObjects.get(0) != obj){
				// A different holder takes slot 0; the previous one moves to the end so it is
				// still restored.
				addRestoreObject((Serializable)_restoreObjects.get(0), _restorePositions.get(0));
				_restoreObjects.set(0, obj);
				_restorePositions.set(0, pos);
			}
		}
		else{
			addRestoreObject(obj, pos);
		}
		// Set even when obj is already in slot 0.
		_firstSpanSet = true;
	}

	/**
	 * This method restores the elements in this undo command to their
	 * original state
	 */
	@Override
	public final void restoreElements(IElementsTree tree)
	{
		// undo the insert we did at start.
		if(_firstSpanSet){
			// Clears the holder inserted at _start-1 before the base restore reopens the range.
			tree.clearRange(_start -1, _start);
		}
		super.restoreElements(tree);
	}
}
