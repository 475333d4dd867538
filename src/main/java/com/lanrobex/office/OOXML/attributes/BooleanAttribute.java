/*
 * Parses OOXML on/off strings into a Boolean kept in the inherited value; a missing string becomes
 * true with the default flag set.
 */
package com.lanrobex.office.OOXML.attributes;

import com.lanrobex.office.OOXML.OOXMLException;

public final class BooleanAttribute extends  ObjectAttribute
{

	public final void setFromString(String value) throws OOXMLException
	{
		if(value != null)
		{
			setValue(parseBoolean(value));
		}
		else
		{
			setValue(true);
			setFlag(true);//flag 为true时代表他的值为默认undefined
		}
		

	}
	
	/**
	 * Only "1", "true" and "on" give true; "0", "false", "off" and any other string, such as
	 * "yes", give false without error, while null throws OOXMLException.
	 */
	public static boolean parseBoolean(String value) throws OOXMLException
	{
		boolean result = false;     
        
        if (value == null)     
        	throw new OOXMLException();     
          
        if (value.compareTo("1") == 0 || value.compareTo("true") == 0 || (value.compareTo("on") == 0))
        {      
        	result = true;     
		}     
        else if ((value.compareTo("0") == 0) || (value.compareTo("false") == 0) || (value.compareTo("off") == 0))
        {      
        	result = false;     
        }     
        return result;		
	}

}
