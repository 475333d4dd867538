/*
 * Receives page margin values from PageMarginsElement, one setter per pgMar attribute. Each setter
 * is called only when its attribute is present, with the int parsed from its text.
 */
package com.lanrobex.office.word.convert.docx.elements;

/**
 * Defines an interface for setting page margins.
 */
public abstract interface PageMarginsSink {

	public abstract void setBottom(int bottom);

	public abstract void setGutter(int gutter);

	public abstract void setLeft(int left);

	public abstract void setRight(int right);

	public abstract void setFooter(int footer);

	public abstract void setHeader(int header);

	public abstract void setTop(int top);
}
