package com.lanrobex.widgets;

/**
 * The values a NumberPicker's step buttons move to from the current one.
 */
public interface ValueStepper {
	/**
	 * Returns the value to move to, not a step size.
	 */
	int stepUp(int value);

	/**
	 * Returns the value to move to, not a step size.
	 */
	int stepDown(int value);
}
