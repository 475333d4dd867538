package com.lanrobex.office.word.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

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
	 * The colour the wheel starts with, which OK gives back while the wheel is untouched; -65536
	 * is 0xFFFF0000, which is opaque red as an ARGB int.
	 */
	int color = -65536;

	private ColorListener listener;

	private ColorPickerDialog(Context context) {
		super(context);
	}

	public ColorPickerDialog(Context context, int color, ColorListener listener) {
		this(context);
		this.color = color;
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
		setMessage("Stroke Color");
		super.onCreate(savedInstanceState);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: a ButtonDialog is only as wide as its title,
		// too narrow for the wheel and the buttons.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		// Looked up only after super.onCreate, which attaches the content.
		picker = (ColorPickerView) findViewById(ResourceIds.colorPicker);
		picker.setColor(color);
	}

	@Override
	protected final void onPositiveClick() {

		// The color is read from the picker at click time. The listener is set only by the public
		// constructor.
		listener.onColorSelected(picker.getColor());
		dismiss();
	}
}
