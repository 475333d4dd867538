/*
 * Receives the content a reader produces: text characters, runs, tables and rows through begin and
 * end calls, paragraph ends, and named flags, toggles, integer attributes and groups. It also
 * takes embedded data objects placed as frames or spans. In these files, TextHandler calls it to
 * forward the characters of t elements through appendChars.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.word.docmodel.properties.SimpleUnknownDataProperty;

public interface ContentListener {

    void beginGroup(String names);

    void setIntAttribute(String paramName, int paramValue);

    void addFrame(String selectorName, int hAnchor, int vAnchor, int wrapType, SimpleUnknownDataProperty target)
            throws OOXMLException;

    void addSpan(String selectorName,
                 int rotation,
                 int cropFlags,
                 SimpleUnknownDataProperty target)
            throws OOXMLException;

    void addData(String selectorName, SimpleUnknownDataProperty target)
            throws OOXMLException;

    void setFlag(String name, boolean value);

    void setToggle(String name, boolean value);

    void appendChars(char[] data, int off, int len);

    void beginRun();

    void endRun();

    void beginTable();

    void endTable();

    void beginRow();

    void endRow();

    void endParagraph();
}
