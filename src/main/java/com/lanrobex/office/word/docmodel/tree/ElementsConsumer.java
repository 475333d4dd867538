/*
 * Callback type that receives element objects, one per accept call.
 */
package com.lanrobex.office.word.docmodel.tree;

public interface ElementsConsumer {
	void accept(Object object);
}
