package com.lanrobex.office.word.docmodel.impl;

import com.lanrobex.office.word.docmodel.properties.BookmarkProperties;

import java.io.Serializable;

public class RangesTree$Range
		implements
			Serializable
{
	public final int getEndPosition()
	{
		return _endPosition;
	}

	public final Object getProperties()
	{
		return _properties;
	}

	public final int getStartPosition()
	{
		return _startPosition;
	}

	@Override
	public String toString()
	{
		// Assumes the properties are BookmarkProperties.
		return "startPos: " + _startPosition + " endPos: " + _endPosition + " props: " + ((BookmarkProperties) _properties).toString();
	}

	Object _properties;
	int _startPosition;
	int _endPosition;

	private static final long serialVersionUID = 3070219821302809956L;

	/**
	 * Only the property object decides equality, by identity. Positions are ignored.
	 */
	@Override
	public boolean equals(Object object)
	{
		RangesTree$Range range = (RangesTree$Range) object;
		return range._properties == _properties;
	}
}
