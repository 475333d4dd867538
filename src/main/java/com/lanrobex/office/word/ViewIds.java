package com.lanrobex.office.word;

/**
 * Holds two fixed integer constants as public static fields.
 */
public final class ViewIds {

	public static final int viewIdPrimary = 2131361800;
	public static final int viewIdSecondary = 2131361794;
	
}
