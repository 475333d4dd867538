/*
 * Iterates the range elements that RangeListIterator yields between a start and an end holder, but
 * when a separate filter holder is given it first yields that holder's elements the current range
 * lacks, then continues with the current range, or the end range if that is empty.
 */
package com.lanrobex.office.word.docmodel.impl;

import java.io.Serializable;
import java.util.NoSuchElementException;

final class FilteredRangeIterator
	extends RangeListIterator
	implements StateIterator
{

	final RangesTree tree2;
	/**
	 * Null when the filter is the start holder itself, which turns skipping off.
	 */
	private RangeElementHolder filterHolder;

	@Override
	public final Object next()
	{
		return nextElement();
	}

	public FilteredRangeIterator(RangesTree tree, RangeElementHolder filter, RangeElementHolder startHolder, RangeElementHolder endHolder)
	{
		super(tree, startHolder, endHolder);
		this.tree2 = tree;
		if (filter != startHolder)
		{
			filterHolder = filter;
			// With filter elements [a, b, c] and a current range containing a and b, i becomes 2,
			// so iteration starts at c.
			int i = skipFiltered(0);
			if (i < filterHolder.size())
			{
				nextRange = filterHolder;
				offset = i;
			}
		} else
		{
			filterHolder = null;
		}
	}

	// skips the elements of the filter holder that the current range already contains
	private int skipFiltered(int i)
	{
		if (filterHolder != null)
		{
			do
			{
				if (i >= filterHolder.size())
					break;
				Serializable element = filterHolder.get(i);
				if (!currentRange.contains(element))
					break;
				i++;
			} while (true);
		} else
		{
			i = -1;
		}
		return i;
	}

	@Override
	public final boolean hasPreviousRange()
	{
		checkVersion();
		if (offset >= nextRange.size())
			throw new NoSuchElementException();
		if (nextRange != currentRange)
			return true;
		else
			return false;
	}

	@Override
	public final boolean hasNextRange()
	{
		checkVersion();
		if (offset >= nextRange.size())
			throw new NoSuchElementException();
		if (nextRange != currentRange)
		{
			if (nextRange == endRange)
				return true;
			else
				return false;
		}
		Serializable element = currentRange.get(offset);
		// Within the current range, true only when the element at offset is missing from the
		// filter holder.
		if (filterHolder != null && !filterHolder.contains(element))
			return true;
		else
			return false;
	}

	@Override
	public final Serializable nextElement()
	{
		Serializable element = super.nextElement();
		if (nextRange == filterHolder)
		{
			offset = skipFiltered(offset);
			if (offset == filterHolder.size())
			{
				nextRange = !currentRange.isEmpty() ? currentRange : endRange;
				offset = 0;
			}
		}
		return element;
	}


}
