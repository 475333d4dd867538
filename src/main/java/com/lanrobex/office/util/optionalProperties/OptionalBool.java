package com.lanrobex.office.util.optionalProperties;

/**
 * A boolean that may also be unset, for properties that inherit when absent.
 */
public enum OptionalBool {
	/**
	 * UNSET means the value is inherited. It is neither TRUE nor FALSE.
	 */
	UNSET, TRUE, FALSE
}
