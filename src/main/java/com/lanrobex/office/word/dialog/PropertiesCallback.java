/*
 * One-method callback that receives an ElementProperties object through apply.
 */
package com.lanrobex.office.word.dialog;

import com.lanrobex.office.word.docmodel.properties.ElementProperties;

public interface PropertiesCallback {
    void apply(ElementProperties properties);
}
