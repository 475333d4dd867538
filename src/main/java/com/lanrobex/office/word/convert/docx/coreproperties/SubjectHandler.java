/*
 * Writes the text of the subject element to the reader context as a StringProperty under id 601,
 * reaching the context through the part's chain of weak references.
 */
package com.lanrobex.office.word.convert.docx.coreproperties;

import com.lanrobex.office.word.convert.docx.DocxReaderContext;
import com.lanrobex.office.word.docmodel.properties.StringProperty;

final class SubjectHandler extends CorePropertyHandler
{
    public SubjectHandler(final CorePropertiesPart part) {
        super("subject", part);
    }
    
    @Override
    protected final void onText(final String s) {
        ((DocxReaderContext)((CorePropertiesPart)this.owner.get()).owner.get()).setPropertyValue(601, new StringProperty(s));
    }
}
