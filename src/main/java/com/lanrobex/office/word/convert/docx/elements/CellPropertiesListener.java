/*
 * Receives the CellProperties built for one tcPr element, once when that element ends.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.word.docmodel.properties.CellProperties;

public interface CellPropertiesListener {
    void applyCellProperties(CellProperties props);
}
