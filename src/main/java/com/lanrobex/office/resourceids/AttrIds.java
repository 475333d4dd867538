/*
 * Constant int array holding a single resource identifier, exposed as styleableAttrs.
 */
package com.lanrobex.office.resourceids;

public final class AttrIds {
	public static final int[] styleableAttrs = {
		0x7f010000
	};
}
