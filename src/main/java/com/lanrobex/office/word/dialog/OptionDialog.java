/*
 * Alert dialog with two image buttons; each sends an option value to an OptionListener, then the
 * dialog closes. The buttonActions table maps button id to value and drives both the click lookup
 * and the listener wiring in onStart and onStop. onCreate also sets the title and message text and
 * hides the first child of the enclosing alert layout.
 */
package com.lanrobex.office.word.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrobex.office.word.Layouts;
import com.lanrobex.office.word.ResourceIds;
import com.lanrobex.office.word.ResourceStrings;

public final class OptionDialog extends AlertDialog implements View.OnClickListener {

	// button id and the option it selects
	private static final int buttonActions[][] = new int[][] { 
		{ ResourceIds.first_option_button, 1 },
		{ ResourceIds.second_option_button, 0 }
		};

	public OptionDialog(Context context, OptionListener listener) {
		super(context);
		this.listener = listener;
	}

	private ImageButton findButton(int id) {
		// Casts to ImageButton, so each id in buttonActions must name an ImageButton in the
		// layout.
		return (ImageButton) findViewById(id);
	}

	private OptionListener listener;

	@Override
	public final void onClick(View v) {
		if (listener != null) {
			int vid = v.getId();
			int i;
			// Linear search; an unmatched id leaves i equal to the length and sends nothing, but
			// the dialog is still dismissed.
			for (i = 0; i < buttonActions.length; i++) {
				if (vid == buttonActions[i][0]) {
					break;
				}
			}
			if (i < buttonActions.length) {
				listener.onOptionSelected(buttonActions[i][1]);
			}
		}
		dismiss();
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		View view = getLayoutInflater().inflate(Layouts.option_dialog,
				null);
		// The view must be set before super.onCreate, where AlertDialog installs its content.
		setView(view);
		super.onCreate(savedInstanceState);
		// Full width, with height wrapping the content.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		View dialogTitle = findViewById(ResourceIds.dialog_title);
		View dialogmessage = findViewById(ResourceIds.dialog_message);
		if (dialogTitle instanceof TextView) {
			((TextView) dialogTitle).setText(ResourceStrings.option_dialog_title);
		}
		if (dialogmessage instanceof TextView) {
			((TextView) dialogmessage).setText(ResourceStrings.option_dialog_message);
		}
		// Climbs from the inflated view's parent to the nearest LinearLayout ancestor; if there is
		// none, nothing is hidden.
		Object firstChild = view.getParent();
		
		while(firstChild != null && !(firstChild instanceof LinearLayout)) {
			firstChild = ((View)firstChild).getParent();
		}
		
		// hide the first child of the enclosing alert dialog layout
		if(firstChild != null) {
			LinearLayout alertDialogLayout = (LinearLayout)firstChild;
			firstChild = alertDialogLayout.getChildAt(0);
			if(firstChild != null) {
				((View)firstChild).setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected final void onStart() {
		super.onStart();
		for (int i = 0; i < buttonActions.length; i++) {
			findButton(buttonActions[i][0]).setOnClickListener(this);
		}
	}

	@Override
	protected final void onStop() {
		for (int i = 0; i < buttonActions.length; i++) {
			// Mirrors onStart, which wires the buttons again on each start.
			findButton(buttonActions[i][0]).setOnClickListener(null);
		}
		super.onStop();
	}
}
