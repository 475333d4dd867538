/*
 * Shows up to seven option buttons and a close button inside a ButtonDialog, and reports the index
 * of the pressed option, 0 to 6, to a ChoiceListener2. Callers get an instance only through
 * create, which registers the dialog as its own dismiss listener. onCreate sets the title text and
 * the content view before calling ButtonDialog.onCreate so the base layout picks them up, then
 * wires the buttons and applies the caller's visibility array. A click on any of these buttons
 * closes the dialog.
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

public final class ChoiceDialog3 extends ButtonDialog {
	
	/**
	 * Replaced by the constructor with the caller's array, which must hold at least 8 View
	 * visibility values: indices 0 to 6 for the options and their rows, and 7 for the close
	 * button.
	 */
	private int[] visibilities = new int[8];

	private ChoiceListener2 listener;
	private String titleText;

	private ChoiceDialog3(Context context, ChoiceListener2 listener,
			int[] visibility, String title) {
		super(context);
		this.listener = listener;
		// Keeps the caller's array reference, so changes the caller makes before onCreate still
		// take effect.
		visibilities = visibility;
		titleText = title;
	}

	/**
	 * Returns the plain Dialog type; callers show it and receive choices through the listener.
	 */
	public static Dialog create(Context context, ChoiceListener2 listener,
			int[] visibility, String title) {
		ChoiceDialog3 dialog = new ChoiceDialog3(context, listener, visibility,
				title);

		dialog.setOnDismissListener(dialog);
		return dialog;
	}

	protected final void onCreate(Bundle savedInstanceState) {
		Context context = getContext();
		// A given title goes through setMessage, which ButtonDialog stores as its title text;
		// without one the default title resource is used.
		if (titleText != null) {
		setMessage(titleText);
		} else {
			setTitle(ResourceStrings.defaultTitle);
		}
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View content = inflater.inflate(Layouts.choiceDialog3Layout, null);
		// Must come before super.onCreate, because ButtonDialog only stores the view here and
		// places it into its layout during its own onCreate.
		setContentView(content);
		super.onCreate(savedInstanceState);

		((Button) content.findViewById(ResourceIds.optionButton0))
				.setOnClickListener(this);
		((Button) content.findViewById(ResourceIds.optionButton1))
				.setOnClickListener(this);
		((Button) content.findViewById(ResourceIds.optionButton2))
				.setOnClickListener(this);
		((Button) content.findViewById(ResourceIds.optionButton3))
				.setOnClickListener(this);
		((Button) content.findViewById(ResourceIds.optionButton4))
				.setOnClickListener(this);
		((Button) content.findViewById(ResourceIds.optionButton5))
				.setOnClickListener(this);
		((Button) content.findViewById(ResourceIds.optionButton6))
				.setOnClickListener(this);
		((Button) content.findViewById(ResourceIds.closeButton))
				.setOnClickListener(this);
		// A missing title means the default title is shown.
		if (titleText == null || titleText.equals(context.getResources().getString(
				ResourceStrings.defaultTitle))) {
			((Button) content.findViewById(ResourceIds.optionButton0))
					.setText(context.getResources().getString(
							ResourceStrings.optionLabelA));
			((Button) content.findViewById(ResourceIds.optionButton2))
					.setText(context.getResources().getString(
							ResourceStrings.optionLabelB));
		} else {
			((Button) content.findViewById(ResourceIds.optionButton0))
					.setText(context.getResources().getString(
							ResourceStrings.optionLabelC));
			((Button) content.findViewById(ResourceIds.optionButton2))
					.setText(context.getResources().getString(
							ResourceStrings.optionLabelD));
		}

		// Each option's button and its row take the same visibility value, so hiding an option
		// removes its whole row.
		content.findViewById(ResourceIds.optionButton0).setVisibility(
				visibilities[0]);
		content.findViewById(ResourceIds.optionRow0).setVisibility(
				visibilities[0]);
		content.findViewById(ResourceIds.optionButton1).setVisibility(
				visibilities[1]);
		content.findViewById(ResourceIds.optionRow1).setVisibility(
				visibilities[1]);
		content.findViewById(ResourceIds.optionButton2).setVisibility(
				visibilities[2]);
		content.findViewById(ResourceIds.optionRow2).setVisibility(
				visibilities[2]);
		content.findViewById(ResourceIds.optionButton3).setVisibility(
				visibilities[3]);
		content.findViewById(ResourceIds.optionRow3).setVisibility(
				visibilities[3]);
		content.findViewById(ResourceIds.optionButton4).setVisibility(
				visibilities[4]);
		content.findViewById(ResourceIds.optionRow4).setVisibility(
				visibilities[4]);
		content.findViewById(ResourceIds.optionButton5).setVisibility(
				visibilities[5]);
		content.findViewById(ResourceIds.optionRow5).setVisibility(
				visibilities[5]);
		content.findViewById(ResourceIds.optionButton6).setVisibility(
				visibilities[6]);
		content.findViewById(ResourceIds.optionRow6).setVisibility(
				visibilities[6]);
		content.findViewById(ResourceIds.closeButton).setVisibility(
				visibilities[7]);

		// 8 is View.GONE. With the close button hidden, the last row whose option is not GONE,
		// scanning from 6 down to 0, is also set GONE; for example {0,0,0,8,8,8,8,8} hides row 2.
		if (visibilities[7] == 8) {
			if (visibilities[6] != 8)
				content.findViewById(ResourceIds.optionRow6).setVisibility(View.GONE);
			else if (visibilities[5] != 8)
				content.findViewById(ResourceIds.optionRow5).setVisibility(View.GONE);
			else if (visibilities[4] != 8)
				content.findViewById(ResourceIds.optionRow4).setVisibility(View.GONE);
			else if (visibilities[3] != 8)
				content.findViewById(ResourceIds.optionRow3).setVisibility(View.GONE);
			else if (visibilities[2] != 8)
				content.findViewById(ResourceIds.optionRow2).setVisibility(View.GONE);
			else if (visibilities[1] != 8)
				content.findViewById(ResourceIds.optionRow1).setVisibility(View.GONE);
			else if (visibilities[0] != 8)
				content.findViewById(ResourceIds.optionRow0).setVisibility(View.GONE);
		}
	}

	/**
	 * Maps the clicked view's id to an option index for the listener; the close button and unknown
	 * ids report nothing, and dismiss runs after the listener returns.
	 */
	public final void onClick(View view) {
		// listener must be non-null for options 0 to 6, since neither create nor the constructor
		// checks it.
		if (view.getId() == ResourceIds.optionButton0)
			listener.onChoice(0);
		else if (view.getId() == ResourceIds.optionButton1)
			listener.onChoice(1);
		else if (view.getId() == ResourceIds.optionButton2)
			listener.onChoice(2);
		else if (view.getId() == ResourceIds.optionButton3)
			listener.onChoice(3);
		else if (view.getId() == ResourceIds.optionButton4)
			listener.onChoice(4);
		else if (view.getId() == ResourceIds.optionButton5)
			listener.onChoice(5);
		else if (view.getId() == ResourceIds.optionButton6)
			listener.onChoice(6);
		else if (view.getId() == ResourceIds.closeButton) {
			dismiss();
		}
		dismiss();
	}

}
