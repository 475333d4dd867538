/*
 * Callback that receives the index of a chosen option; TransparencyDialog passes 0 to 5.
 */
package com.lanrobex.office.word.dialog;

public interface OptionSelectListener {

	void onOptionSelected(int which);

}
