package com.lanrobex.office.word;

import com.lanrobex.office.exceptions.ErrorDialogs;
import com.lanrobex.office.word.docmodel.impl.TextDocument;
import com.lanrobex.office.word.docmodel.tree.OffsetListIterator;

import java.io.IOException;

/**
 * Loads the document part from startPos to endPos on its own thread.
 */
final class PageLoadThread extends Thread
{
    final WordEditor editor;
    private final int endPos;
    private final int startPos;

    PageLoadThread(WordEditor wordeditor, int i, int j)
    {
        super();
        editor = wordeditor;
        startPos = i;
        endPos = j;
    }

    @Override
    public final void run()
    {
        com.lanrobex.office.word.loader.WordDocumentLoader worddocumentloader = new com.lanrobex.office.word.loader.WordDocumentLoader(editor);
        boolean flag;
        try
        {
            worddocumentloader.openTempFile();
            OffsetListIterator offsetlistiterator = ((TextDocument)editor.getWordView().viewImpl.getDocument())._tablesTree.iterator(startPos);
            // A table starting at or before endPos refuses the load. With endPos 40 a table at
            // offset 40 refuses it and one at 41 does not. A multi-range selection also refuses
            // it.
            flag = false;
            if(offsetlistiterator.hasNext())
            {
                int i = offsetlistiterator.getOffset();
                if(i < 1 + endPos)
                    flag = true;
            }
            if(editor.getWordView().viewImpl.getSelection().getRangeCount() > 1)
                flag = true;
            if(flag)
            {
                worddocumentloader.releaseTempFile();
                editor.finishOperation();
                // Message 5 shows the cannot-process toast.
                editor.layoutHandler.sendEmptyMessage(5);
            } else
            {
                editor.getWordView().loadDocumentPart(worddocumentloader, startPos, endPos, editor.getWordView().viewImpl.hasPropertyInRange(startPos, endPos));
                editor.getWordView().viewImpl.clearFormatting();
            }
        }
        catch(IOException ioexception)
        {
            ErrorDialogs.showErrorDialog(editor, ioexception);
        } finally {
            worddocumentloader.releaseTempFile();
            editor.cancelOperation();
        }
        return;
    }
}
