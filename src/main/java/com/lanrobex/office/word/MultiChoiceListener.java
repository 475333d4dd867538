/*
 * On a dialog click, collects the ranges of every checked row of a multi-choice AlertDialog and
 * removes them from the word view in one removeRanges call; if no row is checked, nothing is
 * called.
 */
package com.lanrobex.office.word;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.SparseBooleanArray;

import com.lanrobex.office.word.dialog.RangeItem;

import java.util.ArrayList;
import java.util.Collection;

final class MultiChoiceListener
    implements android.content.DialogInterface.OnClickListener
{

    MultiChoiceListener(WordEditor wordeditor, RangeItem arangeitem[])
    {
        editor = wordeditor;
        items = arangeitem;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // The array holds only touched positions, some of them false. For example, {0:true,
        // 2:false, 3:true} gives j = 3 and a list of capacity 3 made at k = 0, holding the ranges
        // of items[0] and items[3]. Keys index items directly, so items must follow the list's row
        // order.
        SparseBooleanArray sparsebooleanarray = ((AlertDialog)dialoginterface).getListView().getCheckedItemPositions();
        int j = sparsebooleanarray.size();
        ArrayList arraylist = null;
        for(int k = 0; k < j; k++)
            if(sparsebooleanarray.valueAt(k))
            {
                if(arraylist == null)
                    arraylist = new ArrayList(j - k);
                arraylist.add(items[sparsebooleanarray.keyAt(k)].getRange());
            }

        if(arraylist != null)
            editor.getWordView().viewImpl.removeRanges((Collection)arraylist);
    }

    final WordEditor editor;
    private final RangeItem items[];
}
