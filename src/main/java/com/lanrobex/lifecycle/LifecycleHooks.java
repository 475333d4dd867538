package com.lanrobex.lifecycle;

/**
 * Called by the editor activities on each start, resume, pause and stop. Nothing in the program
 * reads back what it is told, so there is nothing to record.
 */
public final class LifecycleHooks {
	private LifecycleHooks() {
	}

	public static void onLifecycleChanged() {
	}
}
