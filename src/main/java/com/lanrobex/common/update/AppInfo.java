/*
 * Describes the running app to an update query: version, locale, package, platform and OS version.
 */
package com.lanrobex.common.update;

import java.util.Locale;

public interface AppInfo extends Versioned {
	
	Locale getLocale();
	
	String getPackageName();
	
	Platform getPlatform();
	
	String getOsVersion();
}
