/*
 * Groups several undo commands so that one undo or redo applies all of them. Undo and revert walk
 * the list from the last added command to the first, and redo walks it from first to last.
 */
package com.lanrobex.office.undoredo;

import java.util.ArrayList;

public class CombinedUndoCommand extends UndoCommand {
	private static final long serialVersionUID = 3933857942463561535L;

	ArrayList _commands = new ArrayList();

	public final void add(UndoCommand command) {
		_commands.add(command);
	}

	@Override
	public final void revert() {
		for (int i = _commands.size() - 1; i >= 0; i--) {
			((UndoCommand) _commands.get(i)).revert();
		}
		// After revert the group is empty, so later undo or redo calls on it do nothing.
		_commands.clear();
	}

	public final Object getCommand(Class type) {
		// Searches from the end, so the most recently added command of the given type is returned,
		// or null if none matches.
		for (int i = _commands.size() - 1; i >= 0; i--) {
			UndoCommand command = (UndoCommand) _commands.get(i);
			if (type.isInstance(command)) {
				return command;
			}
		}
		return null;
	}

	@Override
	public final void redo() {
		for (int i = 0; i < _commands.size(); i++) {
			((UndoCommand) _commands.get(i)).redo();
		}
	}

	@Override
	public final void undo() {
		for (int i = _commands.size() - 1; i >= 0; i--) {
			((UndoCommand) _commands.get(i)).undo();
		}
	}
}
