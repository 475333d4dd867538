/*
 * Serializable text store whose insert and delete take an UndoCommand and also return one.
 */
package com.lanrobex.office.word.docmodel;

import com.lanrobex.office.undoredo.UndoCommand;

import java.io.Serializable;

public interface ITextTree extends Sized, Serializable {
    /**
     * subText takes a start and a length, like ITextContent.getText.
     */
    CharSequence subText(int start, int length);

    UndoCommand insertTextUndoable(int offset, CharSequence text, UndoCommand undo);

    UndoCommand deleteTextUndoable(int start, int length, UndoCommand undo);

    void append(CharSequence text);
}
