/*
 * Keeps track of document ranges, which are arbitrary Serializable objects, over text positions
 * that are split into runs. `_ranges` stores one RangeElementHolder per run, at the index of the
 * run's last position, listing every range that covers the run. Ranges of zero length are kept as
 * marks in `_emptyRanges`. Text edits arrive through shiftRanges and deleteRange, and range edits
 * through addRange, removeRange and the mark-to-end methods, each of which splits or merges run
 * boundaries as needed. The undo command classes wrap these edits and keep copies of holders, so a
 * delete can be reversed.
 */
package com.lanrobex.office.word.docmodel.impl;

import com.lanrobex.list.IntArrayList;
import com.lanrobex.office.word.docmodel.tree.ElementsTree;
import com.lanrobex.office.word.docmodel.tree.IElementsTree;
import com.lanrobex.office.word.docmodel.tree.OffsetListIterator;
import com.lanrobex.office.word.view.geometry.Span;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import com.lanrobex.office.undoredo.UndoCommand;

public class RangesTree implements Serializable
{
	public RangesTree()
	{
		this(true);
	}

	/**
	 * When false, shiftRanges keeps text inserted at a run boundary out of the ranges that start
	 * there.
	 */
	public RangesTree(final boolean canInsertTextAtRangeStart)
	{
		_canInsertTextAtRangeStart = canInsertTextAtRangeStart;
	}

	/**
	 * Puts back holders captured earlier by copyRangesWithOffset at their recorded positions; each
	 * holder list is paired index by index with its position list.
	 */
	public final void collectRanges(ArrayList<RangeElementHolder> emptyRangeHolders, IntArrayList emptyRangePositions, ArrayList<RangeElementHolder> rangeHolders, IntArrayList rangePositions)
	{
		if (_emptyRanges != null)
		{
			insertHolders(_emptyRanges, emptyRangeHolders, emptyRangePositions);
		}
		insertHolders(_ranges, rangeHolders, rangePositions);
	}

	public final void copyRanges(RangesTree rangesTree, int fromOffset, int upToOffset)
	{
		copyRangesWithOffset(rangesTree, fromOffset, upToOffset, 0, null, null, null, null);
	}

	/**
	 * Inserts the holders of `rangesTree` found in [startPos, endPos) into this tree, moved so
	 * that startPos maps to baseOffset, and records them in the lists when these are given.
	 */
	public final void copyRangesWithOffset(RangesTree rangesTree, int startPos, int endPos, int baseOffset, ArrayList<RangeElementHolder> emptyRangeHolders, IntArrayList emptyRangePositions, ArrayList<RangeElementHolder> rangeHolders, IntArrayList rangePositions)
	{
		if (_emptyRanges != null)
		{
			moveHolders(rangesTree._emptyRanges, _emptyRanges, startPos, endPos, baseOffset, emptyRangeHolders, emptyRangePositions);
		}
		moveHolders(rangesTree._ranges, _ranges, startPos, endPos, baseOffset, rangeHolders, rangePositions);
	}

	/**
	 * The command applies the range at once through redo before it is returned.
	 */
	public final RangeAddUndoCommand createAddCommand(int startPos, int endPos, Serializable range, TextDocument doc)
	{
		RangeAddUndoCommand cmd = new RangeAddUndoCommand(this);
		cmd._startPos = startPos;
		cmd._endPos = endPos;
		cmd._range = range;
		cmd._doc = doc;
		cmd.redo();
		return cmd;
	}

	/**
	 * Splits runs so that boundaries fall just before startPos and endPos, then adds the range to
	 * each run in between. Example: a single run 0..9 and the range [3,6) give runs 0..2, 3..5 and
	 * 6..9, and only 3..5 gets the range.
	 */
	final void addRange(int startPos, int endPos, Serializable range)
	{
		if ((startPos == endPos) && (_emptyRanges == null))
			return;
		if ((startPos > endPos) || (startPos < 0))
			return;
		_changeCount++;
		if (startPos != endPos)
		{
			// startPos-1 and startPos share a run, so a copy of that run's holder placed at
			// startPos-1 closes the left part there.
			if ((startPos > 0) && (getEndPosition(startPos - 1) >= startPos))
			{
				RangeElementHolder holder = getHolderAt(startPos);
				_ranges.insert(holder.copy(), startPos - 1);
			}
			if (endPos > 0)
			{
				if (getEndPosition(endPos - 1) >= endPos)
				{
					RangeElementHolder holder = getHolderAt(endPos);
					_ranges.insert(holder.copy(), endPos - 1);
				}
				OffsetListIterator iter = _ranges.iterator(startPos);
				while (iter.hasNext())
				{
					int curOffset = iter.getOffset();
					RangeElementHolder holder = (RangeElementHolder)iter.next();
					holder.add(range);
					// The run ending at endPos-1 is the last one inside the range.
					if (curOffset >= endPos - 1)
						break;
				}
			}
		}
		else
		{
			addEmptyRangeMark(startPos, range);
		}
	}

	/**
	 * Adds the range from position up to the end sentinel run that ends at Integer.MAX_VALUE - 1,
	 * and only when position already lies in the final run.
	 */
	public final void addRangeMarkToEnd(int position, Serializable range)
	{
		synchronized (this)
		{
			_changeCount++;
			if ((position < 0) || (position >= Integer.MAX_VALUE))
				return;
			if (getEndPosition(position) < Integer.MAX_VALUE - 1)
				return;
			if (position > 0 && (getEndPosition(position - 1) >= position))
			{
				RangeElementHolder holder = getHolderAt(position);
				_ranges.insert(holder.copy(), position - 1);
			}
			// Makes sure a boundary exists at Integer.MAX_VALUE - 1.
			if (getEndPosition(Integer.MAX_VALUE - 1) == Integer.MAX_VALUE)
			{
				RangeElementHolder holder = getHolderAt(Integer.MAX_VALUE);
				_ranges.insert(holder.copy(), Integer.MAX_VALUE - 1);
			}
			RangeElementHolder holder = (RangeElementHolder)_ranges.get(position);
			// The range is added only when position and the sentinel index share the same holder
			// object.
			if (holder == _ranges.get(Integer.MAX_VALUE - 1))
			{
				holder.add(range);
			}
		}
	}

	private static void insertHolders(IElementsTree tree, ArrayList<RangeElementHolder> holders, IntArrayList positions)
	{
		int i = 0, size = holders.size();
		while (i < size)
		{
			RangeElementHolder holder = (RangeElementHolder)holders.get(i);
			tree.insert(holder, positions.get(i));
			i++;
		}
	}

	/**
	 * Iterates the source positions in [startPos, endPos) and rebases each one: with startPos 10
	 * and baseOffset 0, a holder at 12 is inserted at 2. The holder object itself is inserted, not
	 * a copy.
	 */
	private static void moveHolders(IElementsTree fromTree, IElementsTree toTree, int startPos, int endPos, int baseOffset, ArrayList<RangeElementHolder> holders, IntArrayList positions)
	{
		OffsetListIterator iter = fromTree.iterator(startPos);
		while (iter.hasNext())
		{
			int curPos = iter.getOffset();
			if (curPos >= endPos)
				break;
			RangeElementHolder holder = (RangeElementHolder)iter.next();
			int pos = curPos + baseOffset - startPos;
			toTree.insert(holder, pos);
			if (holders != null)
			{
				holders.add(holder);
				positions.add(pos);
			}
		}
	}

	/**
	 * Records the holders that a deletion of `length` positions removes, then performs it. When
	 * `undoCommand` is given, the deletion is merged into it: a previous delete at 10 of length 5
	 * followed by one at 7 of length 3 becomes a single delete at 7 of length 8. Returns null when
	 * the two cannot be merged.
	 */
	public final RangeDeleteUndoCommand createDeleteCommand(int startPos, int length, RangeDeleteUndoCommand undoCommand)
	{
		ArrayList<RangeElementHolder> holders = null;
		IntArrayList positions = null;
		int removedEmptyCount = 0;
		if (undoCommand != null)
		{
			// only a deletion ending where the previous one started is merged into it
			if (startPos + length != undoCommand._startPos)
				return null;
			undoCommand._startPos = startPos;
			undoCommand._length += length;
			holders = undoCommand._deletedHolders;
			positions = undoCommand._deletedPositions;
			removedEmptyCount = undoCommand._emptyCount;
			// New lists gather this deletion's holders first; the holders recorded earlier are
			// appended behind them in each section.
			undoCommand._deletedHolders = new ArrayList<RangeElementHolder>();
			undoCommand._deletedPositions = new IntArrayList();
		}
		else
		{
			undoCommand = new RangeDeleteUndoCommand((byte) 0);
			undoCommand._startPos = startPos;
			undoCommand._length = length;
		}
		int endPos = startPos + length;
		if (_emptyRanges != null)
		{
			// The empty marks come first in the lists, and `_emptyCount` marks where the range
			// holders begin.
			RangeDeleteUndoCommand.collectHolders(undoCommand, _emptyRanges, startPos, endPos);
			if (holders != null)
			{
				int i = 0;
				while (i < removedEmptyCount)
				{
					undoCommand._deletedHolders.add(holders.get(i));
					undoCommand._deletedPositions.add(positions.get(i));
					i++;
				}
			}
			else if (_emptyRanges.nextIndex(endPos) == endPos)
			{
				RangeElementHolder holder = (RangeElementHolder)_emptyRanges.get(endPos);
				undoCommand._deletedHolders.add(holder.copy());
				undoCommand._deletedPositions.add(endPos);
			}
			undoCommand._emptyCount = undoCommand._deletedHolders.size();
		}
		RangeDeleteUndoCommand.collectHolders(undoCommand, _ranges, startPos, endPos);
		if (holders != null)
		{
			int i = removedEmptyCount, size = holders.size();
			while (i < size)
			{
				undoCommand._deletedHolders.add(holders.get(i));
				undoCommand._deletedPositions.add(positions.get(i));
				i++;
			}
		}
		deleteRange(startPos, length);
		return undoCommand;
	}

	/**
	 * Before removing positions, fixes the boundary at startPos-1 so the run on the left keeps its
	 * holder. If that holder equals the one after the deletion, the boundary is dropped so the two
	 * runs become one.
	 */
	public final void deleteRange(int startPos, int length)
	{
		int endPos = startPos + length;
		_changeCount++;
		boolean isHolderAt = true;
		if (startPos > 0)
		{
			int splitPos = getEndPosition(startPos);
			if (splitPos < endPos)
			{
				// startPos-1 shares a run that ends inside the deleted span, so a boundary is
				// added at startPos-1 with that run's holder.
				if (getEndPosition(startPos - 1) == splitPos)
				{
					RangeElementHolder holder = getHolderAt(splitPos);
					_ranges.insert(holder, startPos - 1);
					isHolderAt = getEndPosition(splitPos + 1) < endPos;
				}
				if (isHolderAt)
				{
					if (getEndPosition(startPos - 1) != startPos - 1)
						throw new AssertionError();
					else if (getHolderAt(startPos - 1).equals(getHolderAt(endPos)))
						_ranges.clearRange(startPos - 1, startPos);
				}
			}
		}
		_ranges.removeRange(startPos, endPos);
		if (_emptyRanges == null)
			return;
		// The mark at startPos survives the deletion. After the removal it is merged into a mark
		// at startPos if one is present, and otherwise a copy is put back.
		RangeElementHolder holder;
		if (_emptyRanges.nextIndex(startPos) == startPos)
			holder = (RangeElementHolder)_emptyRanges.get(startPos);
		else
			holder = null;
		_emptyRanges.removeRange(startPos, endPos);
		if (holder == null)
			return;
		if (_emptyRanges.nextIndex(startPos) == startPos)
		{
			RangeElementHolder targetHolder = (RangeElementHolder)_emptyRanges.get(startPos);
			int i = 0;
			while (i < holder.size())
			{
				targetHolder.add(holder.get(i));
				i++;
			}
			return;
		}
		_emptyRanges.insert(holder.copy(), startPos);
	}

	/**
	 * Reverses addRangeMarkToEnd for the range at position. It acts only when position lies in the
	 * run that ends at Integer.MAX_VALUE - 1 and that run holds the range.
	 */
	public final void removeRangeMark(int position, Serializable range)
	{
		synchronized (this)
		{
			_changeCount++;
			if ((position < 0) || (getEndPosition(position) != Integer.MAX_VALUE - 1))
				return;
			RangeElementHolder holder = (RangeElementHolder)_ranges.get(position);
			if (holder.contains(range))
			{
				if (position != 0)
				{
					// position-1 shares this run, so a copy keeps the range before position and
					// the range is removed from position onward.
					if (_ranges.nextIndex(position - 1) >= position)
					{
						_ranges.insert(holder.copy(), position - 1);
						holder.remove(range);
					}
					else
					{
						holder.remove(range);
						RangeElementHolder backUpHolder = (RangeElementHolder)_ranges.get(position - 1);
						// Once the previous run lacks the range, it would disappear altogether, so
						// it is kept as an empty mark at position. Runs that have become equal are
						// merged.
						if (!backUpHolder.contains(range))
						{
							addEmptyRangeMark(position, range);
							if (backUpHolder.equals(holder))
								_ranges.clearRange(position - 1, position);
						}
					}
				}
				else
				{
					addEmptyRangeMark(0, range);
					holder.remove(range);
				}
				// An empty sentinel run no longer needs its boundary.
				if (holder.isEmpty())
				{
					_ranges.clearRange(Integer.MAX_VALUE - 1, Integer.MAX_VALUE);
				}
			}
		}
	}

	/**
	 * Walks the runs in order, so each range gets the start of the first run and the end
	 * (exclusive) of the last run that hold it. Empty marks add ranges with start equal to end.
	 */
	public final Collection<Range> getRanges()
	{
		HashMap<Serializable, Range> ranges = new HashMap<Serializable, Range>();
		OffsetListIterator iter = _ranges.iterator(0);
		int startPos = 0;
		while (iter.hasNext())
		{
			// The offset is the run's last index, so +1 gives an exclusive end.
			int curPos = iter.getOffset() + 1;
			RangeElementHolder holder = (RangeElementHolder)iter.next();
			for (int j = 0; j < holder.size(); j++)
			{
				Serializable properties = holder.get(j);
				Range range = ranges.get(properties);
				if (range == null)
				{
					range = new Range();
					ranges.put(properties, range);
					range._properties = properties;
					range._startPosition = startPos;
				}
				range._endPosition = curPos;
			}
			startPos = curPos;
		}
		if (_emptyRanges == null)
			return ranges.values();
		iter = _emptyRanges.iterator(0);
		while (iter.hasNext())
		{
			int curPos = iter.getOffset();
			RangeElementHolder holder = (RangeElementHolder)iter.next();
			for (int j = 0; j < holder.size(); j++)
			{
				Serializable properties = holder.get(j);
				// A range found both as a span and as an empty mark makes the whole result null.
				if (ranges.get(properties) != null)
					return null;
				Range range = new Range();
				ranges.put(properties, range);
				range._properties = properties;
				range._startPosition = curPos;
				range._endPosition = curPos;
			}
		}
		return ranges.values();
	}

	// a position without a following boundary ends at the end of the document
	private int getEndPosition(int startPos)
	{
		int endPos = _ranges.nextIndex(startPos);
		if (endPos < 0)
			endPos = Integer.MAX_VALUE;
		return endPos;
	}

	/**
	 * Returns the first accepted range, checking spans before marks. For a span, the bounds cover
	 * only the run where the range was matched, not its full extent.
	 */
	public final Range findRange(Filter filter)
	{
		Range range;
		RangeElementHolder holder;
		int j;
		OffsetListIterator iter = _ranges.iterator(0);
		int startPos = 0;
		while (iter.hasNext())
		{
			int curPos = iter.getOffset() + 1;
			holder = (RangeElementHolder)iter.next();
			for (int j1 = 0; j1 < holder.size(); j1++)
			{
				Serializable properties = holder.get(j1);
				if (filter.accept(properties))
				{
					range = new Range();
					range._properties = properties;
					range._startPosition = startPos;
					range._endPosition = curPos;
					return range;
				}
			}
			startPos = curPos;
		}
		if (_emptyRanges == null)
			return null;
		iter = _emptyRanges.iterator(0);
		while (iter.hasNext())
		{
			int curPos = iter.getOffset();
			holder = (RangeElementHolder)iter.next();
			for (j = 0; j < holder.size(); j++)
			{
				Serializable properties = holder.get(j);
				if (filter.accept(properties))
				{
					range = new Range();
					range._properties = properties;
					range._startPosition = curPos;
					range._endPosition = curPos;
					return range;
				}
			}
		}
		return null;
	}

	/**
	 * If the holder at position lacks `properties`, the span stays as it was constructed.
	 */
	public final Range getRange(Serializable properties, int position)
	{
		Span span = new Span();
		findRangeBounds(properties, position, span);
		Range range = new Range();
		range._startPosition = span.getStart();
		range._endPosition = span.getEnd();
		range._properties = properties;
		return range;
	}

	/**
	 * Falls back to the shared start holder when `_ranges` has no holder for pos.
	 */
	final RangeElementHolder getHolderAt(int pos)
	{
		RangeElementHolder holder = (RangeElementHolder)_ranges.get(pos);
		if (holder == null)
			holder = getStartHolder();
		return holder;
	}

	/**
	 * Pairs the run holder at pos with the empty mark at pos, or with the shared end holder when
	 * there is no mark.
	 */
	public final ElementListIterator getCursor(int pos)
	{
		RangeElementHolder holder = getHolderAt(pos);
		RangeElementHolder emptyHolder;
		if (_emptyRanges == null)
			emptyHolder = getEndHolder();
		else if (_emptyRanges.nextIndex(pos) == pos)
			emptyHolder = (RangeElementHolder)_emptyRanges.get(pos);
		else
			emptyHolder = getEndHolder();
		return new RangeListIterator(this, holder, emptyHolder);
	}

	public final OffsetIterator iterateAll()
	{
		return new RangesTreeIterator(this, 0, Integer.MAX_VALUE);
	}

	public final OffsetIterator iterateRange(int startPos, int endPos)
	{
		return new RangesTreeIterator(this, startPos, endPos);
	}

	/**
	 * Walks forward and back from the run at position while the runs hold `properties`, and gives
	 * up at once if that run does not. Example: if the holding runs end at 9 and 14 and the run
	 * before them ends at 4, the span starts at 5 with length 10.
	 */
	public final void findRangeBounds(Serializable properties, int position, Span outSpan)
	{
		OffsetListIterator iterator = _ranges.iterator(position);
		if (!iterator.hasNext() || !((RangeElementHolder)iterator.next()).contains(properties))
			return;
		while (iterator.hasNext())
		{
			if (!((RangeElementHolder)iterator.next()).contains(properties))
			{
				iterator.previous();
				break;
			}
		}
		// This second step back leaves the iterator just before the last run that holds the
		// properties, so getOffset gives that run's end.
		iterator.previous();

		int endPos = iterator.getOffset();
		iterator = _ranges.iterator(position);
		while (iterator.hasPrevious())
		{
			if (!((RangeElementHolder)iterator.previous()).contains(properties))
			{
				iterator.next();
				break;
			}
		}
		int startPos = _ranges.previousIndex(iterator.getOffset()) + 1;
		outSpan.set(startPos, endPos - startPos + 1);
	}

	/**
	 * Returns the distance from position to the nearer of the run end (inclusive) and the next
	 * empty mark, 1 when a mark sits at position, and -1 when neither exists. Example: position 3,
	 * a run end at 7 and a mark at 5 give min(8, 5) - 3 = 2.
	 */
	public final int getRangeLength(int position)
	{
		if (_emptyRanges == null)
		{
			int endPos = _ranges.nextIndex(position);
			return endPos >= 0 ? endPos - position + 1 : -1;
		}
		int emptyEndPos = _emptyRanges.nextIndex(position);
		if (emptyEndPos == position)
			return 1;
		int nonEmptyEndPos = _ranges.nextIndex(position);
		if (nonEmptyEndPos >= 0)
		{
			int endPos = nonEmptyEndPos + 1;
			if (emptyEndPos < 0)
				return endPos - position;
			endPos = Math.min(emptyEndPos, endPos);
			return endPos - position;
		}
		if (emptyEndPos >= 0)
			return emptyEndPos - position;
		return -1;
	}

	/**
	 * Moves positions for `size` inserted characters at pos.
	 */
	public final void shiftRanges(int pos, int size)
	{
		_changeCount++;
		_ranges.shift(pos, size);
		if (!_canInsertTextAtRangeStart)
		{
			if (pos != 0)
			{
				// Only a boundary exactly at pos-1 matters. The inserted run then gets the left
				// holder, or its intersection with the right holder, so ranges starting at pos do
				// not take in the new text.
				if (getEndPosition(pos - 1) < pos)
				{
					RangeElementHolder holder1 = getHolderAt(pos - 1);
					RangeElementHolder holder2 = getHolderAt(pos);
					if (!holder1.containsAll(holder2))
					{
						if (holder2.containsAll(holder1))
							_ranges.clearRange(pos - 1, pos);
						else
							holder1 = holder1.intersect(holder2);
						_ranges.insert(holder1, pos + size - 1);
					}
				}
			}
			else
			{
				// At the document start, the inserted text gets an empty holder so that no range
				// covers it.
				RangeElementHolder holder = getHolderAt(0);
				if (!holder.isEmpty())
					_ranges.insert(new RangeElementHolder(), size - 1);
			}
		}
		if (_emptyRanges == null)
			return;
		// Marks shift from pos+1, so a mark at pos stays in front of the inserted text.
		_emptyRanges.shift(pos + 1, size);
	}

	/**
	 * Adds the range to the mark at position, creating the mark if none exists.
	 */
	private void addEmptyRangeMark(int position, Serializable range)
	{
		if (_emptyRanges == null)
			return;
		if (_emptyRanges.nextIndex(position) != position)
		{
			RangeElementHolder emptyRangesHolder = new RangeElementHolder();
			emptyRangesHolder.add(range);
			_emptyRanges.insert(emptyRangesHolder, position);
		}
		else
		{
			RangeElementHolder emptyRangesHolder = (RangeElementHolder)_emptyRanges.get(position);
			emptyRangesHolder.add(range);
		}
	}

	public final boolean isEmpty()
	{
		return _ranges.isEmpty() && _emptyRanges.isEmpty();
	}

	/**
	 * These return the shared static holder only while nothing has been added to it, and null
	 * otherwise.
	 */
	static RangeElementHolder getStartHolder()
	{
		return startHolder.isEmpty() ? startHolder : null;
	}

	static RangeElementHolder getEndHolder()
	{
		return endHolder.isEmpty() ? endHolder : null;
	}

	/**
	 * A mark at position counts as covered. Otherwise only a run boundary just before position is
	 * checked, using FilteredRangeIterator over the holders on both sides of it.
	 */
	public final boolean isPositionCovered(int position)
	{
		if (_emptyRanges != null && _emptyRanges.nextIndex(position) == position)
			return true;
		if ((position == 0) || (_ranges.nextIndex(position - 1) >= position))
			return false;
		RangeElementHolder rightHolder = getHolderAt(position);
		RangeElementHolder leftHolder = getHolderAt(position - 1);
		RangeElementHolder nextHolder = getEndHolder();
		FilteredRangeIterator iter = new FilteredRangeIterator(this, leftHolder, rightHolder, nextHolder);
		while (iter.hasNext())
		{
			if (iter.hasPreviousRange())
				return true;
			iter.next();
		}
		return false;
	}

	public final RangeRemoveUndoCommand createRemoveCommand(Range range, TextDocument doc)
	{
		RangeRemoveUndoCommand cmd = new RangeRemoveUndoCommand(this);
		cmd._startPos = range._startPosition;
		cmd._endPos = range._endPosition;
		cmd._range = (Serializable)range._properties;
		cmd._doc = doc;
		cmd.redo();
		return cmd;
	}

	/**
	 * A span is removed only when findRangeBounds from startPos gives exactly [startPos, endPos);
	 * otherwise nothing changes. An empty range is removed from the mark at startPos, and the
	 * whole mark is cleared when that range, compared by identity, is its only element.
	 */
	final void removeRange(int startPos, int endPos, Serializable range)
	{
		removeFromRanges:
		{
			if (startPos != endPos)
			{
				Span span = new Span();
				findRangeBounds(range, startPos, span);
				if (span.getStart() == startPos && span.getEnd() == endPos)
				{
					OffsetListIterator iter = _ranges.iterator(startPos);
					int curOffset;
					do
					{
						// running out of holders falls back to the empty ranges below
						if (!iter.hasNext())
							break removeFromRanges;
						curOffset = iter.getOffset();
						((RangeElementHolder)iter.next()).remove(range);
					}
					while (curOffset < endPos - 1);
					// Boundaries at both ends of the cleared span are checked so that neighbouring
					// runs which have become equal merge.
					if (endPos > 0 && getEndPosition(endPos - 1) == endPos - 1)
					{
						// drop boundaries whose neighbouring holders became equal
						if (getHolderAt(endPos - 1).equals(getHolderAt(endPos)))
							_ranges.clearRange(endPos - 1, endPos);
						if (startPos != 0 && getEndPosition(startPos - 1) != startPos - 1 || startPos <= 0 || !getHolderAt(startPos - 1).equals(getHolderAt(startPos)))
							return;
						_ranges.clearRange(startPos - 1, startPos);
						return;
					}
				}
				return;
			}
		}
		if (_emptyRanges != null && _emptyRanges.nextIndex(startPos) == startPos)
		{
			RangeElementHolder holder = (RangeElementHolder)_emptyRanges.get(startPos);
			if (holder.size() <= 1)
			{
				if (holder.size() == 1 && holder.get(0) == range)
					_emptyRanges.clearRange(startPos, startPos + 1);
			}
			else
			{
				holder.remove(range);
			}
		}
	}

	private boolean _canInsertTextAtRangeStart;
	/**
	 * Raised by every mutating method.
	 */
	int _changeCount;
	IElementsTree _ranges;
	IElementsTree _emptyRanges;
	private static final RangeElementHolder startHolder = new RangeElementHolder();
	private static final RangeElementHolder endHolder = new RangeElementHolder();
	private static final long serialVersionUID = 616337074825428505L;

	{
		// Both trees are created for every instance, before any constructor body runs.
		_ranges = new ElementsTree();
		_emptyRanges = new ElementsTree();
	}

	/**
	 * A range rebuilt from the trees, with an exclusive end position. Ranges from empty marks have
	 * start equal to end.
	 */
	public static class Range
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
			return "startPos: " + _startPosition + " endPos: " + _endPosition + " props: " + _properties;
		}

		Object _properties;
		int _startPosition;
		int _endPosition;

		private static final long serialVersionUID = 3070219821302809956L;

		/**
		 * Two Range objects are equal only when they hold the same properties object, compared by
		 * identity, and hashCode matches this.
		 */
		@Override
		public boolean equals(Object object)
		{
			Range range = (Range) object;
			return range._properties == _properties;
		}

		@Override
		public int hashCode()
		{
			return System.identityHashCode(_properties);
		}
	}

	/**
	 * redo adds the range and undo removes it; both then report the affected length to the
	 * document, which is 1 for an empty range.
	 */
	public static class RangeAddUndoCommand
			extends
				UndoCommand
	{
		@Override
		public final void revert()
		{
			_range = null;
		}

		private void applyToDocument()
		{
			if (_doc == null)
				return;
			if (_startPos != _endPos)
				_doc.notifyInserted(_startPos, _endPos - _startPos);
			else
				_doc.notifyInserted(_startPos, 1);
		}

		@Override
		public void redo()
		{
			tree.addRange(_startPos, _endPos, _range);
			applyToDocument();
		}

		@Override
		public void undo()
		{
			tree.removeRange(_startPos, _endPos, _range);
			applyToDocument();
		}

		protected int _startPos;
		protected int _endPos;
		protected Serializable _range;
		protected TextDocument _doc;
		final RangesTree tree;

		private static final long serialVersionUID = 932813837749344123L;

		protected RangeAddUndoCommand(RangesTree tree)
		{
			this.tree = tree;
		}

	}

	/**
	 * Swaps redo and undo of the add command, so the same fields describe a removal.
	 */
	public static class RangeRemoveUndoCommand
			extends
				RangeAddUndoCommand
	{
		@Override
		public final void redo()
		{
			super.undo();
		}

		@Override
		public final void undo()
		{
			super.redo();
		}

		private static final long serialVersionUID = -4218077754651141067L;

		protected RangeRemoveUndoCommand(RangesTree tree)
		{
			super(tree);
		}

	}

	/**
	 * Stores the holders a deletion removed: first `_emptyCount` empty marks, then run holders,
	 * each with its matching entry in `_deletedPositions`.
	 */
	public static class RangeDeleteUndoCommand implements Serializable
	{
		private RangeDeleteUndoCommand()
		{
		}

		RangeDeleteUndoCommand(byte b)
		{
			this();
		}

		public final void clearDeleted()
		{
			_deletedPositions.clear();
			_deletedHolders.clear();
		}

		public final void redo(RangesTree tree)
		{
			tree.deleteRange(_startPos, _length);
		}

		static void collectHolders(RangeDeleteUndoCommand command, IElementsTree tree, int startPos, int endPos)
		{
			OffsetListIterator iter = tree.iterator(startPos);
			while (iter.hasNext())
			{
				int curPos = iter.getOffset();
				if (curPos >= endPos)
					break;
				command._deletedHolders.add((RangeElementHolder) iter.next());
				command._deletedPositions.add(curPos);
			}
		}

		/**
		 * Opens the gap again in each tree and puts the saved holders back at their recorded
		 * positions. Then it restores the boundary at startPos-1, merging it away when the left
		 * holder equals the first restored run holder.
		 */
		public final void undo(RangesTree tree)
		{
			IElementsTree elementsTree;
			if (tree._emptyRanges != null)
			{
				elementsTree = tree._emptyRanges;
				elementsTree.clearRange(_startPos, _startPos + 1);
				elementsTree.shift(_startPos, _length);
				int i = 0;
				while (i < _emptyCount)
				{
					RangeElementHolder holder = (RangeElementHolder) _deletedHolders.get(i);
					elementsTree.insert(holder, _deletedPositions.get(i));
					i++;
				}

			}
			else if (_emptyCount != 0)
				return;
			elementsTree = tree._ranges;
			elementsTree.shift(_startPos, _length);
			int j = _emptyCount;
			while (j < _deletedHolders.size())
			{
				RangeElementHolder holder = (RangeElementHolder) _deletedHolders.get(j);
				elementsTree.insert(holder, _deletedPositions.get(j));
				j++;
			}
			if (_startPos > 0 && _emptyCount < _deletedHolders.size())
			{
				// startPos-1 shares a run with the restored text, so a boundary is split there
				// first.
				if (elementsTree.nextIndex(_startPos - 1) >= _startPos)
				{
					RangeElementHolder holder = tree.getHolderAt(_startPos + _length);
					elementsTree.insert(holder.copy(), _startPos - 1);
				}
				RangeElementHolder holder = (RangeElementHolder) elementsTree.get(_startPos - 1);
				if (holder.equals(_deletedHolders.get(_emptyCount)))
					elementsTree.clearRange(_startPos - 1, _startPos);
			}
		}

		IntArrayList _deletedPositions = new IntArrayList();
		ArrayList<RangeElementHolder> _deletedHolders = new ArrayList<RangeElementHolder>();
		int _emptyCount;
		int _startPos;
		int _length;

		private static final long serialVersionUID = 3201168036614433341L;
	}
}
