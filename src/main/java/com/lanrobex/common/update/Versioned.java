/*
 * Exposes an integer version code that update checks compare numerically.
 */
package com.lanrobex.common.update;

public interface Versioned {
	int getVersionCode();
}
