/*
 * Maps a cell margin side name to a property id and stores the given width under that id in the
 * cell properties of the CellPropertiesHandler kept by WeakHolder.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;
import com.lanrobex.office.word.docmodel.properties.WidthProperty;

final class CellMarginHandler
        extends WeakHolder
        implements WidthListener {

    public CellMarginHandler(CellPropertiesHandler holder) {
        super(holder);
    }

    @Override
    public final void applyWidth(WidthProperty width, String name) {
        // -1 marks "no side matched yet". Example: name "start" matches the left branch and gives
        // 506; "end" matches the right branch and gives 507.
        int id = -1;
        // top 504, bottom 505, left (start) 506, right (end) 507. Any other side name throws AssertionError.
        if (name.compareTo("top") == 0) {
            id = 504;
        } else if (name.compareTo("bottom") == 0) {
            id = 505;
        } else if (name.compareTo("left") == 0 || name.equals("start")) {
            id = 506;
        } else if (name.compareTo("right") == 0 || name.equals("end")) {
            id = 507;
        }

        if (id == -1)
            throw new AssertionError();

        ((CellPropertiesHandler) targetRef.get()).mCellProperties.setProperty(id, width);
    }
}
