/*
 * Holds a ColorProperty: the no-argument constructor leaves color null and sets the flag, while
 * the other stores the given color as defined.
 */
package com.lanrobex.office.OOXML.attributes;

import com.lanrobex.office.word.docmodel.properties.ColorProperty;

public final class ColorAttribute extends AttributeBase
{
	public ColorAttribute()
	{
		setFlag(true);
	}
	
	public ColorAttribute(ColorProperty val)
	{
		this.color = val;
		setFlag(false);
	}
	
	public final ColorProperty getColor()
	{
		return this.color;
	}
	
	protected ColorProperty color;
}
