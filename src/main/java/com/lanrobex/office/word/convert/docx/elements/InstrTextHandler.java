/*
 * Collects the text of an instrText element and passes it to the reader context's endElement. The
 * context is held weakly and must stay reachable while parsing.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.TextElementHandler;
import com.lanrobex.office.word.convert.docx.DocxReaderContext;

import java.lang.ref.WeakReference;

public final class InstrTextHandler extends TextElementHandler
{
    protected WeakReference context;
    
    public InstrTextHandler(final DocxReaderContext docxReaderContext) {
        super("instrText", (byte) 0);
        if (docxReaderContext != null) {
            this.context = new WeakReference(docxReaderContext);
        }
    }
    
    @Override
    protected final void onText(final String chars) {
        ((DocxReaderContext)this.context.get()).endElement(chars);
    }
}
