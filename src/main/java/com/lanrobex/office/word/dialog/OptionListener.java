package com.lanrobex.office.word.dialog;

/**
 * OptionDialog passes 1 for its first button and 0 for its second.
 */
public interface OptionListener {
	/**
	 * Called when option is selected
	 * @param optionActionId corresponding action.
	 */
	void onOptionSelected(int optionActionId);
}
