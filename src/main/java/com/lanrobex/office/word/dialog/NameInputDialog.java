/*
 * Dialog asking for a name that starts with a letter and continues with letters, digits or
 * underscores, ignoring surrounding whitespace. A text watcher added in onStart keeps OK enabled
 * only while the trimmed text is valid. onPositiveClick passes the trimmed name to the
 * StringCallback. Build it with create, which makes the dialog its own dismiss listener.
 */
package com.lanrobex.office.word.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.lanrobex.office.word.Layouts;
import com.lanrobex.office.word.ResourceIds;
import com.lanrobex.office.word.ResourceStrings;

public final class NameInputDialog extends ButtonDialog implements TextWatcher {

	private NameInputDialog(Context context, StringCallback callback) {
		super(context);
		listener = callback;
	}

	private StringCallback listener;

	public static Dialog create(Context context, StringCallback callback) {
		NameInputDialog transientDialog = new NameInputDialog(context, callback);
		transientDialog.setOnDismissListener(transientDialog);
		return transientDialog;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		Context context = getContext();
		setTitle(ResourceStrings.name_dialog_title);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(Layouts.name_input_dialog, null);
		nameEditText = (EditText) v.findViewById(ResourceIds.name_edit);
		setContentView(v);
		setPositiveButton(ResourceStrings.ok, this);
		setNegativeButton(ResourceStrings.cancel, this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected final void onPositiveClick() {

		if (listener != null) {
			Editable text = nameEditText.getText();
			// Trimming steps by code points, so surrogate pairs are skipped whole; "  ab_1 " gives
			// start 2 and end 6, and "ab_1" is accepted.
			int start = findTrimmedStart(text);
			int end = findTrimmedEnd(text);
			// Empty, all-whitespace or invalid input reaches no callback here.
			if (start < end) {
				CharSequence cs = text.subSequence(start, end);
				if (isValidName(cs, 0, cs.length())) {
					listener.accept(cs.toString());
					return;
				}
			}
		}
	}

	private static int findTrimmedEnd(CharSequence text) {
		// For all-whitespace text this returns 0 while findTrimmedStart returns the length, so
		// start is never below end.
		int end = text.length();
		while (end > 0) {
			int c = Character.codePointBefore(text, end);
			if(!Character.isWhitespace(c)) {
				break;
			}
			end -= Character.charCount(c);
		}
		return end;
	}

	private static int findTrimmedStart(CharSequence text) {
		int start = 0;
		int end = text.length();
		while (start < end) {
			int c = Character.codePointAt(text, start);
			if(!Character.isWhitespace(c)) {
				break;
			}
			start += Character.charCount(c);
		}
		return start;
	}

	// a valid name starts with a letter, followed by letters, digits or '_'
	private static boolean isValidName(CharSequence text, int start, int end) {
		// "a1_b" passes, "1ab" fails on its first character, and "a-b" stops at '-' before
		// reaching end.
		if (start < end) {
			int c = Character.codePointAt(text, start);
			if (Character.isLetter(c)) {
				start += Character.charCount(c);
				while (start < end) {
					c = Character.codePointAt(text, start);
					if (Character.isLetterOrDigit(c) || c == '_') {
						start += Character.charCount(c);
					} else {
						break;
					}
				}
				if (start >= end) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// Uses the same trim and check as onPositiveClick, so the button state matches what OK
		// would accept.
		boolean enabled = isValidName(s, findTrimmedStart(s), findTrimmedEnd(s));
		getPositiveButton().setEnabled(enabled);
	}

	@Override
	public final void beforeTextChanged(CharSequence st, int start, int count,
			int after) {

	}

	private EditText nameEditText;

	private EditText getNameEditText() {
		// Looks the field up by id on every call; this works only after onCreate has set the
		// content view.
		return (EditText) findViewById(ResourceIds.name_edit);
	}

	@Override
	protected final void onStart() {
		super.onStart();
		// The watcher is added before the text is cleared, so clearing runs afterTextChanged and
		// OK starts disabled.
		getNameEditText().addTextChangedListener(this);
		getNameEditText().setText("");
	}

	@Override
	protected final void onStop() {
		// Detached on stop, so a hidden dialog no longer changes the button.
		getNameEditText().removeTextChangedListener(this);
		super.onStop();
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}
}
