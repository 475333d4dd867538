/*
 * Checks under Robolectric that AndroidAppInfo.create reads the package name and version code of
 * the running test app, and that the app's application class and string resources come from that
 * same build.
 */
package com.lanrobex.common.update.android;

import static org.junit.Assert.assertEquals;

import com.lanrobex.common.update.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AndroidAppInfoTest {

	@Test
	public void readsTheManifestsPackageAndVersion() {
		AppInfo info = AndroidAppInfo.create(RuntimeEnvironment.getApplication());
		// The package name comes from the manifest, not from the com.lanrobex Java packages.
		assertEquals("com.nine.word", info.getPackageName());
		assertEquals(1, info.getVersionCode());
		// the application class and the resource table come from the manifest and the aapt package
		assertEquals(com.lanrobex.OliveOfficeApp.getInstance(), RuntimeEnvironment.getApplication());
		assertEquals("Word", RuntimeEnvironment.getApplication().getString(com.nine.word.R.string.app_name));
	}
}
