package com.lanrobex.office.word;

/**
 * The launcher that file managers and the explorer start: it opens documents in WordEditor.
 */
public class WordEditorLauncher extends EditorLauncher {
	@Override
	protected Class getEditorClass() {
		// Every document this launcher starts is opened in WordEditor.
		return WordEditor.class;
	}
}
