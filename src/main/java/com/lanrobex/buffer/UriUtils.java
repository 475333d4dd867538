package com.lanrobex.buffer;

import android.net.Uri;

/**
 * Null-tolerant wrapper around Uri.parse.
 */
public final class UriUtils {

	/**
	 * Returns null for a null string instead of parsing it.
	 */
	public static Uri parse(final String v) {
		if (v != null)
			return Uri.parse(v);
		return null;
	}
}
