package com.lanrobex.office.word.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.lanrobex.office.word.ResourceIds;
import com.lanrobex.widgets.NumberPicker;

/**
 * Positions 0 to 3 reset the picker to multiple mode and leave it empty. Position 4 (line rule 1)
 * uses the spacing setup, 5 (rule 2) the one with a lower bound of 20, and 6 uses multiple with the
 * value kept. Positions above 6 leave the picker unchanged.
 */
final class ZoomSelectListener implements AdapterView.OnItemSelectedListener {
    final ParagraphPropertiesDialog owner;

    private ZoomSelectListener(ParagraphPropertiesDialog owner) {
        this.owner = owner;
    }

    ZoomSelectListener(ParagraphPropertiesDialog owner, byte unused) {
        this(owner);
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        Long.valueOf(2L);
        ParagraphPropertiesDialog.onOptionSelected(this.owner);
        NumberPicker picker = (NumberPicker) this.owner.findViewById(ResourceIds.lineSpacingPicker);
        if (position > 3) {
            if (position == 4) {
                this.owner.setupSpacingPicker(picker);
            } else if (position == 5) {
                this.owner.setupMinSpacingPicker(picker);
            } else if (position == 6) {
                this.owner.setupMultiplePicker(picker);
            }
        } else {
            this.owner.setupMultiplePicker(picker);
            picker.clear();
        }
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
