/*
 * SAX handler installed after the root element, which passes each Relationship element's
 * attributes to its owner's readRelationship. Any other element name or namespace aborts parsing
 * with OOXMLException, so a .rels file with extension elements fails to load.
 */
package com.lanrobex.office.word.convert.docx.rels;

import com.lanrobex.office.OOXML.OOXMLException;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

final class RelationshipElementHandler extends DefaultHandler {
    final DocxBaseRels owner;

    RelationshipElementHandler(DocxBaseRels baseRels) {
        super();
        owner = baseRels;
    }

    public final void startElement(String uri, String localName, String qName,
                                   Attributes attrs) throws OOXMLException {
        if (localName.compareTo("Relationship") != 0
                || uri
                .compareTo("http://schemas.openxmlformats.org/package/2006/relationships") != 0)
            throw (new OOXMLException());
        owner.readRelationship(attrs);
    }
}
