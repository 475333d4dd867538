/*
 * SAX handler for the first element of a .rels file. It accepts only Relationships in the package
 * relationships namespace and then replaces itself with the owner's relationshipHandler, so every
 * later element goes to that handler; anything else throws OOXMLException.
 */
package com.lanrobex.office.word.convert.docx.rels;

import com.lanrobex.office.OOXML.OOXMLException;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

final class RootElementHandler extends DefaultHandler {
    final DocxBaseRels owner;

    RootElementHandler(DocxBaseRels baseRels) {
        super();
        owner = baseRels;
    }

    public final void startElement(java.lang.String uri,
                                   java.lang.String localName, java.lang.String qName,
                                   Attributes attrs) throws OOXMLException {
        if (localName.compareTo("Relationships") != 0
                || uri
                .compareTo("http://schemas.openxmlformats.org/package/2006/relationships") != 0)
            throw (new OOXMLException());
        // Uses the owner's transient reader and handler, which are set only inside load, so this
        // handler works only during a load call.
        owner.xmlReader.setContentHandler(owner.relationshipHandler);
    }
}
