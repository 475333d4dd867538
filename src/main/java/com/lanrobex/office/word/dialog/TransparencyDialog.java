/*
 * Shows a message, a seek bar and up to six option buttons. A button tap reports its index 0–5 to
 * the OptionSelectListener and closes the dialog. Callers set progress, the seek listener and the
 * per-option visibilities before the dialog is created, because onCreate reads them once while
 * building the view. Each option's divider follows its button, and when the last option is hidden,
 * the divider after the last visible option is hidden too.
 */
package com.lanrobex.office.word.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import com.lanrobex.office.word.Layouts;
import com.lanrobex.office.word.ResourceIds;
import com.lanrobex.office.word.ResourceStrings;

public final class TransparencyDialog extends ButtonDialog {
	/**
	 * Told the index of the tapped option button.
	 */
	private OptionSelectListener listener;

	/**
	 * Set through setSeekListener and handed to the seek bar in onCreate.
	 */
	SeekBar.OnSeekBarChangeListener seekListener;
	/**
	 * Fraction from 0 to 1; onCreate scales it by the seek bar's maximum.
	 */
	float progress;
	SeekBar seekBar;

	/**
	 * One View visibility per option button, at indexes 0–5. The default zeros equal View.VISIBLE,
	 * so all six show unless setVisibilities replaces the array.
	 */
	private int[] visibilities = new int[6];

	public static TransparencyDialog create(Context context,
			OptionSelectListener listener) {
		TransparencyDialog dialog = new TransparencyDialog(context, listener);
		dialog.setOnDismissListener(dialog);
		return dialog;
	}

	/**
	 * Private, so create is the only way to obtain a dialog.
	 */
	private TransparencyDialog(Context context, OptionSelectListener listener) {
		super(context);
		this.listener = listener;
	}

	/**
	 * Buttons 0–5 report their own index; any other view reports nothing. Every click dismisses.
	 */
	@Override
	public final void onClick(View v) {
		if (v.getId() == ResourceIds.optionButton0)
			listener.onOptionSelected(0);
		else if (v.getId() == ResourceIds.optionButton1)
			listener.onOptionSelected(1);
		else if (v.getId() == ResourceIds.optionButton2)
			listener.onOptionSelected(2);
		else if (v.getId() == ResourceIds.optionButton3)
			listener.onOptionSelected(3);
		else if (v.getId() == ResourceIds.optionButton4)
			listener.onOptionSelected(4);
		else if (v.getId() == ResourceIds.optionButton5)
			listener.onOptionSelected(5);

		dismiss();
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		Context context = getContext();
		View contentView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				Layouts.transparencyDialog, null);
		setMessage((String) context.getText(ResourceStrings.transparencyTitle));
		((Button) contentView.findViewById(ResourceIds.optionButton0))
				.setOnClickListener(this);
		((Button) contentView.findViewById(ResourceIds.optionButton1))
				.setOnClickListener(this);
		((Button) contentView.findViewById(ResourceIds.optionButton2))
				.setOnClickListener(this);
		((Button) contentView.findViewById(ResourceIds.optionButton3))
				.setOnClickListener(this);
		((Button) contentView.findViewById(ResourceIds.optionButton4))
				.setOnClickListener(this);
		((Button) contentView.findViewById(ResourceIds.optionButton5))
				.setOnClickListener(this);
		seekBar = (SeekBar) contentView.findViewById(ResourceIds.transparencySeekBar);
		// For example, progress 0.25 with a maximum of 100 gives 25; the cast truncates any
		// fraction.
		seekBar.setProgress((int) (progress * seekBar.getMax()));
		seekBar.setOnSeekBarChangeListener(seekListener);

		// Option 5 has no divider of its own; its visibility alone drives the trailing-divider
		// step below.
		contentView.findViewById(ResourceIds.optionButton0).setVisibility(visibilities[0]);
		contentView.findViewById(ResourceIds.optionDivider0).setVisibility(visibilities[0]);
		contentView.findViewById(ResourceIds.optionButton1).setVisibility(visibilities[1]);
		contentView.findViewById(ResourceIds.optionDivider1).setVisibility(visibilities[1]);
		contentView.findViewById(ResourceIds.optionButton2).setVisibility(visibilities[2]);
		contentView.findViewById(ResourceIds.optionDivider2).setVisibility(visibilities[2]);
		contentView.findViewById(ResourceIds.optionButton3).setVisibility(visibilities[3]);
		contentView.findViewById(ResourceIds.optionDivider3).setVisibility(visibilities[3]);
		contentView.findViewById(ResourceIds.optionButton4).setVisibility(visibilities[4]);
		contentView.findViewById(ResourceIds.optionDivider4).setVisibility(visibilities[4]);
		contentView.findViewById(ResourceIds.optionButton5).setVisibility(visibilities[5]);

		// Hide the separator that follows the last visible option.
		if (visibilities[5] == View.GONE) {
			// Example: with options 4 and 5 hidden and option 3 shown, trailingDivider3 is hidden.
			// With only option 0 visible, nothing more is hidden.
			if (visibilities[4] != View.GONE)
				contentView.findViewById(ResourceIds.trailingDivider4).setVisibility(View.GONE);
			else if (visibilities[3] != View.GONE)
				contentView.findViewById(ResourceIds.trailingDivider3).setVisibility(View.GONE);
			else if (visibilities[2] != View.GONE)
				contentView.findViewById(ResourceIds.trailingDivider2).setVisibility(View.GONE);
			else if (visibilities[1] != View.GONE)
				contentView.findViewById(ResourceIds.trailingDivider1).setVisibility(View.GONE);
		}

		setContentView(contentView);
		super.onCreate(savedInstanceState);
	}

	/**
	 * Rejects values outside 0 to 1. The value reaches the seek bar only when onCreate runs.
	 */
	public final void setProgress(float progress) {
		if (progress < 0 || progress > 1) {
			throw new IllegalArgumentException("must be between 0 and 1");
		} else {
			this.progress = progress;
		}
	}

	public final void setSeekListener(
			SeekBar.OnSeekBarChangeListener seekListener) {
		this.seekListener = seekListener;
	}

	/**
	 * The array is kept as given, so later changes to it before onCreate still apply. onCreate
	 * reads indexes 0–5, so it needs at least six entries.
	 */
	public final void setVisibilities(int[] visibilities) {
		this.visibilities = visibilities;
	}
}
