package com.lanrobex.office.word.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.lanrobex.customUi.ColorPickerView;
import com.lanrobex.office.word.Layouts;
import com.lanrobex.office.word.ResourceIds;

/**
 * A ButtonDialog that hosts a ColorPickerView and reports the picked color through a
 * ColorListener.
 */
public final class ColorPickerDialog extends ButtonDialog {

	ColorPickerView picker;
	/**
	 * -65536 is 0xFFFF0000, which is opaque red as an ARGB int.
	 */
	int color = -65536;

	private ColorListener listener;

	private ColorPickerDialog(Context context) {
		super(context);
	}

	public ColorPickerDialog(Context context, ColorListener listener) {
		this(context);
		this.listener = listener;
	}

	protected final void onCreate(Bundle savedInstanceState) {

		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The content and buttons are set before super.onCreate, because ButtonDialog builds its
		// layout from them there.
		setContentView(inflater.inflate(Layouts.colorPickerLayout, null));
		setPositiveButton("OK", this);
		setNegativeButton("Cancel", this);
		setMessage("Storke Color");
		super.onCreate(savedInstanceState);

		// Looked up only after super.onCreate, which attaches the content.
		picker = (ColorPickerView) findViewById(ResourceIds.colorPicker);
	}

	@Override
	protected final void onPositiveClick() {

		// The color is read from the picker at click time. The listener is set only by the public
		// constructor.
		listener.onColorSelected(picker.getColor());
		dismiss();
	}
}
