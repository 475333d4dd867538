/*
 * Shows a simple palette in an alert dialog. On OK it passes the selected color and the picker's
 * isSelectedColored flag to an OnColorChangedListener. Both values are kept in fields, and onStart
 * reselects them in the picker, so a reused instance reopens at the last confirmed choice.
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

final class SimpleColorSelectorDialog extends AlertDialog implements
		DialogInterface.OnClickListener, DialogInterface.OnDismissListener {
	private int color;
	private OnColorChangedListener listener;
	private boolean useAlpha = false;

	private SimpleColorSelectorDialog(Context context,
			OnColorChangedListener listener) {
		super(context);
		color = 0;
		this.listener = listener;
	}

	public static SimpleColorSelectorDialog create(Context context,
			OnColorChangedListener listener) {
		SimpleColorSelectorDialog dialog = new SimpleColorSelectorDialog(
				context, listener);
		dialog.setOnDismissListener(dialog);
		return dialog;
	}

	private SimpleColorPickerView getColorPicker() {
		return (SimpleColorPickerView) this.findViewById(ViewIds.simpleColorPicker);
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			// Read only on OK; Cancel leaves color and useAlpha as they were.
			useAlpha = getColorPicker().isSelectedColored();
			color = getColorPicker().getSelectedColor();
			if (listener != null)
				listener.onColorChanged(color, useAlpha);
		}
	}

	@Override
	public final void onDismiss(DialogInterface dialogInterface) {
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		Context context = getContext();
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(LayoutIds.simpleColorSelectorDialog, null);
		setView(view);
		setButton(DialogInterface.BUTTON_POSITIVE,
				context.getString(StringIds.ok), this);
		setButton(DialogInterface.BUTTON_NEGATIVE,
				context.getString(StringIds.cancel), this);
		super.onCreate(savedInstanceState);
		// Called after super.onCreate because findViewById can find the picker only once the
		// content is installed.
		onStart();
	}

	@Override
	protected final void onStart() {
		// Before the first OK this selects color 0 with useAlpha false.
		getColorPicker().selectColor(color, this.useAlpha);
	}
}
