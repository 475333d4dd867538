/*
 * Notified by DeleteEndHandler each time a del element starts.
 */
package com.lanrobex.office.word.convert.docx.elements;

/**
 * @see com.lanrobex.office.word.convert.docx.elements.DeleteEndHandler
 */
public interface DeleteEndListener {
	void onDeleteEnd();
}
