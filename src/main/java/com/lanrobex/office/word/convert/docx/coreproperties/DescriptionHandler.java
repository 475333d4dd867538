/*
 * Writes the text of the description element to the reader context as a StringProperty under id
 * 603, reaching the context through the part's chain of weak references.
 */
package com.lanrobex.office.word.convert.docx.coreproperties;

import com.lanrobex.office.word.convert.docx.DocxReaderContext;
import com.lanrobex.office.word.docmodel.properties.StringProperty;

final class DescriptionHandler extends CorePropertyHandler
{
    public DescriptionHandler(final CorePropertiesPart part) {
        super("description", part);
    }
    
    @Override
    protected final void onText(final String s) {
        ((DocxReaderContext)((CorePropertiesPart)this.owner.get()).owner.get()).setPropertyValue(603, new StringProperty(s));
    }
}
