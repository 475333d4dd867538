package com.lanrobex.office.word.docmodel.impl;

import com.lanrobex.office.undoredo.UndoCommand;

import java.io.Serializable;

public class RangesTree$RangeAddUndoCommand
		extends
			UndoCommand
{
	@Override
	public final void revert()
	{
		// Drops the range reference, so redo has nothing to add after this.
		_range = null;
	}

	/**
	 * An empty range is reported with length 1 so that its position still gets a notification.
	 * Undo and redo report the same span.
	 */
	private void applyToDocument()
	{
		if (_doc == null)
			return;
		if (_startPos != _endPos)
			_doc.notifyInserted(_startPos, _endPos - _startPos);
		else
			_doc.notifyInserted(_startPos, 1);
	}

	@Override
	public void redo()
	{
		tree.addRange(_startPos, _endPos, _range);
		applyToDocument();
	}

	@Override
	public void undo()
	{
		tree.removeRange(_startPos, _endPos, _range);
		applyToDocument();
	}

	protected int _startPos;
	protected int _endPos;
	protected Serializable _range;
	protected TextDocument _doc;
	final RangesTree tree;

	private static final long serialVersionUID = 932813837749344123L;

	protected RangesTree$RangeAddUndoCommand(RangesTree tree)
	{
		this.tree = tree;
	}

}
