/*
 * Handles a body element: block content is dispatched by the handlers inherited from
 * BlockContentBase, and a sectPr child goes to a SectionHandler. That SectionHandler reports back
 * through setSectionProperties, which forwards the properties to the reader context reached
 * through documentRef.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.word.convert.docx.DocxReaderContext;
import com.lanrobex.office.word.docmodel.properties.SectionProperties;

import org.xml.sax.Attributes;

public final class BodyHandler extends BlockContentBase implements SectionPropertiesListener {

    public BodyHandler(DocxReaderContext document) {
        super("body", document);
    }

    @Override
    protected final void addChildHandlers() {
        // The inherited handlers are registered first, then sectPr is added under its own key and
        // points back to this object as the listener.
        super.addChildHandlers();
        handlers.put("sectPr", new SectionHandler(this.documentRef.get(), this));
    }

    @Override
    public final void setSectionProperties(SectionProperties props) {
        this.documentRef.get().setSectionProperties(props);
    }

    @Override
    public final void onStart(String qName,
                              Attributes atts,
                              XmlPartParser encounteredIn)
            throws OOXMLException {

        super.onStart(qName, atts, encounteredIn);

    }

}
