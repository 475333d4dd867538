/*
 * Takes the starting page number parsed by PageNumTypeElement.
 */
package com.lanrobex.office.word.convert.docx.elements;

public abstract interface PageNumTypeSink {
	abstract void setStart(int start);
}
