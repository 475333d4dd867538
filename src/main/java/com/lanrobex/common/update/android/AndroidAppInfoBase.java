/*
 * Supplies the Android parts of AppInfo that need no Context: the JVM default locale, read on each
 * call, and the ANDROID platform.
 */
package com.lanrobex.common.update.android;

import com.lanrobex.common.update.Platform;
import com.lanrobex.common.update.AppInfo;

import java.util.Locale;

public abstract class AndroidAppInfoBase implements AppInfo {

	@Override
	public final Locale getLocale() {
		return Locale.getDefault();
	}

	@Override
	public final Platform getPlatform() {
		return Platform.ANDROID;
	}

}
