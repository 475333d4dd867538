/*
 * Reads the id attribute of a bookmarkEnd element and passes it to the reader context's
 * startElement. The context is held through a weak reference, which is set only when the
 * constructor receives a non-null context.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.UnexpectedElementHandler;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.word.convert.docx.DocxReaderContext;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public final class BookmarkEndHandler extends UnexpectedElementHandler {
    public BookmarkEndHandler(DocxReaderContext target) {
        super("bookmarkEnd");

        // With a null context the field stays null.
        if (target != null)
            this.target = new WeakReference<DocxReaderContext>(target);
    }

    protected WeakReference<DocxReaderContext> target;

    @Override
    public final void onStart(String fullName,
                              Attributes attributes,
                              XmlPartParser encounteredIn)
            throws OOXMLException {
        super.onStart(fullName, attributes, encounteredIn);
        
        // If the id attribute is absent, nothing is reported and no error is raised.
        String rid = getAttribute(attributes, "id", encounteredIn);
        if (rid != null) {
            DocxReaderContext docReader = target.get();
            docReader.startElement(rid);
        }
    }
}
