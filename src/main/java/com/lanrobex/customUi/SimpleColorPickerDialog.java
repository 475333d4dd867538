/*
 * Offers a grid palette in an alert dialog and reports the chosen palette color to an
 * OnColorSelectedListener on OK. A separate button in the layout switches to the full
 * ColorPickerDialog, hands it the current color and the same listener, and closes this dialog.
 * onCreate builds the view and buttons and runs onStart itself, which selects the current color
 * and wires that button. It then hides one child of a LinearLayout above the inflated view.
 */
package com.lanrobex.customUi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lanrobex.office.resource.ids.LayoutIds;
import com.lanrobex.office.resource.ids.StringIds;
import com.lanrobex.office.resource.ids.ViewIds;

final class SimpleColorPickerDialog extends AlertDialog implements
		DialogInterface.OnClickListener, DialogInterface.OnDismissListener, View.OnClickListener {
	private int selectedColor;
	private OnColorSelectedListener listener;
	/**
	 * Kept so the follow-up ColorPickerDialog can be created with the same context.
	 */
	private Context context;

	private SimpleColorPickerDialog(Context context,
			OnColorSelectedListener listener) {
		super(context);
		this.context = context;
		selectedColor = 0;
		this.listener = listener;
	}

	public static SimpleColorPickerDialog create(Context context,
			OnColorSelectedListener listener) {
		SimpleColorPickerDialog dialog = new SimpleColorPickerDialog(context,
				listener);
		dialog.setOnDismissListener(dialog);
		return dialog;
	}
	
	private Button getOkButton() {
		return (Button) this.findViewById(ViewIds.customColorButton);
	}

	private SimpleColorPickerViewEx getColorPickerView() {
		return (SimpleColorPickerViewEx) this.findViewById(ViewIds.simpleColorPickerEx);
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			// Only OK records the palette selection; Cancel falls through and leaves selectedColor
			// untouched.
			selectedColor = getColorPickerView().getSelectedColor();
			if (listener != null)
				listener.onColorSelected(selectedColor);
		}
	}
	
	@Override
	public final void onClick(View view) {
		// Compared by id because onStart installs this listener on that one button.
		if (getOkButton().getId() == view.getId()) {
			// selectedColor here is the value from the last OK in this dialog, or 0 if there was
			// none.
			ColorPickerDialog dialog = ColorPickerDialog.create(context, selectedColor, listener);
			dismiss();
			dialog.show();
		}
	}

	@Override
	public final void onDismiss(DialogInterface dialogInterface) {
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		Context context = getContext();
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(LayoutIds.simpleColorPickerDialog, null);
		setView(view);
		setButton(DialogInterface.BUTTON_POSITIVE,
				context.getString(StringIds.ok), this);
		setButton(DialogInterface.BUTTON_NEGATIVE,
				context.getString(StringIds.cancel), this);
		super.onCreate(savedInstanceState);
		// Called here so the palette selection and the button listener are in place once the view
		// exists.
		onStart();
		
		// hide the first child of the nearest enclosing LinearLayout
		ViewParent parent;
		// Walks up from the inflated view; parent ends as null if no LinearLayout encloses it.
		for (parent = view.getParent(); parent != null; parent = parent.getParent()) {
			if (parent instanceof LinearLayout)
				break;
		}
		if (parent != null) {
			LinearLayout layout = (LinearLayout) parent;
			View v = layout.getChildAt(0);
			if (v != null)
				v.setVisibility(View.GONE);
		}
	}

	@Override
	protected final void onStart() {
		getColorPickerView().selectColor(selectedColor, true);
		getOkButton().setOnClickListener(this);
	}

}
