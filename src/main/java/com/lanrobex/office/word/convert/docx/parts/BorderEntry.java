/*
 * Pairs a raw-byte element name with the border property to write under that name.
 */
package com.lanrobex.office.word.convert.docx.parts;

import com.lanrobex.office.word.docmodel.properties.BorderProperty;

public final class BorderEntry {

    byte[] name;
    BorderProperty border;

    public BorderEntry(byte[] name, BorderProperty border) {
        this.name = name;
        this.border = border;
    }

}
