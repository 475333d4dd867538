package com.lanrobex.handwriting.explorer.panel;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * Feedback: opens the feedback page in the browser, then closes.
 */
public final class OfficeFeedback extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Posted so that it runs after onCreate has returned.
		new Handler().post(new FeedbackRunnable(this));
	}
}
