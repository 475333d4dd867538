/*
 * Stores a vertical merge state under id 519. The state is 0 when val is present and not
 * "continue" (for example "restart" gives 0), and 1 when val is "continue" or the flag is set.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.attributes.StringAttribute;
import com.lanrobex.office.word.convert.docx.valuehandlers.ValueListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;
import com.lanrobex.office.word.docmodel.properties.IntProperty;

final class VerticalMergeHandler extends WeakHolder implements ValueListener {

    public VerticalMergeHandler(CellPropertiesHandler holder) {
        super(holder);
    }

    @Override
    public final void acceptValue(StringAttribute value) {
        // a missing value counts as "continue"
        if (!value.getFlag() && value.getValue().compareTo("continue") != 0) {
            ((CellPropertiesHandler) targetRef.get()).mCellProperties.setProperty(519, IntProperty.valueOf(0));
        } else {
            ((CellPropertiesHandler) targetRef.get()).mCellProperties.setProperty(519, IntProperty.valueOf(1));
        }
    }
}
