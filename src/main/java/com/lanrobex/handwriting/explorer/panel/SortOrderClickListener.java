/*
 * Turns the index chosen in a sort dialog into the activity's sortOrder code, then reapplies the
 * sort with applySortOrder.
 */
package com.lanrobex.handwriting.explorer.panel;

import android.content.DialogInterface;

final class SortOrderClickListener implements DialogInterface.OnClickListener {

    final BaseActivity activity;

    SortOrderClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Indexes 0 to 4 map to codes 1 to 5, index 5 jumps to code 7, and any other index resets
        // to 0. For example, the sixth entry stores 7, and no index produces 6.
        switch (which) {
        case 0:
            activity.sortOrder = 1;
            activity.applySortOrder();
            break;
        case 1:
            activity.sortOrder = 2;
            activity.applySortOrder();
            break;
        case 2:
            activity.sortOrder = 3;
            activity.applySortOrder();
            break;
        case 3:
            activity.sortOrder = 4;
            activity.applySortOrder();
            break;
        case 4:
            activity.sortOrder = 5;
            activity.applySortOrder();
            break;
        case 5:
            activity.sortOrder = 7;
            activity.applySortOrder();
            break;
        default:
            activity.sortOrder = 0;
            activity.applySortOrder();
            break;
        }
    }
}
