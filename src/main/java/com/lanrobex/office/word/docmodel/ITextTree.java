package com.lanrobex.office.word.docmodel;

import com.lanrobex.office.undoredo.UndoCommand;

import java.io.Serializable;

/**
 * A serializable text store; insert and delete each take an UndoCommand and return one.
 */
public interface ITextTree extends Sized, Serializable {
    CharSequence subSequence(int start, int end);

    UndoCommand insert(int offset, CharSequence text, UndoCommand undo);

    UndoCommand delete(int start, int end, UndoCommand undo);

    void setText(CharSequence text);
}
