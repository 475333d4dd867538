/*
 * Receives a parsed WidthProperty along with the resolved element name, so one listener can tell
 * several width elements apart.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.word.docmodel.properties.WidthProperty;

public interface WidthListener {
    void applyWidth(WidthProperty width, String name);
}
