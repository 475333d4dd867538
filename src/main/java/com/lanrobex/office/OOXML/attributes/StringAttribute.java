/*
 * Holds a string value; a null value sets the flag, and any other value leaves it false.
 */
package com.lanrobex.office.OOXML.attributes;

public final class StringAttribute extends AttributeBase
{
	public StringAttribute(String val)
	{
		this.value = val;
		if(val == null)
		{
			setFlag(true);
		}
	}
	
	public final String getValue()
	{
		return this.value;
	}
	
	protected String value;
}
