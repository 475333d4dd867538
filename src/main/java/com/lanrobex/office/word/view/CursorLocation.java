package com.lanrobex.office.word.view;

import com.lanrobex.office.word.view.box.Box;

// XY coordinates with an optional box
public final class CursorLocation {
    /**
     * Filled from the cursor's parentTable, so it is null outside nested tables.
     */
    public Box box;
    public int x, y;
}
