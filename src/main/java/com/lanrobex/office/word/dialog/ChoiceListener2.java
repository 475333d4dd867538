/*
 * Callback that receives the index, 0 to 6, of the option pressed in a ChoiceDialog3.
 */
package com.lanrobex.office.word.dialog;

public interface ChoiceListener2 {
	public abstract void onChoice(int choice);
}
