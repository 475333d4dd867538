/*
 * Checked exception that wraps any failure of an update query as its cause.
 */
package com.lanrobex.common.update;

public class UpdateQueryException extends Exception {

	private static final long serialVersionUID = -3961695594524232324L;

	public UpdateQueryException() {
		super();
	}
	
	public UpdateQueryException(Throwable t) {
		super(t);
	}
}
