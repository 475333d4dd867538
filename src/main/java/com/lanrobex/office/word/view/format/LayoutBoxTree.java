/*
 * Keeps a tree of layout boxes in step with a document and answers geometry queries on it. Edit
 * callbacks from the document queue PendingOps under `lock`, rewriting queued positions so each
 * stays in current document coordinates, and mark changed text in markStore. processPending, run
 * under the tree's own monitor, drains the queue into the insert, trim and layout helpers and then
 * wakes the background loader; onUpdate and onStart bracket batches through lockDepth so a
 * half-finished batch is not processed. Queries such as findPath, measureRange, getPositionAt and
 * locateCaret walk the boxes through BoxIterators, treating box heights and an iterator's
 * getIndex() as vertical geometry.
 */
package com.lanrobex.office.word.view.format;

import com.lanrobex.office.util.IntHolder;
import com.lanrobex.office.word.BackgroundTextLoader;
import com.lanrobex.office.word.docmodel.DocumentModel;
import com.lanrobex.office.word.docmodel.DocumentTree;
import com.lanrobex.office.word.docmodel.RangeListener;
import com.lanrobex.office.word.view.BoxIntMap;
import com.lanrobex.office.word.view.box.Box;
import com.lanrobex.office.word.view.box.BoxIterator;
import com.lanrobex.office.word.view.box.BoxListIterator;
import com.lanrobex.office.word.view.box.ContainerBox;
import com.lanrobex.office.word.view.box.NotValidBoxException;
import com.lanrobex.office.word.view.box.TableBox;
import com.lanrobex.office.word.view.box.TableCellBox;
import com.lanrobex.office.word.view.box.TextBox;
import com.lanrobex.office.word.view.layout.ops.LayoutCacheUpdater;
import com.lanrobex.office.word.view.layout.ops.RangeTrimmer;
import com.lanrobex.office.word.view.layout.ops.TableBuilder;
import com.lanrobex.office.word.view.geometry.Span;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import junit.framework.Assert;

public final class LayoutBoxTree implements RangeListener
{
	/**
	 * Length of text held by rootBox, reread after every build or trim; text from here to the
	 * document end is not built yet, and kind-4 ops build from this point.
	 */
	public int currentOffset;
	/**
	 * Queue of PendingOp, appended under lock by the edit callbacks and drained under this tree's
	 * monitor by processPending. Kinds: 1 insert, 2 delete, 3 relayout a range, 4 build up to the
	 * document size, 5 open a batch, 6 close a batch.
	 */
	ArrayList pendingOps = new ArrayList();
	/**
	 * Spans of text marked as needing work; edits add to it, and processPending drops everything
	 * at or past currentOffset.
	 */
	public RangeList markStore = new RangeList();
	protected FormatThread updateThread = new FormatThread(this);
	/**
	 * Monitor guarding the queue, the flags below and lockDepth; signalReady notifies on it.
	 */
	Object lock = new Object();
	boolean running = true;
	/**
	 * waitForIdle blocks on lock while this is true.
	 */
	boolean paused = false;
	/**
	 * Set by waitForIdle before a queue change and cleared by signalReady once the change may be
	 * processed.
	 */
	boolean busy = false;
	/**
	 * Offset read by visitRanges to pick the span around it.
	 */
	int cursorPos = 0;
	protected DocumentModel owner;
	private TableBuilder insertProcessor = new TableBuilder();
	private RangeTrimmer deleteProcessor = new RangeTrimmer();
	private LayoutCacheUpdater adjustProcessor = new LayoutCacheUpdater();
	public DocumentTree docModel;
	protected AbstractFormatter listener;
	public Box rootBox;
	/**
	 * Held weakly, so the tree does not keep the layout listener alive; reportProgress skips one
	 * that has been collected.
	 */
	protected WeakReference listenerRef;
	/**
	 * Number of batches opened by onUpdate and not yet closed by onStart; the edit callbacks call
	 * signalReady only while it is zero.
	 */
	int lockDepth;
	private BackgroundTextLoader updater;

	/**
	 * Returns the vertical distance between text positions startPos and endPos inside startBox,
	 * treating an iterator's getIndex() as its child's top. Equal positions or a box with margin 0
	 * give 0. When both positions fall in the same child the call recurses into it; otherwise it
	 * adds the gap between the two children to the space below startPos in the first and above
	 * endPos in the second. Example: first child top 10, height 20, second child top 50 gives a
	 * gap of 50 - 10 - 20 = 20.
	 */
	private static int sumOffsetBetween(int startPos, int endPos, Box startBox)
	{
		int result = 0;

		if (startPos != endPos && startBox.getMargin() != 0)
		{
			Box startChild;
			Box endChild;
			synchronized (startBox)
			{
				BoxIterator startIndex = startBox.getChild(startPos);
				BoxIterator endIndex = startBox.getChild(endPos);
				startChild = (Box) startIndex.next();
				// An end position past the last child leaves endChild null, so only the space
				// below startPos is counted.
				if (endIndex.hasNext())
				{
					endChild = (Box) endIndex.next();
				}
				else
				{
					endChild = null;
				}
				int subStart = startPos - startIndex.getOffset();
				int subEnd = endPos - endIndex.getOffset();
				if (startChild == endChild)
				{
					result = sumOffsetBetween(subStart, subEnd, startChild);
				}
				else
				{
					int midHeight = endIndex.getIndex() - startIndex.getIndex() - startChild.getHeight();
					int subPos = subStart;
					Box subBox = startChild;
					result = midHeight + sumOffsetFrom(subPos, subBox, false);
					if (endChild != null)
					{
						result += sumOffsetFrom(subEnd, endChild, true);
					}
				}
			}
		}
		return result;
	}

	/**
	 * Descends from startBox through the child holding pos at each level. Backward (forward false)
	 * it adds the space below each child plus the whole height of the innermost box, giving the
	 * distance from the position to the bottom of startBox; forward it adds each child's top,
	 * giving the distance from the top of startBox down to the innermost box.
	 */
	private static int sumOffsetFrom(int startPos, Box startBox, boolean forward)
	{
		int result = 0;
		synchronized (startBox)
		{
			int pos = startPos;
			Box box = startBox;
			// descend through the children containing pos, summing the space before or after them
			for (;;)
			{
				BoxIterator index = box.getChild(pos);
				// A null iterator means a box with no children, where the descent ends.
				if (index == null)
				{
					if (!forward)
					{
						result += box.getHeight();
					}
					break;
				}
				if (index.hasNext())
				{
					Box next = (Box) index.next();
					// pos becomes relative to the child before descending into it.
					pos = pos - index.getOffset();
					if (!forward)
					{
						int height = box.getHeight() - index.getIndex() - next.getHeight();
						result += height;
					}
					else
					{
						int height = index.getIndex();
						result += height;
					}
					box = next;
				}
				else
				{
					if (!forward)
					{
						result += box.getHeight();
					}
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Starts the format thread and the background loader at once.
	 */
	public LayoutBoxTree(DocumentModel model, DocumentTree doc, AbstractFormatter dev, LayoutListener layoutListener)
	{
		this(model, doc, dev, layoutListener, true);
	}

	/**
	 * With startThread false the tree is built but neither thread is started.
	 */
	public LayoutBoxTree(DocumentModel model, DocumentTree doc, AbstractFormatter vrtLyt, LayoutListener layoutListener, boolean startThread)
	{
		this.owner = model;
		this.docModel = doc;
		this.listener = vrtLyt;
		if (listener != null)
		{
			// setOwner runs before onEnd below, whose waitForIdle calls listener.layout().
			listener.setOwner(this);
		}
		rootBox = new ContainerBox();
		listenerRef = new WeakReference(layoutListener);
		docModel.addRangeListener(this);
		lockDepth = 0;
		// Queues a kind-4 op so the first processPending builds boxes for the whole document as it
		// stands.
		onEnd();
		updater = new BackgroundTextLoader(doc, this);
		if (startThread)
		{
			updateThread.start();
			updater.start();
		}
	}

	/**
	 * Closes a batch: kind 6 lets processPending pass the matching kind 5, and closing the last
	 * open batch signals the queued work.
	 */
	@Override
	public final void onStart()
	{
		synchronized (lock)
		{
			PendingOp nextRun = new PendingOp((byte) 0);
			nextRun.kind = 6;
			pendingOps.add(nextRun);
			--lockDepth;
			if (lockDepth == 0)
			{
				signalReady();
			}
		}
	}

	/**
	 * Drains the queue in order, keeping edited as the lowest position touched; returns whether an
	 * insert or trim reported a change. After the loop, marks past the built text are dropped, the
	 * queue is cleared and applyLayout runs from edited up to currentOffset; the background loader
	 * is woken when layout reported work or any build or trim ran.
	 */
	public final boolean processPending()
	{
		boolean hasSpace = false;
		boolean hasChanged = false;
		boolean needProgress = false;
		int edited = Integer.MAX_VALUE;
		synchronized (this)
		{
			ArrayList ops = pendingOps;
			int opCount = ops.size();
			for (int i = 0; i < opCount; ++i)
			{
				PendingOp op = (PendingOp) ops.get(i);
				switch (op.kind)
				{
				case 5:
					// stop here unless a later op closes this batch
					boolean stillReady = false;
					for (int j = i + 1; !stillReady && j < opCount; ++j)
					{
						stillReady = ((PendingOp) ops.get(j)).kind == 6;
					}
					if (stillReady)
					{
						break;
					}
					// An unclosed batch returns at once, without clearing the queue or running
					// layout, so every queued op stays queued.
					return hasChanged;
				case 1:
					insertProcessor.build(this, op.position, op.length);
					currentOffset = rootBox.getLength();
					// Once hasChanged is true, every later insert or trim also lowers edited, even
					// if its own step changed nothing.
					hasChanged = hasChanged || insertProcessor.modified;
					if (hasChanged)
					{
						edited = Math.min(edited, op.position);
					}
					needProgress = true;
					break;
				case 2:
					deleteProcessor.trimRange(this, op.position, op.length);
					currentOffset = rootBox.getLength();
					hasChanged = hasChanged || deleteProcessor.modified;
					if (hasChanged)
					{
						edited = Math.min(edited, op.position);
					}
					needProgress = true;
					break;
				case 3:
					edited = Math.min(edited, op.position);
					break;
				case 4:
					// For kind 4 the length field holds the document size recorded by onEnd; only
					// text past currentOffset is built and marked. Example: size 500 with 320
					// built builds and marks [320, 500).
					int rangeEnd = op.length;
					if (rangeEnd > currentOffset)
					{
						insertProcessor.build(this, currentOffset, rangeEnd - currentOffset);
						markStore.addRange(currentOffset, rangeEnd - currentOffset);
						edited = Math.min(edited, currentOffset);
						currentOffset = rootBox.getLength();
					}
					needProgress = true;
					break;
				}
			}
			// The length Integer.MAX_VALUE - currentOffset reaches as far as possible while
			// keeping the end within int range.
			markStore.removeRange(currentOffset, Integer.MAX_VALUE - currentOffset);
			pendingOps.clear();
			// edited stays at Integer.MAX_VALUE when no op touched a position; then applyLayout is
			// skipped and only needProgress decides the wake-up.
			if (edited < Integer.MAX_VALUE)
			{
				hasSpace = adjustProcessor.applyLayout(this, edited, currentOffset - edited) || needProgress;
			}
			else
			{
				hasSpace = needProgress;
			}
			if (hasSpace)
			{
				updater.wake();
			}
		}
		return hasChanged;
	}

	/**
	 * Clears running and wakes waiters on lock, then drops the owner and listener, resets rootBox
	 * with currentOffset 0, stops listening to the document and stops the loader. docModel and
	 * updater are null afterwards.
	 */
	public final void release()
	{
		synchronized (lock)
		{
			running = false;
			waitForIdle();
			lock.notifyAll();
		}
		owner = null;
		listenerRef = null;
		synchronized (this)
		{
			currentOffset = 0;
			rootBox.layoutChildren();
		}
		docModel.removeRangeListener(this);
		docModel = null;
		listener = null;
		updater.stop();
		updater = null;
	}

	/**
	 * Walks down from rootBox through the child holding offset at each level, collecting one
	 * BoxIterator per level, each left just before that child by the next/previous pair. offset is
	 * reduced by each step's getOffset(), so overshootRef receives the offset within the innermost
	 * box; e.g. 130 inside a child starting at 100, then a grandchild starting at 25, leaves 5.
	 * The path is empty when rootBox has no child at offset.
	 */
	public final List findPath(int offset, IntHolder overshootRef)
	{
		ArrayList path;
		synchronized (this)
		{
			path = new ArrayList();
			Box sizer = rootBox;
			if (sizer != null)
			{
				for (BoxIterator index = sizer.getChild(offset); index != null && index.hasNext(); index = sizer.getChild(offset))
				{
					path.add(index);
					sizer = (Box) index.next();
					index.previous();
					offset -= index.getOffset();
				}
			}
			if (overshootRef != null)
			{
				overshootRef.value = offset;
			}
		}
		return path;
	}

	/**
	 * end before start throws; an empty tree gives 0.
	 */
	public final int measureRange(int start, int end) throws NotValidBoxException
	{
		synchronized (this)
		{
			if (end < start)
			{
				throw new NotValidBoxException();
			}
			int result = 0;
			if (rootBox != null)
			{
				result = sumOffsetBetween(start, end, rootBox);
			}
			return result;
		}
	}

	/**
	 * Returns the top-level box holding position, or null when there is none.
	 */
	public final Box getBoxAt(int position)
	{
		synchronized (this)
		{
			Box result = null;
			if (rootBox != null)
			{
				BoxIterator index = rootBox.getChild(position);
				if (index != null && index.hasNext())
				{
					result = index.nextBox();
				}
			}
			return result;
		}
	}

	public final BackgroundTextLoader getUpdater()
	{
		return updater;
	}

	public final Object getLock()
	{
		return lock;
	}

	/**
	 * Maps a start offset and a vertical move to a text offset. A negative yOffset walks up by its
	 * size through the earlier siblings at each level, entering a table that is only partly
	 * covered and leaving a cell through its table; a non-negative one goes to getOffsetAt. A hit
	 * TextBox returns its start offset; running out of boxes throws NotValidBoxException, which
	 * the catch rethrows unchecked.
	 */
	public final int getPositionAt(int startPos, int yOffset, IntHolder hitCoord)
	{
		try
		{
			synchronized (this)
			{
				int result;
				if (yOffset < 0)
				{
					int value = -yOffset;
					IntHolder retOffset = new IntHolder();
					List path = findPath(startPos, retOffset);
					// mark starts at the start offset of the innermost box and drops by each
					// length passed.
					int mark = startPos - retOffset.value;
					ListIterator it = path.listIterator(path.size());
					BoxIterator index = (BoxIterator) it.previous();
					BoxIterator prev = null;
					Box iter = rootBox;
					if (it.hasPrevious())
					{
						prev = (BoxIterator) it.previous();
						iter = (Box) prev.next();
					}
					while (iter != null)
					{
						while (index.hasPrevious())
						{
							Box last = (Box) index.previous();
							// Margin 3 marks a table cell; its bottom padding is spent before its
							// height is compared.
							if (last.getMargin() == 3)
							{
								value -= ((TableCellBox) last).getPaddingBottom();
							}
							int height = last.getHeight();
							// A box no taller than what remains is passed whole. Example: value 30
							// and earlier siblings of height 12 then 25 pass the first (value 18,
							// mark back by its length) and stop inside the second.
							if (value >= height)
							{
								value -= height;
								mark = mark - last.getLength();
							}
							else if (last instanceof TableBox)
							{
								int length = last.getLength();
								// The row is found by its distance from the table's top, height -
								// value, and the walk continues backward from that row's end.
								BoxIterator rowIndex = ((TableBox) last).positionWithin(height - value);
								Box row = (Box) rowIndex.next();
								value -= height - rowIndex.getIndex() - row.getHeight();
								mark = mark - (length - rowIndex.getOffset() - row.getLength());
								index = row.getChild(row.getLength());
								continue;
							}
							else
							{
								Assert.assertTrue(last instanceof TextBox);
								if (hitCoord != null)
								{
									// hitCoord gets the remaining distance as a negative value.
									hitCoord.value = -value;
								}
								return mark - last.getLength();
							}
						}
						// The top level has no earlier box left, so the move reaches above the
						// tree.
						if (prev == null)
						{
							throw new NotValidBoxException("y offset is too large");
						}
						if (it.hasPrevious())
						{
							index = (BoxIterator) it.previous();
							iter = (Box) index.next();
						}
						else
						{
							index = prev;
						}
						TableBox box = (TableBox) iter;
						retOffset.value = -value;
						prev.previous();
						// The remaining distance is passed negated through retOffset; a null
						// result leaves the table after spending widthBefore.
						BoxIterator next = box.nextPosition((BoxListIterator) prev, retOffset);
						if (next == null)
						{
							value -= box.widthBefore((BoxListIterator) prev);
							mark -= prev.getOffset();
							prev = (BoxIterator) it.previous();
							iter = (Box) prev.next();
							continue;
						}
						value = -retOffset.value;
						iter = (Box) next.next();
						mark = mark + next.getOffset() + iter.getLength() - prev.getOffset();
						prev = index;
						index = iter.getChild(iter.getLength());
						continue;
					}
					throw new NotValidBoxException("y offset is too large");
				}
				else
				{
					result = getOffsetAt(startPos, yOffset, hitCoord);
				}
				return result;
			}
		}
		catch (Throwable thrown)
		{
			throw rethrow(thrown);
		}
	}

	/**
	 * Downward counterpart of the negative branch: from the innermost box holding startPos it
	 * passes whole following siblings while yOffset covers their height, enters the row of a table
	 * it lands in, and returns the start offset of the TextBox it lands in with the offset inside
	 * it in hitCoord. At the end of a row it asks the enclosing TableBox for the next position,
	 * and otherwise steps outward.
	 */
	private int getOffsetAt(int startPos, int yOffset, IntHolder hitCoord) throws NotValidBoxException
	{
		IntHolder retOffset = new IntHolder();
		List path = findPath(startPos, retOffset);
		int mark = startPos - retOffset.value;
		ListIterator it = path.listIterator(path.size());
		BoxIterator index = (BoxIterator) it.previous();
		BoxIterator prev = null;
		Box base = rootBox;
		if (it.hasPrevious())
		{
			prev = (BoxIterator) it.previous();
			base = (Box) prev.next();
		}
		while (base != null)
		{
			if (!(base instanceof ContainerBox))
			{
				throw new AssertionError();
			}
			while (index.hasNext())
			{
				Box iter = (Box) index.next();
				int height = iter.getHeight();
				if (!index.hasNext())
				{
					// the last child extends to the bottom of its container
					try
					{
						// Example: container height 100, last child top 70 and own height 20 gives
						// 30, so yOffset 25 lands in it instead of running past it.
						height = base.getHeight() - index.getIndex();
					}
					catch (ConcurrentModificationException cme)
					{
						// keep the child's own height
					}
				}
				if (yOffset >= height)
				{
					mark += iter.getLength();
					yOffset -= height;
					continue;
				}
				if (iter instanceof TableBox)
				{
					BoxIterator rowIndex = ((TableBox) iter).positionWithin(yOffset);
					base = (Box) rowIndex.next();
					// yOffset becomes relative to the row, then to the row's first child.
					int remaining = yOffset - rowIndex.getIndex();
					mark += rowIndex.getOffset();
					index = base.getChild(0);
					yOffset = remaining - index.getIndex();
				}
				else
				{
					if (!(iter instanceof TextBox))
					{
						throw new AssertionError();
					}
					if (hitCoord != null)
					{
						hitCoord.value = yOffset;
					}
					return mark;
				}
			}
			if (prev == null)
			{
				throw new NotValidBoxException("y offset is too large");
			}
			if (it.hasPrevious())
			{
				index = (BoxIterator) it.previous();
				Box outer = (Box) index.next();
				// The box enclosing an exhausted row level must be a TableBox; anything else
				// fails.
				if (!(outer instanceof TableBox))
				{
					throw new AssertionError();
				}
				TableBox box = (TableBox) outer;
				retOffset.value = yOffset;
				prev.previous();
				BoxIterator next = box.nextPosition((BoxListIterator) prev, retOffset);
				// A next position continues the walk inside the table from there.
				if (next != null)
				{
					BoxIterator swap = prev;
					prev = index;
					base = outer;
					index = swap;
				}
				else
				{
					// With no next position the table's remaining width is spent and mark moves to
					// the table's end before stepping outward.
					yOffset -= box.remainingWidth((BoxListIterator) prev);
					mark = mark + box.getLength() - prev.getOffset() - base.getLength();
					if (it.hasPrevious())
					{
						prev = (BoxIterator) it.previous();
						base = (Box) prev.next();
					}
					else
					{
						base = rootBox;
						prev = index;
					}
				}
			}
			else
			{
				index = prev;
			}
		}
		throw new NotValidBoxException("y offset is too large");
	}

	/**
	 * Fills set with the span around cursorPos. A marked span containing the cursor leaves set as
	 * an empty span at the cursor; otherwise set gets the unmarked gap holding the cursor, from
	 * the previous span's end to the next span's start, or up to currentOffset past the last span.
	 * Example: spans [10,20) and [40,50) with cursor 30 give (20, 20); cursor 60 gives (50,
	 * currentOffset - 50).
	 */
	public final void visitRanges(Span set)
	{
		synchronized (this)
		{
			boolean inserted;
			int cp = cursorPos;
			int position = 0;
			Iterator segments = markStore.segments.iterator();
			while (true)
			{
				if (!segments.hasNext())
				{
					if (set != null)
					{
						// Length -1 flags a gap running to the end; it is replaced after the loop.
						set.set(position, -1);
					}
					inserted = true;
					break;
				}
				Span range = (Span) segments.next();
				if (range.contains(cp) && set != null)
				{
					set.set(range);
					inserted = false;
					break;
				}
				else if (cp < range.getStart())
				{
					if (set != null)
					{
						set.set(position, range.getStart() - position);
					}
					inserted = true;
					break;
				}
				else
				{
					position = range.getEnd();
				}
			}
			if (!inserted)
			{
				set.set(cursorPos, 0);
			}
			else if (set != null && set.getLength() == -1)
			{
				int start = set.getStart();
				set.set(start, currentOffset - start);
			}
		}
	}

	/**
	 * Returns the largest getWidth() among the top-level boxes from the one holding startPos on,
	 * while their offset is at most endPos; 0 for an empty tree.
	 */
	public final int getMaxHeight(int startPos, int endPos)
	{
		synchronized (this)
		{
			int result = 0;
			if (rootBox != null)
			{
				BoxIterator it = rootBox.getChild(startPos);
				while (it.hasNext() && it.getOffset() <= endPos)
				{
					result = Math.max(result, ((Box) it.next()).getWidth());
				}
			}
			return result;
		}
	}

	/**
	 * Compares docWidth against box heights, so it is a vertical distance, while startOffset is
	 * reduced by cell left padding and so acts as a horizontal coordinate. The path is cut back to
	 * the outermost table level, folding the removed levels into xOffset, then boxes are passed
	 * downward from there and tables are entered by group; returns the text offset reached, with
	 * the leftover distance in y.
	 */
	public final int locateCaret(BoxIntMap accu, int position, int startOffset, int docWidth, IntHolder y)
			throws NotValidBoxException
	{
		IntHolder startOfs = new IntHolder();
		List list = findPath(position, startOfs);
		y.value = 0;
		int pathStart = position - startOfs.value;
		IntHolder group = new IntHolder();
		int xOffset = 0;
		int parentIndex = -1;
		startOfs.value = 0;
		group.value = -1;
		int listSize = list.size();
		for (int j = listSize - 1; j >= 0; --j)
		{
			BoxIterator elem = (BoxIterator) list.get(j);
			if (!elem.hasNext())
			{
				throw new NotValidBoxException("Path points to nowhere");
			}
			Box item = elem.nextBox();
			// Scanning inward to outward, parentIndex ends at the outermost level whose box has
			// margin 2, a table.
			parentIndex = item.getMargin() == 2 ? j : parentIndex;
		}
		if (parentIndex >= 0)
		{
			int collWidth = 0;
			for (int j = listSize - 1; j > parentIndex; --j)
			{
				BoxIterator element = (BoxIterator) list.get(j);
				Box iter = element.nextBox();
				startOfs.value += element.getOffset();
				// A cell level records its group and holds widthBefore in collWidth, added to
				// xOffset only when a further cell level is met; other levels add their
				// getIndex().
				if (iter.getMargin() == 3)
				{
					TableBox table = (TableBox) ((BoxIterator) list.get(j - 1)).nextBox();
					group.value = table.groupOf((BoxListIterator) element);
					xOffset += collWidth;
					collWidth = table.widthBefore((BoxListIterator) element);
				}
				else
				{
					xOffset += element.getIndex();
				}
				list.remove(j);
			}
		}
		int spanWidth = pathStart - startOfs.value;
		int spanOffset = group.value;
		BoxIterator index = (BoxIterator) list.get(list.size() - 1);
		int width = docWidth + xOffset;
		int itemWidth = 0;
		boolean hit = false;
		Box iter = null;
		while (true)
		{
			// Past the last box, returns the start of the last box passed, with y set to the
			// overshoot plus that box's height.
			if (!index.hasNext())
			{
				group.value = spanWidth - iter.getLength();
				y.value = itemWidth + width;
			}
			else
			{
				iter = index.nextBox();
				itemWidth = iter.getHeight();
				// With a group taken from the original cell, a table's height comes from that
				// group via widthFromGroup.
				if (spanOffset >= 0 && iter.getMargin() == 2)
				{
					itemWidth = ((TableBox) iter).widthFromGroup(spanOffset);
				}
				if (width >= itemWidth)
				{
					spanWidth += iter.getLength();
					index.next();
					width -= itemWidth;
					continue;
				}
				if (iter.getMargin() == 2)
				{
					// accu's value for a table is added to startOffset only if no box was entered
					// before it.
					if (hit == false)
					{
						startOffset += accu.get(iter);
						hit = true;
					}
					if (spanOffset <= 0)
					{
						spanOffset = 0;
					}
					TableBox table = (TableBox) iter;
					// positionAt writes the chosen cell's left edge into group, and startOffset is
					// then made relative to it.
					BoxIterator cell = table.positionAt(table.groupAtOffset(spanOffset, width), startOffset, group);
					int g = table.groupOf((BoxListIterator) cell);
					spanWidth += cell.getOffset();
					int remaining = startOffset - group.value;
					iter = cell.nextBox();
					startOffset = remaining - ((TableCellBox) iter).getPaddingLeft();
					width = width - table.widthBeforeGroup(g) - ((TableCellBox) iter).getPaddingTop();
					index = iter.getChild(0);
					spanOffset = -1;
					continue;
				}
				hit = hit == false ? true : hit;
				// Inside a non-table box the child range at (startOffset, width) is entered; none
				// means the target is this box, and the accumulated offset is returned with y the
				// remaining distance.
				index = iter.getChildRange(startOffset, width);
				if (index != null && index.hasNext())
				{
					spanWidth += index.getOffset();
					width -= index.getIndex();
					continue;
				}
				y.value = width;
				group.value = spanWidth;
			}
			return group.value;
		}
	}

	/**
	 * True when markStore has no mark in the range; a negative end gives false.
	 */
	public final boolean isRangeFree(int start, int end)
	{
		boolean result = false;
		synchronized (this)
		{
			synchronized (this)
			{
				if (end < 0)
				{
					return false;
				}
				result = markStore.isRangeFree(start, end);
			}
		}
		return result;
	}

	public final void invalidateAll()
	{
		// currentOffset is read once the formatter is idle: read before, it can miss a build under
		// way and mark nothing, which leaves the rest of the text unlaid.
		synchronized (lock)
		{
			waitForIdle();
			onRangeUpdate(0, currentOffset);
		}
	}

	/**
	 * Forwards progress only while the listener is still reachable and the tree has not been
	 * released.
	 */
	static void reportProgress(LayoutBoxTree tree, int start, int length)
	{
		LayoutListener layoutListener = null;
		if (tree.listenerRef != null)
		{
			layoutListener = (LayoutListener) tree.listenerRef.get();
		}
		if (layoutListener != null)
		{
			layoutListener.onProgress(start, length);
		}
	}

	/**
	 * Queues a kind-4 op carrying the current document size, so processPending builds any text
	 * past currentOffset.
	 */
	@Override
	public final void onEnd()
	{
		synchronized (lock)
		{
			waitForIdle();
			PendingOp after = new PendingOp((byte) 0);
			after.kind = 4;
			after.length = docModel.getSize();
			pendingOps.add(after);
			if (lockDepth == 0)
			{
				signalReady();
			}
		}
	}

	/**
	 * A deletion of [offset, offset + length). Queued ops stay in current coordinates: the delete
	 * is placed before the first queued op lying past it, and those later ops move left by length.
	 * A queued insert it overlaps shrinks, a queued delete it reaches absorbs it; overlapping a
	 * second queued op fails an assertion.
	 */
	@Override
	public final void onRangeStart(int offset, int length)
	{
		boolean deleteAdded = false;
		synchronized (lock)
		{
			waitForIdle();
			synchronized (this)
			{
				// The mark starts one character before the deletion, when there is one, and runs
				// to the document end.
				if (offset > 0)
				{
					markStore.addRange(offset - 1, docModel.getSize() - (offset - 1));
				}
				else
				{
					markStore.addRange(offset, docModel.getSize() - offset);
				}
			}
			ArrayList ops = pendingOps;
			int opCount = ops.size();
			for (int i = 0; i < opCount; ++i)
			{
				PendingOp op = (PendingOp) ops.get(i);
				if (op.kind == 1)
				{
					if (op.position + op.length > offset)
					{
						if (offset + length > op.position)
						{
							// The deletion takes text whose insert is still queued: the insert
							// shrinks by the overlap, and the deleted characters the tree already
							// holds are deleted before it.
							Assert.assertFalse(deleteAdded);
							// Example: a queued insert at 10 of 5 and a delete at 8 of 4 give
							// before 2 and outside 2, so a delete of 2 at 8 goes first and the
							// insert becomes 3 at 8.
							int before = Math.max(0, op.position - offset);
							int outside = before + Math.max(0, offset + length - op.position - op.length);
							op.position -= before;
							op.length -= length - outside;
							deleteAdded = true;
							if (outside > 0)
							{
								PendingOp modOp = new PendingOp((byte) 0);
								modOp.kind = 2;
								modOp.position = op.position;
								modOp.length = outside;
								ops.add(i, modOp);
								++i;
								++opCount;
							}
							// An insert whose text is deleted whole leaves the queue.
							if (op.length == 0)
							{
								ops.remove(i--);
								--opCount;
							}
						}
						else
						{
							// The deletion lies wholly before this insert.
							if (!deleteAdded)
							{
								PendingOp modOp = new PendingOp((byte) 0);
								modOp.kind = 2;
								modOp.position = offset;
								modOp.length = length;
								ops.add(i, modOp);
								deleteAdded = true;
								++i;
								++opCount;
							}
							op.position = op.position - length;
						}
					}
				}
				else if (op.kind == 2 && op.position > offset)
				{
					if (offset + length >= op.position)
					{
						// The deletion reaches a queued one: both become one deletion.
						Assert.assertFalse(deleteAdded);
						op.position = offset;
						// Example: a queued delete at 20 of 3 and a new delete at 15 of 5 become
						// one delete at 15 of 8.
						op.length += length;
						deleteAdded = true;
					}
					else
					{
						if (!deleteAdded)
						{
							PendingOp modOp = new PendingOp((byte) 0);
							modOp.kind = 2;
							modOp.position = offset;
							modOp.length = length;
							ops.add(i, modOp);
							deleteAdded = true;
							++i;
							++opCount;
						}
						op.position = op.position - length;
					}
				}
			}
			// No queued op lies past the deletion, so it goes at the end.
			if (!deleteAdded)
			{
				PendingOp deleteRange = new PendingOp((byte) 0);
				deleteRange.kind = 2;
				deleteRange.position = offset;
				deleteRange.length = length;
				ops.add(deleteRange);
			}
			// Inside a batch the signal waits for the closing onStart.
			if (lockDepth == 0)
			{
				signalReady();
			}
		}
	}

	/**
	 * Records an insertion of length at offset. markStore gains a span covering the new text,
	 * merged with spans it touches, and every later span moves right by length. In the queue a
	 * queued insert containing offset grows; otherwise a new insert goes before the first queued
	 * op past offset, which moves right; inserts ending before offset are left alone.
	 */
	@Override
	public final void onRangeEnd(int offset, int length)
	{
		boolean insertAdded = false;
		synchronized (lock)
		{
			waitForIdle();
			synchronized (this)
			{
				Span range;
				ListIterator index = markStore.segments.listIterator();
				// Steps past every span ending at or before offset; the cursor then sits after the
				// first span ending beyond it, or at the end.
				while (index.hasNext() && ((Span) index.next()).getEnd() <= offset)
				{
				}
				if (index.hasPrevious())
				{
					range = (Span) index.previous();
					// The insertion lies before this span, so a new span goes in front of it.
					if (offset < range.getStart())
					{
						index.add(new Span(offset, length));
						range = (Span) index.previous();
					}
					else if (range.getEnd() < offset)
					{
						// Every span ends before the insertion, so it is marked as the last span.
						index.next();
						index.add(new Span(offset, length));
						range = (Span) index.previous();
					}
					else
					{
						// range is extended from offset to its old end plus length, e.g. [10,20)
						// with 5 inserted at 15 ends at 25.
						range.extend(offset, range.getEnd() + length - offset);
					}
					boolean passedOther = false;
					// Earlier spans reaching range's start are folded into it.
					while (index.hasPrevious())
					{
						Span prev = (Span) index.previous();
						if (prev.getEnd() < range.getStart())
						{
							passedOther = true;
							break;
						}
						range.extend(prev);
						index.remove();
					}
					index.next();
					// also step over range itself so it is not shifted or merged with itself
					if (passedOther)
					{
						index.next();
					}
					// Later spans are shifted first and then folded in if they now touch range;
					// once one does not, the rest only shift.
					while (index.hasNext())
					{
						Span next = (Span) index.next();
						next.shift(length);
						if (next.getStart() > range.getEnd())
						{
							break;
						}
						range.extend(next);
						index.remove();
					}
					while (index.hasNext())
					{
						((Span) index.next()).shift(length);
					}
				}
				else
				{
					// An empty list just gets the new span.
					index.add(new Span(offset, length));
				}
			}
			ArrayList ops = pendingOps;
			int opCount = ops.size();
			for (int i = 0; i < opCount; ++i)
			{
				PendingOp op = (PendingOp) ops.get(i);
				if (op.kind == 1)
				{
					if (op.position + op.length >= offset)
					{
						// Inserting inside or at either end of a queued insert grows it.
						if ((op.position <= offset) && (offset <= op.position + op.length))
						{
							if (insertAdded)
								throw new AssertionError();
							op.length += length;
							insertAdded = true;
						}
						else if (offset < op.position)
						{
							if (!insertAdded)
							{
								PendingOp insertRange = new PendingOp((byte) 0);
								insertRange.kind = 1;
								insertRange.position = offset;
								insertRange.length = length;
								ops.add(i, insertRange);
								insertAdded = true;
								++i;
								++opCount;
							}
							op.position = op.position + length;
						}
						else
						{
							throw new AssertionError();
						}
					}
				}
				if (op.kind == 2 && op.position > offset)
				{
					if (!insertAdded)
					{
						PendingOp insertRange = new PendingOp((byte) 0);
						insertRange.kind = 1;
						insertRange.position = offset;
						insertRange.length = length;
						ops.add(i, insertRange);
						insertAdded = true;
						++i;
						++opCount;
					}
					op.position = op.position + length;
				}
			}
			if (insertAdded == false)
			{
				PendingOp insertRange = new PendingOp((byte) 0);
				insertRange.kind = 1;
				insertRange.position = offset;
				insertRange.length = length;
				ops.add(insertRange);
			}
			if (lockDepth == 0)
			{
				signalReady();
			}
		}
	}

	/**
	 * Marks the range and queues kind 3, which only lowers the position processPending lays out
	 * from.
	 */
	@Override
	public final void onRangeUpdate(int offset, int length)
	{
		synchronized (lock)
		{
			waitForIdle();
			synchronized (this)
			{
				markStore.addRange(offset, length);
			}
			PendingOp range = new PendingOp((byte) 0);
			range.kind = 3;
			range.position = offset;
			range.length = length;
			pendingOps.add(range);
		}
		if (lockDepth == 0)
		{
			signalReady();
		}
	}

	/**
	 * Stores the cursor read by visitRanges and asks the formatter to lay out again.
	 */
	public final void setCursor(int position)
	{
		cursorPos = position;
		if (listener != null)
		{
			listener.layout();
		}
	}

	/**
	 * Opens a batch: kind 5 makes processPending stop there until the matching kind 6 from onStart
	 * is queued, and lockDepth holds back signalReady meanwhile.
	 */
	@Override
	public final void onUpdate()
	{
		synchronized (lock)
		{
			waitForIdle();
			PendingOp removed = new PendingOp((byte) 0);
			removed.kind = 5;
			pendingOps.add(removed);
			++lockDepth;
		}
	}

	/**
	 * Clears busy and wakes every thread waiting on lock.
	 */
	private void signalReady()
	{
		synchronized (lock)
		{
			busy = false;
			lock.notifyAll();
		}
	}

	/**
	 * Marks the tree busy and asks the formatter to lay out, then blocks while paused is set; an
	 * interrupt does not end the wait. Each edit callback except onStart runs this before changing
	 * the queue.
	 */
	private void waitForIdle()
	{
		synchronized (lock)
		{
			busy = true;
			if (listener != null)
			{
				listener.layout();
			}
		}
		synchronized (lock)
		{
			while (paused)
			{
				try
				{
					lock.wait();
				}
				catch (InterruptedException ie)
				{
					continue;
				}
			}
		}
	}

	/**
	 * Replaces the formatter called by waitForIdle and setCursor; unlike the constructor it does
	 * not call setOwner.
	 */
	public final void setListener(AbstractFormatter vrtLyt)
	{
		listener = vrtLyt;
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		// The cast is unchecked by erasure, so the compiler accepts throwing any Throwable here.
		throw (T) thrown;
	}
}
