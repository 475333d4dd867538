/*
 * Three fixed integer identifiers exposed as public compile-time constants.
 */
package com.lanrobex.office.word;

public final class EditorResourceIds {
	public final static int firstId = 2131427329;
	public final static int secondId = 2131427328;
	public final static int thirdId = 2131427330;
}
