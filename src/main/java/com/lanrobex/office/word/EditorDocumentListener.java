/*
 * Lockable hook on the document model: lock does nothing, and unlock posts a ReloadTask only when
 * the model's hasChanges() differs from the editor's documentModified.
 */
package com.lanrobex.office.word;

import com.lanrobex.office.word.docmodel.Lockable;

final class EditorDocumentListener
    implements Lockable
{
    final WordEditor editor;

    EditorDocumentListener(WordEditor wordeditor)
    {
        editor = wordeditor;
    }

    @Override
    public final void lock()
    {
    }

    @Override
    public final void unlock()
    {
        if(editor.documentModel.hasChanges() != editor.documentModified)
            (new ReloadTask(this, editor)).postToUiThread();
    }
}
