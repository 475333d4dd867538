/*
 * Maps the val of a numRestart element onto FootnotePropertiesHandler.restart: continuous 0,
 * eachSect 1, eachPage 2.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.attributes.StringAttribute;
import com.lanrobex.office.word.convert.docx.valuehandlers.ValueListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;

final class NoteRestartHandler extends WeakHolder implements ValueListener {

    public NoteRestartHandler(FootnotePropertiesHandler holder) {
        super(holder);
    }

    @Override
    public final void acceptValue(StringAttribute value) {
        String restart = value.getValue();
        FootnotePropertiesHandler holder = (FootnotePropertiesHandler) targetRef.get();

        // Comparison is case-sensitive, so "EachPage" is rejected. Any unmatched value throws
        // AssertionError.
        if (restart.compareTo("continuous") == 0)
            holder.restart = 0;
        else if (restart.compareTo("eachSect") == 0)
            holder.restart = 1;
        else if (restart.compareTo("eachPage") == 0)
            holder.restart = 2;
        else
            throw new AssertionError();
    }
}
