/*
 * Keeps a spinner in step with a NumberPicker's empty state. When the picker gains a value while
 * the spinner is at or below limit, the spinner moves to resetPosition. When the picker is emptied
 * while the spinner is above limit, the spinner goes back to 0.
 */
package com.lanrobex.office.word.dialog;

import android.widget.Spinner;

import com.lanrobex.widgets.NumberPicker;
import com.lanrobex.widgets.PickerStateListener;

final class SpinnerLimitWatcher implements PickerStateListener {
    final ParagraphPropertiesDialog dialog;
    Spinner spinner;
    int limit;
    int resetPosition;

    @Override
    public final void onEmptyStateChanged(NumberPicker picker, boolean wasEmpty, boolean isEmpty) {
        if(wasEmpty && !isEmpty && this.spinner.getSelectedItemPosition() <= this.limit) {
            this.spinner.setSelection(this.resetPosition, true);
        } else if(!wasEmpty && isEmpty && this.spinner.getSelectedItemPosition() > this.limit) {
            this.spinner.setSelection(0);
        }

    }

    SpinnerLimitWatcher(ParagraphPropertiesDialog dialog, Spinner spinner, int limit, int resetPosition) {
        this.dialog = dialog;
        this.spinner = spinner;
        this.limit = limit;
        this.resetPosition = resetPosition;
    }
}
