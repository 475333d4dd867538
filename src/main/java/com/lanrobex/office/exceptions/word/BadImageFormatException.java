package com.lanrobex.office.exceptions.word;

/**
 * A picture to insert that cannot be decoded.
 */
public class BadImageFormatException extends Exception {

	/**
	 * Carries no message, so callers tell the failure by its type.
	 */
	public BadImageFormatException() {
	}
}
