package com.lanrobex.office.word.docmodel.impl;

/**
 * Inverse of an add: redo removes the range and undo adds it back.
 */
public class RangesTree$RangeRemoveUndoCommand
		extends
			RangesTree$RangeAddUndoCommand
{
	@Override
	public final void redo()
	{
		super.undo();
	}

	@Override
	public final void undo()
	{
		super.redo();
	}

	private static final long serialVersionUID = -4218077754651141067L;

	protected RangesTree$RangeRemoveUndoCommand(RangesTree tree)
	{
		super(tree);
	}

}
