package com.lanrobex.buffer;

/**
 * Global feature flag.
 */
public final class FeatureFlags {

	/**
	 * Read and written without synchronization; starts enabled.
	 */
	public static boolean enabled = true;
}
