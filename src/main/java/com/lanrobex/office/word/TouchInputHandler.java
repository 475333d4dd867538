/*
 * Turns touch and key input into editor actions on top of TouchController, which supplies editor,
 * downX, downY and touchSlop. A single touch counts as a tap only if no move strays past touchSlop
 * from where it went down. The tap is hit-tested at the down point and dispatched to one or more
 * editor handlers. Keys scroll the word view while the model's lock state allows it.
 */
package com.lanrobex.office.word;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import com.lanrobex.office.word.docmodel.impl.LoggedDocumentModel;
import com.lanrobex.office.word.view.Cursor;
import com.lanrobex.office.word.view.ViewImpl;

public final class TouchInputHandler extends TouchController
{

    private boolean pressed;	private Context context;
    public TouchInputHandler(WordEditor wordEditor)
    {
        super(wordEditor, false);
    	this.context = wordEditor;
    }

    /**
     * Relayouts the word view, collapses its selection and invalidates it; onSingleTouch calls
     * this on every event, so any touch drops the current selection.
     */
    private void refreshEditor()
    {
        WordEditorView wordeditorview = editor.getWordView();
        wordeditorview.refreshLayout();
        wordeditorview.viewImpl.collapseSelection();
        wordeditorview.invalidate();
    }

    @Override
    public final void onEditModeChanged(boolean flag)
    {
        // Keyboard, scroll and padding are reset before the relayout; restartInput then lets the
        // input method start again against the view in its new mode, and the toast shows only when
        // flag is true.
        WordEditorView wordeditorview = editor.getWordView();
        wordeditorview.hideKeyboard();
        wordeditorview.resetScroll();
        wordeditorview.viewImpl.setPaddingOffsets(0, 0);
        refreshEditor();
        wordeditorview.inputMethodManager.restartInput(wordeditorview);
        if(flag)
            Toast.makeText(editor, ResourceStrings.editModeMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected final boolean onSingleTouch(MotionEvent motionevent)
    {
        boolean flag = false;
        refreshEditor();
        switch(motionevent.getAction())
        {
        // MotionEvent.ACTION_DOWN starts a possible tap.
        case 0: // '\0'
            pressed = true;
            break;
        case 2: // '\002'
            // ACTION_MOVE uses the Manhattan distance from the down point; for example, down at
            // (100,100) and now at (104,103) gives 7, which keeps the tap alive when touchSlop is
            // 7 or more.
            float f = Math.abs(motionevent.getX() - downX) + Math.abs(motionevent.getY() - downY);
            if((int)f > touchSlop)
            {
                pressed = false;
            } else
            {
                flag = true;
            }
            break;
        // ACTION_UP acts only if no move went past the slop.
        case 1: // '\001'
            if(pressed)
            {
                ViewImpl viewImpl = editor.getWordView().viewImpl;
                // The hit test uses the down coordinates, not where the finger lifted.
                Cursor cursor = viewImpl.getLayoutRange(downX, downY);
                if(viewImpl.getCaretPosition(cursor) == 0)
                {
                    // A non-null field code takes priority over the three checks below and is
                    // inserted as text.
                    String fieldCode = editor.getFieldCode();
                    if(fieldCode == null)
                    {
                        // The three checks are independent ifs, so one tap can show notes and also
                        // run the boundary and paragraph-start handlers.
                        if(viewImpl.hasChildren(cursor))
                        {
                    		Long.valueOf(2);
                    	Context context = this.context;
                            editor.showNotes();
                        }
                        if(viewImpl.hasBoundaryBefore(cursor))
                        {
                    		Long.valueOf(2);
                    	Context context = this.context;
                            editor.handleBoundaryTap(cursor);
                        }
                        if(viewImpl.isAtParagraphStart(cursor))
                        {
                    		Long.valueOf(2);
                    	Context context = this.context;
                            editor.handleParagraphStartTap(cursor);
                        }
                    } else
                    {
                		Long.valueOf(2);
                	Context context = this.context;
                        editor.insertText(fieldCode);
                    }
                } else
                {
            		Long.valueOf(2);
            	Context context = this.context;
                    editor.handleOutsideTap(cursor);
                }
                flag = true;
            }
            break;
        // Any other action, such as ACTION_CANCEL, returns false and leaves pressed unchanged.
        default:
            return false;
        }
        return flag;
    }

    /**
     * Keys act only while the model exists and bit 2 of getLockState() is clear. Keys 19 to 22 are
     * d-pad up, down, left and right, scrolling 20 pixels; other keys return false.
     */
    @Override
    public final boolean onKeyEvent(int i, KeyEvent keyevent)
    {
        // flag1 allows scrolling only when the model exists and getLockState() & 2 is zero; for
        // example, a lock state of 3 gives 2 and blocks scrolling, while 1 gives 0 and allows it.
        boolean flag = false;
        WordEditorView wordeditorview = editor.getWordView();
        LoggedDocumentModel loggeddocumentmodel = editor.documentModel;
        boolean flag1;
        if(loggeddocumentmodel != null && (loggeddocumentmodel.getLockState() & 2) == 0)
            flag1 = true;
        else
            flag1 = false;
        if(!flag1)
            return false;
        switch(i)
        {
        case 21: // '\025'
            wordeditorview.scrollBy(-20, 0);
            flag = true;
            break;

        case 22: // '\026'
            wordeditorview.scrollBy(20, 0);
            flag = true;
            break;

        case 19: // '\023'
            wordeditorview.scrollBy(0, -20);
            flag = true;
            break;

        case 20: // '\024'
            wordeditorview.scrollBy(0, 20);
            flag = true;
            break;
        }
        return flag;
    }
}
