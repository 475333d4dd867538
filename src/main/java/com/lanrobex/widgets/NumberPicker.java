/*
 * Button clicks go through the rounder to setValue, which clamps, clears the blank state, redraws
 * and notifies; typed text goes through afterTextChanged, which parses with the formatter and
 * rejects values outside the range instead of clamping them. show() raises the showing flag around
 * its own setText so that afterTextChanged ignores text the picker writes itself, and leaving the
 * field calls show() to rewrite the text in the formatter's form. The change listener hears every
 * accepted or rejected change, with fromUser and canceled flags; the state listener hears only
 * switches into or out of blank.
 */
package com.lanrobex.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A value field between a "-" and a "+" button. The value stays within the range; the buttons move
 * it with the rounder, and typed text is read with the formatter. A picker can also be blank: it
 * then shows no text and holds no value, which the dialogs read as "leave this property unchanged".
 */
public class NumberPicker extends LinearLayout implements View.OnClickListener,
		View.OnFocusChangeListener, TextWatcher {

	public static final ValueFormatter DEFAULT_FORMATTER = new ValueFormatter() {
		@Override
		public String format(int value) {
			return Integer.toString(value);
		}

		@Override
		public int parse(String text) {
			return Integer.parseInt(text.trim());
		}
	};

	private static final ValueStepper UNIT_STEPPER = new ValueStepper() {
		@Override
		public int stepUp(int value) {
			return value + 1;
		}

		@Override
		public int stepDown(int value) {
			return value - 1;
		}
	};

	private final EditText text;
	private final Button decrement;
	private final Button increment;
	private ValueFormatter formatter = DEFAULT_FORMATTER;
	private ValueStepper rounder = UNIT_STEPPER;
	private PickerChangeListener changeListener;
	private PickerStateListener stateListener;
	/**
	 * With the full int range as default, clamp changes nothing until setRange is called.
	 */
	private int min = Integer.MIN_VALUE;
	private int max = Integer.MAX_VALUE;
	/**
	 * Kept within min and max by clamp for button and programmatic changes; typed values are taken
	 * only when already in range. While blank it keeps the last value.
	 */
	private int current;
	private boolean blank;
	/**
	 * True only while show() sets the text, so afterTextChanged skips the change it triggers.
	 */
	private boolean showing;

	public NumberPicker(Context context) {
		this(context, null);
	}

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		decrement = new Button(context);
		decrement.setText("-");
		text = new EditText(context);
		text.setSingleLine(true);
		text.setMinEms(5);
		text.setGravity(Gravity.CENTER);
		increment = new Button(context);
		increment.setText("+");
		addView(decrement);
		addView(text);
		addView(increment);
		decrement.setOnClickListener(this);
		increment.setOnClickListener(this);
		text.setOnFocusChangeListener(this);
		text.addTextChangedListener(this);
		show();
	}

	public void setFormatter(ValueFormatter formatter) {
		this.formatter = formatter;
		show();
	}

	public void setRounder(ValueStepper rounder) {
		this.rounder = rounder;
	}

	public void setOnChangeListener(PickerChangeListener listener) {
		changeListener = listener;
	}

	/**
	 * Chosen over the other overload by argument type; this one sets the listener told of
	 * blank-state switches.
	 */
	public void setOnChangeListener(PickerStateListener listener) {
		stateListener = listener;
	}

	/**
	 * current is clamped to the new range without notifying anyone: a current of 50 becomes 10
	 * after setRange(0, 10).
	 */
	public void setRange(int min, int max) {
		this.min = min;
		this.max = max;
		current = clamp(current);
		show();
	}

	public int getCurrent() {
		return current;
	}

	/**
	 * Not from the user; it also ends the blank state.
	 */
	public void setCurrent(int value) {
		setValue(value, false);
	}

	public boolean isBlank() {
		return blank;
	}

	/**
	 * Same answer as isBlank.
	 */
	public boolean isEmpty() {
		return blank;
	}

	public void setBlank() {
		setBlankState(true);
		show();
	}

	public void clear() {
		setBlank();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		text.setEnabled(enabled);
		decrement.setEnabled(enabled);
		increment.setEnabled(enabled);
	}

	@Override
	public void onClick(View v) {
		// A click on a blank picker steps from the last current value. With the unit stepper and
		// max 8, + on 8 gives 9, clamped back to 8, and the listener is still notified.
		int value = v == increment ? rounder.stepUp(current) : rounder.stepDown(current);
		setValue(value, true);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The typed text is shown in the formatter's form once the field is left.
		if (!hasFocus)
			show();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (showing)
			return;
		String typed = s.toString().trim();
		// Erased text makes the picker blank and is reported as canceled; current is left as it
		// was.
		if (typed.length() == 0) {
			setBlankState(true);
			notifyChange(true, true);
			return;
		}
		int value;
		try {
			value = formatter.parse(typed);
		} catch (RuntimeException e) {
			notifyChange(true, true);
			return;
		}
		// Rejected, not clamped: with range 0 to 10, typing 15 keeps current and is reported as
		// canceled.
		if (value < min || value > max) {
			notifyChange(true, true);
			return;
		}
		current = value;
		setBlankState(false);
		notifyChange(true, false);
	}

	private void setValue(int value, boolean fromUser) {
		current = clamp(value);
		setBlankState(false);
		show();
		notifyChange(fromUser, false);
	}

	private int clamp(int value) {
		return Math.max(min, Math.min(max, value));
	}

	private void setBlankState(boolean isBlank) {
		boolean wasBlank = blank;
		blank = isBlank;
		// The listener is called only on an actual switch, with the old and new state.
		if (wasBlank != isBlank && stateListener != null)
			stateListener.onEmptyStateChanged(this, wasBlank, isBlank);
	}

	private void notifyChange(boolean fromUser, boolean canceled) {
		if (changeListener != null)
			changeListener.onPickerChanged(this, fromUser, canceled);
	}

	private void show() {
		showing = true;
		// A blank picker shows empty text; otherwise the formatter's form of current.
		text.setText(blank ? "" : formatter.format(current));
		showing = false;
	}
}
