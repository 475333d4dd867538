/*
 * Shows a full color picker in an alert dialog that starts from a given color and reports the
 * picked color to an OnColorSelectedListener when OK is pressed. The factory registers the dialog
 * as its own dismiss listener. onCreate inflates the layout and adds OK and Cancel buttons, and
 * both buttons route to onClick. onStart pushes the stored color into the picker each time the
 * dialog is shown.
 */
package com.lanrobex.customUi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.lanrobex.office.resource.ids.LayoutIds;
import com.lanrobex.office.resource.ids.StringIds;
import com.lanrobex.office.resource.ids.ViewIds;

final class ColorPickerDialog extends AlertDialog implements
		DialogInterface.OnClickListener, DialogInterface.OnDismissListener {
	private int selectedColor;
	private OnColorSelectedListener listener;

	private ColorPickerDialog(Context context, int selectedColor,
			OnColorSelectedListener listener) {
		super(context);
		this.selectedColor = selectedColor;
		this.listener = listener;
	}

	public static ColorPickerDialog create(Context context, int selectedColor,
			OnColorSelectedListener listener) {
		ColorPickerDialog dialog = new ColorPickerDialog(context,
				selectedColor, listener);
		dialog.setOnDismissListener(dialog);
		return dialog;
	}

	private ColorPickerView getColorPicker() {
		return (ColorPickerView) this.findViewById(ViewIds.colorPicker);
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		// Cancel also arrives here but is ignored, so selectedColor and the listener change only
		// on OK.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			selectedColor = getColorPicker().getColor();
			if (listener != null)
				listener.onColorSelected(selectedColor);
		}
	}

	@Override
	public final void onDismiss(DialogInterface dialogInterface) {
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		Context context = getContext();
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(LayoutIds.colorPickerDialog, null);
		// The view and buttons must be set before super.onCreate, which builds the alert content
		// from them.
		setView(view);
		setButton(DialogInterface.BUTTON_POSITIVE,
				context.getString(StringIds.ok), this);
		setButton(DialogInterface.BUTTON_NEGATIVE,
				context.getString(StringIds.cancel), this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected final void onStart() {
		// Runs on every show, so the picker reopens at the last color confirmed with OK.
		getColorPicker().setColor(selectedColor);
	}
}
