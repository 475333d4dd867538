/*
 * Writes the text of the creator element to the reader context as a StringProperty under id 602,
 * reaching the context through the part's chain of weak references.
 */
package com.lanrobex.office.word.convert.docx.coreproperties;

import com.lanrobex.office.word.convert.docx.DocxReaderContext;
import com.lanrobex.office.word.docmodel.properties.StringProperty;

final class CreatorHandler extends CorePropertyHandler
{
    public CreatorHandler(final CorePropertiesPart part) {
        super("creator", part);
    }
    
    @Override
    protected final void onText(final String s) {
        ((DocxReaderContext)((CorePropertiesPart)this.owner.get()).owner.get()).setPropertyValue(602, new StringProperty(s));
    }
}
