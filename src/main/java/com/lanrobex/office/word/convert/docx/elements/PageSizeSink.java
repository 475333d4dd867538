package com.lanrobex.office.word.convert.docx.elements;

/**
 * Defines an interface for setting the page size.
 */
public abstract interface PageSizeSink {

	/**
	 * Each setter is called only when the matching pgSz attribute is present.
	 */
	public abstract void setLandscape(boolean landscape);

	public abstract void setHeight(int height);

	public abstract void setWidth(int width);
}
