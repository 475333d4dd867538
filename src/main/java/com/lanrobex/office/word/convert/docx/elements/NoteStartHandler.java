/*
 * Stores the parsed integer of a numStart element in the holder's start field, replacing the
 * default of 1 set in onStart.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.attributes.IntegerAttribute;
import com.lanrobex.office.word.convert.docx.valuehandlers.TextListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;

final class NoteStartHandler extends WeakHolder implements TextListener {

    public NoteStartHandler(FootnotePropertiesHandler holder) {
        super(holder);
    }

    @Override
    public final void acceptText(IntegerAttribute value) {
        ((FootnotePropertiesHandler) targetRef.get()).start = ((Integer) value.getValue()).intValue();
    }
}
