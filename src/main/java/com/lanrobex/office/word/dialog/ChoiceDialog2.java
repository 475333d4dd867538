/*
 * A three-button chooser. create registers the dialog as its own dismiss listener, onCreate
 * inflates the layout and routes the three buttons to onClick, and each click reports an index to
 * the ChoiceCallback and then dismisses. Every dismissal clears the editor's dialog stack, so the
 * context given to create has to be a WordEditor or onDismiss throws ClassCastException.
 */
package com.lanrobex.office.word.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.lanrobex.office.word.Layouts;
import com.lanrobex.office.word.ResourceIds;
import com.lanrobex.office.word.ResourceStrings;
import com.lanrobex.office.word.WordEditor;

public final class ChoiceDialog2 extends ButtonDialog {
    Context editorContext;
    private ChoiceCallback listener;

    private ChoiceDialog2(Context context, ChoiceCallback listener) {
        super(context);
        this.editorContext = context;
        this.listener = listener;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        ((WordEditor)this.editorContext).dialogStack.clear();
    }

    /**
     * The constructor is private, so this is the only way to get the dialog, and it always comes
     * with the dismiss listener set.
     */
    public static ChoiceDialog2 create(Context context, ChoiceCallback listener) {
        ChoiceDialog2 dialog = new ChoiceDialog2(context, listener);
        dialog.setOnDismissListener(dialog);
        return dialog;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        Context context = this.getContext();
        this.setTitle(ResourceStrings.choiceDialogTitle);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(Layouts.choiceDialog, null);
        this.setContentView(view);
        super.onCreate(savedInstanceState);
        ((Button)view.findViewById(ResourceIds.firstChoiceButton)).setOnClickListener(this);
        ((Button)view.findViewById(ResourceIds.thirdChoiceButton)).setOnClickListener(this);
        ((Button)view.findViewById(ResourceIds.secondChoiceButton)).setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        // Button ids map to indices: first to 0, second to 1, third to 2. A click from any other
        // view reports nothing but still dismisses.
        if(view.getId() == ResourceIds.firstChoiceButton) {
            this.listener.onChoose(0);
        } else if(view.getId() == ResourceIds.secondChoiceButton) {
            this.listener.onChoose(1);
        } else if(view.getId() == ResourceIds.thirdChoiceButton) {
            this.listener.onChoose(2);
        }

        this.dismiss();
    }
}
