package com.lanrobex.office.word.docmodel.impl;

import com.lanrobex.list.IntArrayList;
import com.lanrobex.office.word.docmodel.tree.IElementsTree;
import com.lanrobex.office.word.docmodel.tree.OffsetListIterator;

import java.io.Serializable;
import java.util.ArrayList;

public class RangesTree$RangeDeleteUndoCommand implements Serializable
{
	private RangesTree$RangeDeleteUndoCommand()
	{
	}

	RangesTree$RangeDeleteUndoCommand(byte b)
	{
		this();
	}

	/**
	 * Drops the saved holders, so a later undo restores no marks.
	 */
	public final void clearDeleted()
	{
		_deletedPositions.clear();
		_deletedHolders.clear();
	}

	public final void redo(RangesTree tree)
	{
		tree.deleteRange(_startPos, _length);
	}

	/**
	 * Saves holder objects at offsets [startPos, endPos) together with their original offsets,
	 * with no copies.
	 */
	static void collectHolders(RangesTree$RangeDeleteUndoCommand command, IElementsTree tree, int startPos, int endPos)
	{
		OffsetListIterator iter = tree.iterator(startPos);
		while (iter.hasNext())
		{
			int curPos = iter.getOffset();
			if (curPos >= endPos)
				break;
			command._deletedHolders.add((RangeElementHolder) iter.next());
			command._deletedPositions.add(curPos);
		}
	}

	/**
	 * Reverses deleteRange. The empty mark that deleteRange left at _startPos is cleared, space is
	 * reopened, and the saved holders go back to their recorded offsets.
	 */
	public final void undo(RangesTree tree)
	{
		IElementsTree elementsTree;
		if (tree._emptyRanges != null)
		{
			elementsTree = tree._emptyRanges;
			elementsTree.clearRange(_startPos, _startPos + 1);
			elementsTree.shift(_startPos, _length);
			int i = 0;
			while (i < _emptyCount)
			{
				RangeElementHolder holder = (RangeElementHolder) _deletedHolders.get(i);
				elementsTree.insert(holder, _deletedPositions.get(i));
				i++;
			}

		}
		else if (_emptyCount != 0)
			return;
		elementsTree = tree._ranges;
		elementsTree.shift(_startPos, _length);
		int j = _emptyCount;
		while (j < _deletedHolders.size())
		{
			RangeElementHolder holder = (RangeElementHolder) _deletedHolders.get(j);
			elementsTree.insert(holder, _deletedPositions.get(j));
			j++;
		}
		// Restores the boundary before the deleted text, then merges it if that run equals the
		// first restored run holder.
		if (_startPos > 0 && _emptyCount < _deletedHolders.size())
		{
			if (elementsTree.nextIndex(_startPos - 1) >= _startPos)
			{
				RangeElementHolder holder = tree.getHolderAt(_startPos + _length);
				elementsTree.insert(holder.copy(), _startPos - 1);
			}
			RangeElementHolder holder = (RangeElementHolder) elementsTree.get(_startPos - 1);
			if (holder.equals(_deletedHolders.get(_emptyCount)))
				elementsTree.clearRange(_startPos - 1, _startPos);
		}
	}

	IntArrayList _deletedPositions = new IntArrayList();
	ArrayList<RangeElementHolder> _deletedHolders = new ArrayList<RangeElementHolder>();
	int _emptyCount;
	int _startPos;
	int _length;

	private static final long serialVersionUID = 3201168036614433341L;
}
