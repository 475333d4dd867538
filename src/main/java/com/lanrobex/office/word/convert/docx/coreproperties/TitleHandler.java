/*
 * Writes the text of the title element to the reader context as a StringProperty under id 600,
 * reaching the context through the part's chain of weak references.
 */
package com.lanrobex.office.word.convert.docx.coreproperties;

import com.lanrobex.office.word.convert.docx.DocxReaderContext;
import com.lanrobex.office.word.docmodel.properties.StringProperty;

final class TitleHandler extends CorePropertyHandler
{
    public TitleHandler(final CorePropertiesPart part) {
        super("title", part);
    }
    
    @Override
    protected final void onText(final String s) {
        ((DocxReaderContext)((CorePropertiesPart)this.owner.get()).owner.get()).setPropertyValue(600, new StringProperty(s));
    }
}
