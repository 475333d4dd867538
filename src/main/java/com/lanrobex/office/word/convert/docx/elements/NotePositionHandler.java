/*
 * Turns the val of a pos element into a code written directly into
 * FootnotePropertiesHandler.position: pageBottom 0, beneathText 1, sectEnd 2, docEnd 3.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.attributes.StringAttribute;
import com.lanrobex.office.word.convert.docx.valuehandlers.ValueListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;

/**
 * Lexical Handler to handle:
 * <p/>
 * <w:pos w:val="" />
 * Value is one of: pageBottom, beneathText, sectEnd, docEnd.
 */

final class NotePositionHandler extends WeakHolder implements ValueListener {

    public NotePositionHandler(FootnotePropertiesHandler holder) {
        super(holder);
    }

    @Override
    public final void acceptValue(StringAttribute value) {
        String position = value.getValue();
        FootnotePropertiesHandler holder = (FootnotePropertiesHandler) targetRef.get();

        // The match is exact and case-sensitive. Any other string reaches the explicit
        // AssertionError, which is thrown even when Java assertions are disabled.
        if (position.compareTo("pageBottom") == 0)
            holder.position = 0;
        else if (position.compareTo("beneathText") == 0)
            holder.position = 1;
        else if (position.compareTo("sectEnd") == 0)
            holder.position = 2;
        else if (position.compareTo("docEnd") == 0)
            holder.position = 3;
        else
            throw new AssertionError();
    }
}
