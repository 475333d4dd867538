/*
 * Refreshes the editor's undo/redo state and then its title each time it runs.
 */
package com.lanrobex.office.word;

final class EditorRefreshRunnable
    implements Runnable
{

    EditorRefreshRunnable(WordEditor wordeditor)
    {
        editor = wordeditor;
    }

    @Override
    public final void run()
    {
		editor.updateUndoRedo();
		editor.updateTitle();
    }

    final WordEditor editor;
}
