/*
 * Posted by EditorDocumentListener when the model's change state differs from the editor's flag;
 * on the UI thread it refreshes undo/redo and then the title.
 */
package com.lanrobex.office.word;

import com.lanrobex.office.ui.FileOpenActivity;
import com.lanrobex.office.ui.UiThreadTask;

final class ReloadTask extends UiThreadTask
{
    final EditorDocumentListener listener;

    ReloadTask(EditorDocumentListener editordocumentlistener, FileOpenActivity fileopenactivity)
    {
        super(fileopenactivity);
        listener = editordocumentlistener;
    }

    @Override
    protected final void execute()
    {
        listener.editor.updateUndoRedo();
        listener.editor.updateTitle();
    }
}
