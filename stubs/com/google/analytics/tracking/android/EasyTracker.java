package com.google.analytics.tracking.android;

import android.app.Activity;

/**
 * Stand-in for the analytics tracker (an outside service that is not served here): it sends
 * nothing and only lets the activities that report their start and stop run.
 */
public final class EasyTracker {
	private static final EasyTracker INSTANCE = new EasyTracker();

	private EasyTracker() {
	}

	public static EasyTracker getInstance() {
		return INSTANCE;
	}

	/**
	 * Ignores the activity, which the real tracker uses.
	 */
	public void activityStart(Activity activity) {
	}

	public void activityStop(Activity activity) {
	}
}
