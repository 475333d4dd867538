/*
 * Converts a vAlign val into an alignment code stored under id 514 in the owning cell's
 * properties: top 0, center 1, both 2, bottom 3.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.attributes.StringAttribute;
import com.lanrobex.office.word.convert.docx.valuehandlers.ValueListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;
import com.lanrobex.office.word.docmodel.properties.IntProperty;

/**
 * Lexical Handler to handle:
 * <p/>
 * <w:vAlign W:val="" />
 * Value is one of: top, center, bottom, both.
 */

final class VerticalAlignHandler extends WeakHolder implements ValueListener {

    public VerticalAlignHandler(CellPropertiesHandler holder) {
        super(holder);
    }

    @Override
    public final void acceptValue(StringAttribute value) throws OOXMLException {
        // A flagged value is rejected with OOXMLException before its string is examined.
        if (value.getFlag())
            throw new OOXMLException();

        String v = value.getValue();
        // -1 marks "no match". An unknown string throws AssertionError instead of storing
        // anything.
        int align = -1;

        if (v.compareTo("top") == 0)
            align = 0;
        else if (v.compareTo("center") == 0)
            align = 1;
        else if (v.compareTo("bottom") == 0)
            align = 3;
        else if (v.compareTo("both") == 0)
            align = 2;

        if (align == -1)
            throw new AssertionError();
        else
            ((CellPropertiesHandler) targetRef.get()).mCellProperties.setProperty(514, IntProperty.valueOf(align));
    }
}
