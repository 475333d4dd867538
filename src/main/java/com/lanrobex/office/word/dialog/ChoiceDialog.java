/*
 * Dialog offering three choices; each one reports a mode code to a ChoiceListener and then closes
 * the dialog. The context must be a WordEditor: its keyboard is hidden when the dialog is built,
 * and its dialogStack is cleared on dismiss. create makes the dialog its own dismiss listener and
 * is the only way to build one.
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

public final class ChoiceDialog extends ButtonDialog {

	ChoiceListener listener;

	public static ChoiceDialog create(Context context, ChoiceListener listener) {
		ChoiceDialog choicePage = new ChoiceDialog(context, listener);
		choicePage.setOnDismissListener(choicePage);
		return choicePage;
	}

	private ChoiceDialog(Context context, ChoiceListener listener) {
		super(context);
		this.listener = listener;
		// The cast throws ClassCastException if the context is not a WordEditor.
		editor = (WordEditor) context;
	}

	WordEditor editor;
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		Context context = getContext();
		setTitle(ResourceStrings.choice_dialog_title);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View ChoicePage = inflater.inflate(Layouts.choice_dialog, null);
		setContentView(ChoicePage);
		super.onCreate(savedInstanceState);
		editor.getWordView().hideKeyboard();
		// first_choice is found on the dialog window and the other two on the inflated view; all
		// three share this click handler.
		findViewById(ResourceIds.first_choice).setOnClickListener(this);
		Button b = (Button) ChoicePage.findViewById(ResourceIds.second_choice);
		b.setOnClickListener(this);
		b = (Button) ChoicePage.findViewById(ResourceIds.third_choice);
		b.setOnClickListener(this);
	}

	@Override
	public final void onDismiss(final DialogInterface dialog) {
		editor.dialogStack.clear();
	}

	@Override
	public final void onClick(View view) {
		// The codes sent are 0 for first, 2 for second and 3 for third; any click, matched or not,
		// dismisses the dialog.
		if (view.getId() == ResourceIds.first_choice) {
			listener.selectMode(0);

		} else if (view.getId() == ResourceIds.second_choice) {
			listener.selectMode(2);
		} else if (view.getId() == ResourceIds.third_choice) {
			listener.selectMode(3);
		}
		dismiss();
	}

	@Override
	protected final void onStart() {
		// Registers the second and third buttons again on each start; the first keeps the listener
		// set in onCreate.
		super.onStart();
		Button b = (Button) findViewById(ResourceIds.second_choice);
		b.setOnClickListener(this);
		b = (Button) findViewById(ResourceIds.third_choice);
		b.setOnClickListener(this);
	}

}
