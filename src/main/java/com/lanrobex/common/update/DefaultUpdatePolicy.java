/*
 * Asks for an update only when the published version code is strictly greater than the app's, so
 * equal codes give false.
 */
package com.lanrobex.common.update;

public final class DefaultUpdatePolicy implements UpdatePolicy {

	@Override
	public final boolean shouldUpdate(PublishProductInfomation infomation,
			AppInfo appInfo) {
		return infomation.getVersionCode()>appInfo.getVersionCode();
	}

}
