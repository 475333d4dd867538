package com.lanrobex.office;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.nine.word.R;

/**
 * Asks for one line of text, such as a document's password. getText is the entered text once
 * OK was pressed, and null when the dialog was canceled.
 */
public class TextInputDialog extends AlertDialog implements DialogInterface.OnClickListener {
	private final EditText field;
	private String text;

	public TextInputDialog(Context context, int inputType) {
		super(context);
		field = new EditText(context);
		field.setInputType(inputType);
		setTitle(R.string.password_title);
		setView(field);
		setButton(BUTTON_POSITIVE, context.getString(R.string.ok), this);
		setButton(BUTTON_NEGATIVE, context.getString(R.string.cancel), this);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Both buttons call this method. Any button other than OK clears the text.
		text = which == BUTTON_POSITIVE ? field.getText().toString() : null;
	}

	/**
	 * text starts as null and is set only in onClick.
	 */
	public String getText() {
		return text;
	}
}
