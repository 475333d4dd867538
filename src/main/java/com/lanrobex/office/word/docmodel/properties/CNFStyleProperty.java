/*
 * Int property whose only instance, DEFAULT, holds 0, because the constructor is private.
 */
package com.lanrobex.office.word.docmodel.properties;

public class CNFStyleProperty extends IntProperty {

	private static final long serialVersionUID = -8004863165717423944L;
	
	public static final CNFStyleProperty DEFAULT = new CNFStyleProperty();

	private CNFStyleProperty() {
		super(0);
	}

}
