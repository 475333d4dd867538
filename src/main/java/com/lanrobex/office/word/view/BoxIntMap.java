/*
 * Associates an int with each Box through a HashMap keyed by the boxes' own equality, ignoring
 * null boxes.
 */
package com.lanrobex.office.word.view;

import com.lanrobex.office.word.view.box.Box;

import java.util.HashMap;

public final class BoxIntMap {
    private HashMap<Box, Integer> boxValues;

    public BoxIntMap() {
        this.boxValues = new HashMap<Box, Integer>();
    }

    /**
     * Returns the assigned int value for the box or 0 if none exists
     */
    public final int get(Box box) {
        int value = 0;
        if (box != null) {
            Integer i = boxValues.get(box);
            if (i != null) {
                value = i.intValue();
            }
        }
        return value;
    }

    /**
     * A null box is ignored; a repeated put replaces the earlier value, and 0 is stored even
     * though get also reports 0 for boxes never put.
     */
    public final void put(Box box, int value) {
        if (box != null) {
            Integer i = value;
            boxValues.put(box, i);
        }
    }
}
