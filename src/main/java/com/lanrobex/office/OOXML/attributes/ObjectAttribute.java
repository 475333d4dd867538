/*
 * Untyped value holder that typed attribute subclasses fill and callers cast on read.
 */
package com.lanrobex.office.OOXML.attributes;

public class ObjectAttribute extends AttributeBase
{
	public final Object getValue()
	{
		return this.value;
	}

	public final void setValue(Object value)
	{
		this.value = value;
	}
	protected Object value;

}
