package com.lanrobex.office.word.docmodel.cmd;

/**
 * Delete command for the sections tree.
 */

public class DeleteSectionsUndoCommand extends DeleteCommand {
	private static final long serialVersionUID = 1L;

	/**
	 * Uses the base remove and restore unchanged.
	 */
	public DeleteSectionsUndoCommand(int start, int length) {
		super(start, length);
	}

}
