package com.lanrobex.widgets;

/**
 * Converts a NumberPicker value to the text it shows and back. parse may throw on text that is not
 * a value; the picker then reports the text as invalid.
 */
public interface ValueFormatter {
	/**
	 * The result is what the picker shows for value; parse is expected to read it back.
	 */
	String format(int value);

	/**
	 * Throwing is how text that is no value gets reported; no sentinel int is needed.
	 */
	int parse(String text);
}
