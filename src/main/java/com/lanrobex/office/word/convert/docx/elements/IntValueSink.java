/*
 * Callback interface that receives a single primitive int through setIntValue.
 */
package com.lanrobex.office.word.convert.docx.elements;

public abstract interface IntValueSink
{
	public abstract void setIntValue(int paramInt);
}
