/*
 * Accepts an ElementProperties element when its string under key 400 equals the value given at
 * construction; a null value accepts nothing.
 */
package com.lanrobex.office.word.docmodel.impl;

import com.lanrobex.office.word.docmodel.properties.ElementProperties;

final class PropertyValueFilter
	implements Filter
{

	final String expectedCopy;
	private final String expected;
	final TextDocument document;

	PropertyValueFilter(TextDocument document, String value)
	{
		this.document = document;
		expected = value;
		expectedCopy = value;
	}

	@Override
	public final boolean accept(Object element)
	{
		String value = ((ElementProperties) element).getString(400, "");
		return value.equals(expected);
	}
}
