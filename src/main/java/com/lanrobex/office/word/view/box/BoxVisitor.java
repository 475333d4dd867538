package com.lanrobex.office.word.view.box;

/**
 * Callback interface that receives a TextBox and returns an int.
 */
public interface BoxVisitor {

	public int visit(TextBox textBox);

}
