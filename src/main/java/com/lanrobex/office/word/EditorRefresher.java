/*
 * Refreshes only the editor's title when run, leaving undo and redo state alone.
 */
package com.lanrobex.office.word;

final class EditorRefresher
    implements Runnable
{

    EditorRefresher(WordEditor wordeditor)
    {
        editor = wordeditor;
    }

    @Override
    public final void run()
    {
        editor.updateTitle();
    }

    final WordEditor editor;
}
