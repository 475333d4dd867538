package com.lanrobex.office;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The error screen that ErrorDialogs.launchErrorActivity starts in place of a failed activity: it
 * shows the message given under "com.lanrobex.office.error".
 */
public class ErrorActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		// 16 dp of padding: at density 2.0 that is 32 pixels.
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		text.setPadding(padding, padding, padding, padding);
		// A missing extra gives null, which shows an empty view.
		text.setText(getIntent().getStringExtra("com.lanrobex.office.error"));
		setContentView(text);
	}
}
