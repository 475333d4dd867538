/*
 * Extends EditText but overrides key-down so Enter and D-pad center skip EditText's own handling
 * and return consumeEnter, which is false and is never set, so both keys are reported unhandled.
 * All other keys, Tab included, go to EditText as usual.
 */
package com.lanrobex.customUi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class HandleEnterEditText extends EditText {

	private boolean consumeEnter=false;
	
	public HandleEnterEditText(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_TAB:
			return super.onKeyDown(keyCode, event);
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_DPAD_CENTER:
			return consumeEnter; 
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
}
