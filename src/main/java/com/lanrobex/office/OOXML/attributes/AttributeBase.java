/*
 * Shared presence marker for attribute holders; subclasses add the typed value and set the flag
 * themselves.
 */
package com.lanrobex.office.OOXML.attributes;

/*
 * 谨用于标记一个属性是否存在, 派生类可根根自身类型存属性值
 */

public class AttributeBase
{
	protected boolean flag; // flag 为true时代表该项属性的值为带默认值的undefined

	public final boolean getFlag()
	{
		return flag;
	}

	public final void setFlag(boolean nflag)
	{
		flag = nflag;
	}
}
