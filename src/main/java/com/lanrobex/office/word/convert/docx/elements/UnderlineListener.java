/*
 * Receives the underline style code and color read from a u element.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.word.docmodel.properties.ColorProperty;
import com.lanrobex.office.word.docmodel.properties.IntProperty;

public interface UnderlineListener {
    void applyUnderlineStyle(IntProperty style);

    void applyUnderlineColor(ColorProperty color);
}
