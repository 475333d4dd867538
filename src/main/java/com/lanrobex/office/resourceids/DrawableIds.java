/*
 * Constant drawable resource identifiers: three fixed literal values and one read from the
 * application's generated R class.
 */
package com.lanrobex.office.resourceids;

public final class DrawableIds {
    public static final int iconResourceA = 0x7f020057;

    public static final int iconResourceB = 0x7f020070;

    public static final int iconResourceC = 0x7f020020;

    /** The nine-patch drawn over ThreeStateCheckBox's third state. */
    public static final int indeterminateOverlay = com.nine.word.R.drawable.indeterminate_overlay;
}
