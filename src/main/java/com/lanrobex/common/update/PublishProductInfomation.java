/*
 * Carries one release as parsed from the update server's reply: its version name and code, whether
 * the update is forced, and the URL to fetch it from. All fields are set once in the constructor
 * and have no setters.
 */
package com.lanrobex.common.update;

import java.io.Serializable;
import java.net.URL;

public class PublishProductInfomation implements Versioned, Serializable {

	public PublishProductInfomation(String versionName, int versionCode, boolean forceUpdate,
			URL updatePath) {
		super();
		this.versionName = versionName;
		this.versionCode = versionCode;
		this.forceUpdate = forceUpdate;
		this.updatePath = updatePath;
	}

	private static final long serialVersionUID = 2330029133939597504L;
	
	public final String getVersionName() {
		return versionName;
	}

	@Override
	public final int getVersionCode() {
		return versionCode;
	}

	public final boolean isForceUpdate() {
		return forceUpdate;
	}

	public final URL getUpdatePath() {
		return updatePath;
	}

	@Override
	public String toString() {
		return "PublishProductInfomation [versionName=" + versionName
				+ ", versionCode=" + versionCode + ", forceUpdate="
				+ forceUpdate + ", updatePath=" + updatePath + "]";
	}

	private String versionName;

	/**
	 * Compared numerically with the running app's code by DefaultUpdatePolicy.
	 */
	private int versionCode;

	private boolean forceUpdate;

	/**
	 * Built by UpdateQuery from the UpdateURL field of the reply.
	 */
	private URL updatePath;

}
