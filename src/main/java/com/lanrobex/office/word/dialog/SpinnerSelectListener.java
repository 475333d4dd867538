/*
 * Reacts to a spinner's selection. It first lets the dialog handle the change through
 * onOptionSelected. Positions 0 and 1 then clear the special indent picker; any other position
 * sets it to 700 only if it is empty, keeping a value already there.
 */
package com.lanrobex.office.word.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.lanrobex.office.word.ResourceIds;
import com.lanrobex.widgets.NumberPicker;

final class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {
    final ParagraphPropertiesDialog owner;

    private SpinnerSelectListener(ParagraphPropertiesDialog owner) {
        this.owner = owner;
    }

    SpinnerSelectListener(ParagraphPropertiesDialog owner, byte unused) {
        this(owner);
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        Long.valueOf(2L);
        ParagraphPropertiesDialog.onOptionSelected(this.owner);
        NumberPicker picker = (NumberPicker) this.owner.findViewById(ResourceIds.specialIndentPicker);
        if (position != 0 && position != 1) {
            if (picker.isEmpty()) {
                picker.setCurrent(700);
            }
        } else {
            picker.clear();
        }

    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
