/*
 * Callback receiving the mode code chosen in ChoiceDialog.
 */
package com.lanrobex.office.word.dialog;

public interface ChoiceListener {
	public void selectMode(int keyCode);
}
