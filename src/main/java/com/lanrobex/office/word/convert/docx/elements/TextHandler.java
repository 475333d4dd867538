/*
 * Forwards the character data of a t element unchanged to ContentListener.appendChars, with the
 * same array, offset and length.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.UnexpectedElementHandler;

import java.lang.ref.WeakReference;

public final class TextHandler extends UnexpectedElementHandler {
    public TextHandler(ContentListener target) {
        super("t");
        // The weak reference is created even when target is null.
        this.target = new WeakReference<ContentListener>(target);
    }

    protected WeakReference<ContentListener> target;

    @Override
    public final void appendText(char[] chars, int start, int length) {
        target.get().appendChars(chars, start, length);
    }

}
