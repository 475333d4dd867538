/*
 * Callbacks that XmlWriter.parseRecords invokes per stored record, passing the writer so handlers
 * can emit output.
 */
package com.lanrobex.office.OOXML.writers;

public interface ElementHandler {
    void onStartElement(XmlWriter parser, String tagName
            , XmlAttribute[] attributes);

    void onText(XmlWriter parser, String data);

    void onEndElement(XmlWriter parser, String tagName);

}
