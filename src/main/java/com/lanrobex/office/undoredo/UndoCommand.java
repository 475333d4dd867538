/*
 * Base type for a reversible edit that can be undone, redone or reverted.
 */
package com.lanrobex.office.undoredo;

import java.io.Serializable;

public abstract class UndoCommand implements Serializable {
	private static final long serialVersionUID = 1L;

	public abstract void revert();

	public abstract void redo();

	public abstract void undo();
}
