/*
 * Lists the supported platforms, each with the lowercase name UpdateQuery sends as the os form
 * field.
 */
package com.lanrobex.common.update;

public enum Platform {
	ANDROID("android"),
	IOS("ios"),
	WEBOS("webos");
	
	private Platform(String platformName) {
		this.platformName = platformName;	
	}
	
	private String platformName;

	public final String getPlatformName() {
		return platformName;
	}
	
}
