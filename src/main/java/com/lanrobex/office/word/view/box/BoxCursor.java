/*
 * Walks a ContainerBox's children in both directions, where the children sit in rows (BoxLine)
 * that each hold a list of cells. The cursor keeps a row iterator and a cell iterator for the
 * current row, and switches rows at row edges. It keeps running length (xOffset) and height
 * (yOffset) sums of all cells before its position. Every edit updates the row totals, the
 * container's content totals and this cursor's expected totals together, under the container's
 * lock. set, remove, updateFlags and adjustLength need a preceding nextBox2 or previousBox,
 * recorded in current.
 */
package com.lanrobex.office.word.view.box;

import com.lanrobex.list.DoublyLinkedList;
import java.util.ConcurrentModificationException;
import java.util.ListIterator;

public class BoxCursor implements BoxIterator {

	/**
	 * Container whose lock guards every step; its contentWidth, contentHeight and maxWidth are
	 * kept in step with edits made here.
	 */
	final ContainerBox box;
	protected ListIterator lines;
	protected ListIterator cells;
	protected BoxLine line;
	/**
	 * Sums of the heights and lengths of all cells before the cursor position.
	 */
	protected int yOffset, xOffset;
	/**
	 * Start position of the last returned child; -1 marks it invalid, so getIndex and getOffset
	 * throw IllegalStateException.
	 */
	protected int cachedY = -1, cachedX = -1;
	/**
	 * Size of the child just returned by nextBox2, which set and remove take back off the offsets;
	 * zero after previousBox, whose child is already behind the offsets.
	 */
	protected int lastWidth = 0, lastHeight = 0;
	/**
	 * non null indicates that there is a current element for <code>set(Object)</code>,
	 * <code>remove()</code> and the size adjustments
	 */
	protected Box current = null;
	/**
	 * True when current came from nextBox2, so it lies before the offsets and its size changes
	 * must shift them.
	 */
	protected boolean forward;
	/**
	 * Container totals as this cursor last saw them; a mismatch means another cursor edited the
	 * container.
	 */
	protected int expectedHeight, expectedWidth;

	@Override
	public void add(Object o) {
		Box b = (Box) o;
		synchronized (box) {
			// split the current line once it holds too many cells
			if (line.cells.size() >= 100) {
				BoxLine nl = new BoxLine();
				DoublyLinkedList list = line.cells.splitAt(cells);
				nl.cells = list;
				nl.width = 0;
				nl.height = 0;
				// The moved part's totals are rebuilt from its own cells, and both rows then still
				// add up to the old row's totals.
				for (ListIterator i = nl.cells.listIterator(); i.hasNext();) {
					Box cb = (Box) i.next();
					nl.height += cb.getHeight();
					nl.width += cb.getLength();
				}
				line.height -= nl.height;
				line.width -= nl.width;
				// Inserts the new row at the row iterator's position, just after the old row, and
				// continues inside it.
				lines.add(nl);
				line = nl;
				cells = list.listIterator();
			}
			BoxLine l = line;
			cells.add(b);
			int height = b.getHeight();
			int length = b.getLength();
			l.height += height;
			l.width += length;
			yOffset += height;
			xOffset += length;
			cachedX = -1;
			cachedY = -1;
			current = null;
			box.contentHeight += height;
			// Only a positive cached maximum is raised; a negative one stays invalid until
			// getWidth recomputes it.
			if (box.maxWidth > 0) {
				box.maxWidth = Math.max(box.maxWidth, b.getWidth());
			}
			box.contentWidth += length;
			expectedHeight += height;
			expectedWidth += length;
		}
	}

	@Override
	public Object next() {
		return nextBox2();
	}

	@Override
	public Object previous() {
		return previousBox();
	}

	@Override
	public void set(Object o) {
		Box to = (Box) o;

		synchronized (box) {
			if (current == null) {
				throw new IllegalStateException();
			}
			cells.set(o);

			// Replaces the old child's size in the offsets: forward, xOffset 20, old length 5, new
			// length 8 gives 15 and then 23.
			yOffset -= lastHeight;
			xOffset -= lastWidth;
			if (forward) {
				yOffset += to.getHeight();
				xOffset += to.getLength();
			}
			lastHeight = lastWidth = 0;
			cachedY = cachedX = -1;
			int widthDelta = to.getLength() - current.getLength();
			line.width += widthDelta;
			expectedWidth += widthDelta;
			box.contentWidth += widthDelta;

			int heightDelta = to.getHeight() - current.getHeight();
			line.height += heightDelta;
			expectedHeight += heightDelta;
			box.contentHeight += heightDelta;

			// The replaced child may have been the widest, so the maximum must be recomputed.
			box.maxWidth = -1;
			current = null;
		}
	}

	public BoxCursor(ContainerBox container, ListIterator lines, BoxLine line, ListIterator cells, int yOffset,
					 int xOffset) {
		box = container;
		synchronized (container) {
			this.lines = lines;
			this.line = line;
			this.cells = cells;
			this.xOffset = xOffset;
			this.yOffset = yOffset;
			// The start position is valid at once, so getOffset and getIndex work before any step.
			cachedX = this.xOffset;
			cachedY = this.yOffset;
			expectedHeight = container.contentHeight;
			expectedWidth = container.contentWidth;
		}
	}

	/**
	 * Returns a new iterator at this cursor's length offset.
	 */
	@Override
	public final BoxIterator copy() {
		return box.cursorAtY(xOffset);
	}

	/**
	 * Returns the next child and steps back again.
	 */
	@Override
	public final Box nextBox() {
		// Holding the lock keeps an edit from slipping between the step forward and the step back;
		// current is left set as by previousBox.
		synchronized (box) {
			nextBox2();
			return previousBox();
		}
	}

	@Override
	public final int getOffset() {
		if (expectedWidth != box.contentWidth) {
			throw new ConcurrentModificationException();
		}
		if (cachedX < 0) {
			throw new IllegalStateException();
		}
		return cachedX;
	}

	@Override
	public int getIndex() {
		if (expectedHeight != box.contentHeight) {
			throw new ConcurrentModificationException();
		}
		if (cachedY < 0) {
			throw new IllegalStateException();
		}
		return cachedY;
	}

	@Override
	public boolean hasNext() {
		synchronized (box) {
			return lines.hasNext() || cells.hasNext();
		}
	}

	@Override
	public boolean hasPrevious() {
		synchronized (box) {
			boolean hasPrevious = cells.hasPrevious();
			if (!hasPrevious) {
				// At a row start, lines.previous() returns the current row, so hasPrevious asks
				// about the row before it, and next() restores the iterator.
				lines.previous();
				hasPrevious = lines.hasPrevious();
				lines.next();
			}
			return hasPrevious;
		}
	}

	/**
	 * @return the next child
	 */
	public final Box nextBox2() {
		synchronized (box) {
			if (!cells.hasNext()) {
				line = (BoxLine) lines.next();
				cells = line.cells.listIterator();
			}
			// Example: xOffset 10 and a child of length 4 give cachedX 10, xOffset 14 and
			// lastWidth 4.
			cachedX = xOffset;
			cachedY = yOffset;
			Box b = (Box) cells.next();
			int length = b.getLength();
			int height = b.getHeight();
			xOffset += length;
			yOffset += height;
			lastHeight = height;
			lastWidth = length;
			current = b;
			forward = true;
			return b;
		}
	}

	@Override
	public int nextIndex() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Adjusts the height of the current child by a delta; a non-zero width
	 * delta invalidates the cached maximum width.
	 */
	@Override
	public final void updateFlags(int widthDelta, int heightDelta) {
		synchronized (box) {
			if (current == null) {
				throw new IllegalStateException();
			}
			if (forward) {
				// Only the height is applied; a width change merely invalidates the container's
				// cached maximum width.
				yOffset += heightDelta;
			}
			lastHeight = lastWidth = 0;
			cachedY = cachedX = -1;
			line.height += heightDelta;
			expectedHeight += heightDelta;
			box.contentHeight += heightDelta;
			if (widthDelta != 0) {
				box.maxWidth = -1;
			}
			current = null;
		}
	}

	/**
	 * Adjusts the length of the current child
	 * 
	 * @param length
	 *            a delta value
	 */
	@Override
	public final void adjustLength(int length) {
		synchronized (box) {
			if (current == null) {
				throw new IllegalStateException();
			}
			if (forward) {
				xOffset += length;
			}
			lastHeight = lastWidth = 0;
			cachedY = cachedX = -1;
			line.width += length;
			expectedWidth += length;
			box.contentWidth += length;
			current = null;
		}
	}

	/**
	 * @return the previous child
	 */
	public final Box previousBox() {
		synchronized (box) {
			if (!cells.hasPrevious()) {
				// The first previous() returns the current row and the second returns the row
				// before it; next() then leaves the row iterator just after that row, as forward
				// walking would.
				lines.previous();
				lines.previous();
				line = (BoxLine) lines.next();
				cells = line.cells.reverseIterator();
			}

			Box b = (Box) cells.previous();
			xOffset -= b.getLength();
			yOffset -= b.getHeight();
			cachedY = yOffset;
			cachedX = xOffset;
			lastHeight = lastWidth = 0;
			current = b;
			forward = false;
			return b;
		}
	}

	@Override
	public int previousIndex() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void remove() {
		synchronized (box) {
			if (current == null) {
				throw new IllegalStateException();
			}
			cells.remove();
			// lastWidth and lastHeight are nonzero only after nextBox2, when the removed child
			// lies before the offsets.
			yOffset -= lastHeight;
			xOffset -= lastWidth;
			lastWidth = lastHeight = 0;
			cachedX = cachedY = -1;
			int width = current.getLength();
			line.width -= width;
			expectedWidth -= width;
			box.contentWidth -= width;
			int height = current.getHeight();
			line.height -= height;
			expectedHeight -= height;
			box.contentHeight -= height;
			box.maxWidth = -1;
			current = null;
			// drop an emptied line unless it is the last one
			if (line.cells.size() == 0 && box.rows.size() > 1) {
				// The emptied row is dropped, which leaves the offsets unchanged; the cursor moves
				// to the start of the next row or, if none, back to the row before.
				lines.remove();
				if (lines.hasNext()) {
					line = (BoxLine) lines.next();
					cells = line.cells.listIterator();
				} else {
					line = (BoxLine) lines.previous();
					lines.next();
					cells = line.cells.reverseIterator();
				}
			}
		}
	}
}
