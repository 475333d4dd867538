package com.lanrobex.office.word.view.box;

/**
 * Checked exception with a no-argument and a message constructor, adding no state.
 */
public class NotValidBoxException extends Exception {

	private static final long serialVersionUID = 1L;

	public NotValidBoxException() {
		super();
	}

	public NotValidBoxException(String s) {
		super(s);
	}

}
