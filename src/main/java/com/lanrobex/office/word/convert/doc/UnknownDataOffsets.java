/*
 * Exposes SimpleUnknownDataProperty's default data location as a constant base offset.
 */
package com.lanrobex.office.word.convert.doc;

import com.lanrobex.office.word.docmodel.properties.SimpleUnknownDataProperty;

public final class UnknownDataOffsets {
    public static final int unknownDataBase = SimpleUnknownDataProperty.defaultDataLocation + 0;
}
