/*
 * Keeps commands in a list with a pointer that counts how many are currently applied. Entries
 * below the pointer can be undone and entries at or above it can be redone. push only works when
 * no redoable entries remain, so discardRedoable must run first if the pointer is below the end.
 */
package com.lanrobex.office.undoredo;

import java.io.Serializable;
import java.util.ArrayList;

public class UndoStack implements Serializable {
	private static final long serialVersionUID = -7223509134188545040L;

	ArrayList _commands = new ArrayList();

	int _commandPointer = 0;

	public final boolean canRedo() {
		return _commands.size() > _commandPointer;
	}

	public final boolean canUndo() {
		return _commandPointer > 0;
	}

	public final void clear() {
		for (UndoCommand command : (ArrayList<UndoCommand>) _commands) {
			command.revert();
		}
		_commands.clear();
		_commandPointer = 0;
	}

	public final void discardRedoable() {
		// Removes entries from the end down to the pointer and calls revert on each one as it is
		// dropped.
		for (int i = _commands.size(); i > _commandPointer; i--) {
			UndoCommand command = (UndoCommand) _commands.get(i - 1);
			_commands.remove(i - 1);
			command.revert();
		}
	}

	public final void push(UndoCommand command) {
		// Throws if any redoable entries remain.
		if (_commands.size() != _commandPointer) {
			throw new AssertionError();
		}
		_commands.add(command);
		_commandPointer++;
	}

	public final void redo() {
		if (canRedo()) {
			UndoCommand command = (UndoCommand) _commands.get(_commandPointer);
			_commandPointer++;
			command.redo();
		}
	}

	public final void undo() {
		if (canUndo()) {
			_commandPointer--;
			UndoCommand command = (UndoCommand) _commands.get(_commandPointer);
			command.undo();
		}
	}
}
