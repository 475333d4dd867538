/*
 * Reads the app's own package info from the Android package manager once, at construction, and
 * answers version code and package name from that snapshot. The OS version is the SDK level as a
 * decimal string. Locale and platform come from the base class.
 */
package com.lanrobex.common.update.android;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.lanrobex.common.update.AppInfo;

public final class AndroidAppInfo extends AndroidAppInfoBase {

	public static AppInfo create(final Context context) {
		return new AndroidAppInfo(context);
	}
	
	private AndroidAppInfo(Context context) {
		// get package info
		PackageManager pm = context.getPackageManager();
		try {
			this.packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// A failed lookup is rethrown unchecked, so create throws instead of returning an
			// object with no package info.
			throw new RuntimeException(e);
		}
	}

	protected PackageInfo packageInfo;
	
	@Override
	public final int getVersionCode() {
		return packageInfo.versionCode;
	}

	@Override
	public final String getPackageName() {
		return this.packageInfo.packageName;
	}

	@Override
	public final String getOsVersion() {
		return Integer.toString(Build.VERSION.SDK_INT);
	}
}
