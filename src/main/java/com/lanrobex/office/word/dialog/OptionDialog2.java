/*
 * A three-button dialog that reports which button was pressed. create registers the dialog as its
 * own dismiss listener and returns it, onCreate inflates the layout and routes the three buttons
 * to onClick, and onClick passes 0, 1 or 2 to the OptionCallback before dismissing.
 */
package com.lanrobex.office.word.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.lanrobex.office.word.Layouts;
import com.lanrobex.office.word.ResourceIds;
import com.lanrobex.office.word.ResourceStrings;

public final class OptionDialog2 extends ButtonDialog {
    private OptionCallback listener;

    private OptionDialog2(Context context, OptionCallback listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * The constructor is private, so callers get the dialog only through here, with the dismiss
     * listener already set.
     */
    public static Dialog create(Context context, OptionCallback listener) {
        OptionDialog2 dialog = new OptionDialog2(context, listener);
        dialog.setOnDismissListener(dialog);
        return dialog;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        Context context = this.getContext();
        this.setTitle(ResourceStrings.optionDialogTitle);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(Layouts.optionDialog, null);
        this.setContentView(view);
        super.onCreate(savedInstanceState);
        ((Button)view.findViewById(ResourceIds.firstOptionButton)).setOnClickListener(this);
        ((Button)view.findViewById(ResourceIds.secondOptionButton)).setOnClickListener(this);
        ((Button)view.findViewById(ResourceIds.thirdOptionButton)).setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        // A click from any other view selects nothing but still dismisses.
        if(view.getId() == ResourceIds.firstOptionButton) {
            this.listener.onSelect(0);
        } else if(view.getId() == ResourceIds.secondOptionButton) {
            this.listener.onSelect(1);
        } else if(view.getId() == ResourceIds.thirdOptionButton) {
            this.listener.onSelect(2);
        }

        this.dismiss();
    }
}
