package com.lanrobex.office.word.view.box;

import com.lanrobex.list.DoublyLinkedList;
import java.util.List;
import java.util.ListIterator;

public class ContainerBox extends Box {

	protected int maxWidth;
	protected int contentHeight;
	protected int contentWidth;
	/**
	 * Holds BoxLine objects. A child's length offset is the sum of the lengths of all children
	 * before it, across lines.
	 */
	protected List rows = new DoublyLinkedList();

	@Override
	public final BoxIterator getChild(int y) {
		return cursorAtY(y);
	}

	@Override
	public final BoxIterator getChildRange(int y0, int y1) {
		// Only y1 decides the position, because cursorAt does not use its first argument.
		return cursorAt(y0, y1);
	}

	public ContainerBox() {
		// Starts with one empty line so that cursor lookups always find a line to stand in.
		BoxLine boxLine = new BoxLine();
		rows.add(boxLine);
	}

	/**
	 * removes all childs and all lines
	 */
	@Override
	protected void onEnd() {
		synchronized (this) {
			for (ListIterator i = rows.listIterator(); i.hasNext();) {
				((BoxLine) i.next()).cells.clear();
			}
			rows.clear();
		}
	}

	protected BoxCursor createCursor(ListIterator rows, BoxLine line, ListIterator cells, int y, int x) {
		return new BoxCursor(this, rows, line, cells, y, x);
	}

	/**
	 * Returns a cursor positioned before the child that contains the given
	 * length offset.
	 */
	public final BoxCursor cursorAtY(int y) {
		synchronized (this) {
			int x = 0;
			int Y = 0;
			ListIterator r = rows.listIterator();
			BoxLine l = null;
			// The last row is always taken, so an offset past the end lands in the last line.
			while (r.hasNext()) {
				l = (BoxLine) r.next();
				// exit if the row contains this position
				if (x + l.width > y || !r.hasNext()) {
					break;
				}
				Y += l.height;
				x += l.width;
			}

			ListIterator c = l.cells.listIterator();
			while (c.hasNext()) {
				Box b = (Box) c.next();

				int length = b.getLength();
				if (x + length > y) {
					// Step back so that the cursor sits before the child holding the offset.
					c.previous();
					break;
				}

				Y += b.getHeight();
				x += length;
			}
			return createCursor(r, l, c, Y, x);
		}
	}

	/**
	 * Returns a cursor positioned before the child that contains the given
	 * vertical position; the horizontal position is not used.
	 */
	public BoxCursor cursorAt(int x, int y) {
		synchronized (this) {
			boolean continueAfterRow = false;

			int length = 0;
			int Y = 0;
			ListIterator r = rows.listIterator();
			BoxLine line = null;
			while (r.hasNext()) {
				line = (BoxLine) r.next();
				// exit if the row contains this position
				if (Y + line.height > y) {
					continueAfterRow = true;
					break;
				}
				Y += line.height;
				length += line.width;
			}

			// No row reached y. Back out the last row so the search runs in it. For example, with
			// row heights 10 and 10 and y 25, Y ends at 10, in the second row.
			if (!continueAfterRow) {
				// adjust position
				Y -= line.height;
				length -= line.width;
			}

			ListIterator c = line.cells.listIterator();
			boolean continueAfterCell = false;

			int height = 0;
			Box child = null;
			while (c.hasNext()) {
				child = (Box) c.next();
				height = child.getHeight();

				if (Y + height > y) {
					continueAfterCell = true;
					break;
				}
				Y += height;
				length += child.getLength();
			}

			// No child reached y. Undo the last child so the position stays before it.
			if (!continueAfterCell && child != null) {
				// adjust position
				Y -= height;
				length -= child.getLength();
			}
			if (child != null) {
				c.previous();
			}
			return createCursor(r, line, c, Y, length);
		}
	}

	@Override
	public int getHeight() {
		synchronized (this) {
			return contentHeight;
		}
	}

	@Override
	public final int getLength() {
		synchronized (this) {
			return contentWidth;
		}
	}

	@Override
	public int getMargin() {
		return 1;
	}

	@Override
	public int getWidth() {
		synchronized (this) {
			// a negative value marks the cached maximum width as invalid
			if (maxWidth < 0) {
				BoxCursor it = cursorAtY(0);
				// The width is rebuilt as the largest child width over all lines.
				maxWidth = 0;
				while (it.hasNext()) {
					int w = it.nextBox2().getWidth();
					maxWidth = Math.max(maxWidth, w);
				}
			}

			return maxWidth;
		}
	}
}
