/*
 * Receives the parsed ilvl value and stores it, narrowed to int, in the owning NumPrHandler's ilvl
 * field, which NumPrHandler reports when numPr ends.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.attributes.IntegerAttribute;
import com.lanrobex.office.word.convert.docx.valuehandlers.TextListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;

final class IlvlHandler extends WeakHolder implements TextListener
{
    public IlvlHandler(final NumPrHandler handler) {
        super(handler);
    }
    
    @Override
    public final void acceptText(final IntegerAttribute integerAttribute) {
        ((NumPrHandler)this.targetRef.get()).ilvl = (int) integerAttribute.getValue();
    }
}
