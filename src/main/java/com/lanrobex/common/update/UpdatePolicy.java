/*
 * Decides, from a published release and the running app, whether to update.
 */
package com.lanrobex.common.update;

public interface UpdatePolicy {

	boolean shouldUpdate(PublishProductInfomation infomation, AppInfo appInfo);
	
}
