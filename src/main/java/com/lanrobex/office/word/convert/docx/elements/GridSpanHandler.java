/*
 * Takes the parsed integer of a gridSpan element and stores it under id 501 in the owning
 * CellPropertiesHandler's current properties, reached through WeakHolder's targetRef. For example,
 * a span of 3 becomes IntProperty 3.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.attributes.IntegerAttribute;
import com.lanrobex.office.word.convert.docx.valuehandlers.TextListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;
import com.lanrobex.office.word.docmodel.properties.IntProperty;

final class GridSpanHandler extends WeakHolder implements TextListener {

    public GridSpanHandler(CellPropertiesHandler holder) {
        super(holder);
    }

    @Override
    public final void acceptText(IntegerAttribute value) {
        ((CellPropertiesHandler) targetRef.get()).mCellProperties.setProperty(501, IntProperty.valueOf(((Integer) value.getValue()).intValue()));
    }
}
