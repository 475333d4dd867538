/*
 * Parses a decimal string into an Integer value and rethrows a malformed number as OOXMLException.
 */
package com.lanrobex.office.OOXML.attributes;

import com.lanrobex.office.OOXML.OOXMLException;

public final class IntegerAttribute extends ObjectAttribute
{
	public IntegerAttribute()
	{
		super();
	}
	
	public IntegerAttribute(String value) throws OOXMLException
	{
		setFromString(value);
	}

	public final void setFromString(String value) throws OOXMLException
	{
		try
		{
			// Null leaves the value unchanged and only marks the attribute as undefined.
			if(value == null)
			{
				setFlag(true);
			}
			else
			{
				this.value = new Integer(value);
			}
			

		}
		catch(NumberFormatException e)
		{
			throw new OOXMLException(e);
		}
	}


}
