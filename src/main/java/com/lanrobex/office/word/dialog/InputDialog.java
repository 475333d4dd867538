/*
 * A text-input dialog with a second field and a checkbox; its two buttons stay disabled until the
 * first field holds text. onStart attaches a fresh InputTextWatcher and InputDialogClickListener
 * and sets state to 2, the positive button sets state to 0 and dismisses, and onStop detaches both
 * listeners. getState may be read only once the dialog is no longer showing.
 */
package com.lanrobex.office.word.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lanrobex.office.util.PrivateUseFilter;
import com.lanrobex.office.word.Layouts;
import com.lanrobex.office.word.ResourceIds;
import com.lanrobex.office.word.ToolbarResourceIds;
import com.lanrobex.widgets.InputFilters;

public final class InputDialog extends Dialog {
    /**
     * Kept so that onStop can remove the same watcher instance it added.
     */
    private InputTextWatcher textWatcher;
    /**
     * Set to 2 by onStart and to 0 by the positive button; read through getState.
     */
    int state;
    /**
     * True while the buttons are enabled because the first field is non-empty. InputTextWatcher
     * uses it to act only when the field changes between empty and non-empty.
     */
    boolean hasInput;

    public InputDialog(Context context) {
        // The second argument is the theme resource that the Dialog constructor applies.
        super(context, ToolbarResourceIds.menuId);
    }

    /**
     * Each view getter throws AssertionError if the layout lacks the id or holds a different view
     * type under it.
     */
    private CheckBox getCheckBox() {
        View view = this.findViewById(ResourceIds.optionCheckBox);
        if(!(view instanceof CheckBox)) {
            throw new AssertionError();
        } else {
            return (CheckBox)view;
        }
    }

    final Button getPositiveButton() {
        View view = this.findViewById(ResourceIds.positiveButton);
        if(!(view instanceof Button)) {
            throw new AssertionError();
        } else {
            return (Button)view;
        }
    }

    private EditText getInputField() {
        View view = this.findViewById(ResourceIds.inputField);
        if(!(view instanceof EditText)) {
            throw new AssertionError();
        } else {
            return (EditText) view;
        }
    }

    final Button getNegativeButton() {
        View view = this.findViewById(ResourceIds.negativeButton);
        if(!(view instanceof Button)) {
            throw new AssertionError();
        } else {
            return (Button)view;
        }
    }

    private EditText getSecondField() {
        View view = this.findViewById(ResourceIds.secondInputField);
        if(!(view instanceof EditText)) {
            throw new AssertionError();
        } else {
            return (EditText) view;
        }
    }

    /**
     * Also clears hasInput, so the watcher enables the buttons again on the next non-empty text.
     */
    final void disableButtons() {
        this.hasInput = false;
        this.getNegativeButton().setEnabled(false);
        this.getPositiveButton().setEnabled(false);
    }

    public final CharSequence getInputText() {
        return this.getInputField().getText();
    }

    public final int getCheckState() {
        return !this.getCheckBox().isChecked()?0:1;
    }

    public final int getState() {
        // Throws while showing, because state is final only after dismissal.
        if(this.isShowing()) {
            throw new AssertionError();
        } else {
            return this.state;
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(Layouts.inputDialog);
        Window window = this.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setSoftInputMode(36);
        PrivateUseFilter filter = PrivateUseFilter.getInstance();
        InputFilters.addFilter(this.getInputField(), (InputFilter) filter);
        InputFilters.addFilter(this.getSecondField(), (InputFilter) filter);
        // The dialog starts unchecked and with both buttons disabled, which matches the empty
        // first field.
        this.getCheckBox().setChecked(false);
        this.disableButtons();
    }

    @Override
    protected final void onStart() {
        super.onStart();
        // New listeners are made on every start and removed in onStop, so a reshown dialog does
        // not stack watchers.
        this.textWatcher = new InputTextWatcher(this, (byte)0);
        this.getInputField().addTextChangedListener(this.textWatcher);
        InputDialogClickListener listener = new InputDialogClickListener(this, (byte)0);
        this.getPositiveButton().setOnClickListener(listener);
        this.getNegativeButton().setOnClickListener(listener);
        // Reset on each start, so any dismissal not made by the positive button leaves state at 2.
        this.state = 2;
    }

    @Override
    protected final void onStop() {
        this.getPositiveButton().setOnClickListener(null);
        this.getNegativeButton().setOnClickListener(null);
        this.getInputField().removeTextChangedListener(this.textWatcher);
        this.textWatcher = null;
        super.onStop();
    }

    public final CharSequence getSecondText() {
        return this.getSecondField().getText();
    }
}
