package com.lanrobex.office.word.docmodel.cmd;

import com.lanrobex.office.word.docmodel.impl.TablePropertiesHolder;
import com.lanrobex.office.word.docmodel.properties.ElementPropertiesType;
import com.lanrobex.office.word.docmodel.tree.IElementsTree;
import com.lanrobex.office.word.docmodel.tree.OffsetListIterator;

/**
 * Delete command for the tables tree.
 */

public class DeleteTablesUndoCommand extends DeleteCommand {
	private static final long serialVersionUID = 3125600487614995019L;

	/**
	 * Number of table levels beginning at _start; 0 leaves the neighbouring holder alone.
	 */
	private int _beginsAtStart = 0;

	/**
	 * Whether the last redo left the begin level of the neighbouring holder unchanged. The first
	 * removal (TextDocument.collectTableDeletes) always lowers it.
	 */
	private boolean _levelKept = false;

	public DeleteTablesUndoCommand(int start, int length) {
		super(start, length);
	}

	/**
	 * Removes the range and then lowers the begin level of the holder just
	 * before it by the levels that began at the start.
	 *
	 * @param tree
	 */
	@Override
	public final void removeElements(IElementsTree tree) {
		super.removeElements(tree);
		_levelKept = true;
		// if the tree at _start specified a table begin that starts at the
		// beginning of this command, we need to update it.
		if(_beginsAtStart > 0){
			OffsetListIterator it = tree.iterator(_start-1);
			// Adjusted only when a holder sits exactly at _start-1 and has no table properties of
			// its own.
			if(it.getOffset() == _start -1){
				TablePropertiesHolder holder = (TablePropertiesHolder) it.next();
				if(holder.isMissingProperties(ElementPropertiesType.tableProperties)){
					// reduce level
					int newWidth = holder.getTableDepth() - _beginsAtStart;
					// A depth that would drop to 0 or below is not applied, e.g. depth 2 with 3
					// begins leaves the holder unchanged.
					if(newWidth > 0){
						holder.setBeginElementLevel(newWidth);
						_levelKept = false;
					}
				}
			}
		}
	}

	public final void setBeginsAtStart(int beginsAtStart) {
		// Ignored unless positive and _start is at least 1, so the lookup at _start-1 stays at
		// index 0 or above.
		if(beginsAtStart > 0 && _start >= 1){
			_beginsAtStart = beginsAtStart;
		}
	}

	/**
	 * Raises the begin level of the holder just before the range again and
	 * restores the elements. Nothing is restored if that holder is not there
	 * or does not qualify.
	 */
	@Override
	public final void restoreElements(IElementsTree tree)
	{
		if(_beginsAtStart > 0){
			// get the holder at _start -1
			OffsetListIterator start = tree.iterator(_start-1);
			// With no qualifying holder at _start-1, nothing is restored, not even the saved
			// elements.
			if(start.getOffset() != _start -1){
				return;
			}
			TablePropertiesHolder holder = (TablePropertiesHolder) start.next();
			if(holder.isMissingProperties(ElementPropertiesType.tableProperties)){
				// Adds back the removed levels, e.g. depth 1 with 2 begins gives 3.
				if(!_levelKept){
					int tabledepth = holder.getTableDepth() + _beginsAtStart;
					holder.setBeginElementLevel(tabledepth);
				}
			}
			else{
				return;
			}
		}
		super.restoreElements(tree);
	}
}
