/*
 * Matches an sdt element and registers a single child matcher that hands sdtContent to an
 * SdtContentHandler built with the reader context. No other child of sdt is matched here.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.AbstractMatcher;
import com.lanrobex.office.OOXML.CompositeElementHandler;
import com.lanrobex.office.word.convert.docx.DocxReaderContext;
import com.lanrobex.office.word.convert.docx.common.HighlightElement;

/**
 * This class handles structured document tag (sdt); only its sdtContent
 * child is processed.
 */
public final class StructuredDocumentTagHandler extends CompositeElementHandler {
    public StructuredDocumentTagHandler(DocxReaderContext document) {
        super("sdt");

        this.children = new AbstractMatcher[]{
                new HighlightElement("sdtContent", new SdtContentHandler(document))
        };
    }
}
