/*
 * Creates layout boxes for the document range [start, start+length) in a layout box tree, nesting
 * text boxes, tables and cells to follow the document's table depth. position and remaining act as
 * a cursor shared by all methods: position advances and remaining shrinks as content is consumed,
 * and clampedLength cuts every element length at position + remaining. fillContainer grows or
 * splits the box found at the offset, then fillCells appends new text boxes and tables.
 * fillTableRows and fillTable add cells and open new row groups.
 */
package com.lanrobex.office.word.view.layout.ops;

import com.lanrobex.office.word.docmodel.DocumentTree;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.ElementPropertiesType;
import com.lanrobex.office.word.view.box.Box;
import com.lanrobex.office.word.view.box.BoxCursor;
import com.lanrobex.office.word.view.box.BoxIterator;
import com.lanrobex.office.word.view.box.BoxListIterator;
import com.lanrobex.office.word.view.box.ContainerBox;
import com.lanrobex.office.word.view.box.TableBox;
import com.lanrobex.office.word.view.box.TableCellBox;
import com.lanrobex.office.word.view.box.TextBox;
import com.lanrobex.office.word.view.format.LayoutBoxTree;

public final class TableBuilder {
	public boolean modified;
	/**
	 * remaining counts the characters of the range still to build, and position is the document
	 * offset of the next one. Both are narrowed temporarily while a single cell is filled.
	 */
	int remaining;
	LayoutBoxTree target;
	int position;
	/**
	 * Set when a built cell has property 0x0207. Each table saves and restores it around its own
	 * cells and then calls applyCellProperties if it is set.
	 */
	private boolean needsBorderFix;

	private int fillTable(TableBox table, int offset, int depth) {
		boolean outerBorderFix = needsBorderFix;
		needsBorderFix = false;
		int end = offset + clampedLength(offset, depth, ElementPropertiesType.tableProperties);
		int pos = offset;
		int l = 0;
		while (pos < end) {
			int rowEnd = pos + clampedLength(pos, depth, ElementPropertiesType.tableRowProperties);
			while (pos < rowEnd) {
				TableCellBox cell = buildCell(pos, depth);
				int len = cell.getLength();
				pos += len;
				l += len;
				table.addCell(cell);
			}
			// A new group starts after every row except the last.
			if (pos < end) {
				table.splitGroupAtCurrent();
			}
		}
		if (needsBorderFix) {
			table.applyCellProperties(offset, depth, target.docModel);
		}
		needsBorderFix = outerBorderFix;
		return l;
	}

	private int fillCells(BoxIterator cursor, int offset, int depth) {
		DocumentTree docModel = target.docModel;
		// At depth 0 the content runs to the end of the range, so position 100, remaining 50 and
		// offset 120 give 30. Inside a table it runs for the cell's clamped length.
		int nextOffset = position + remaining - offset;
		if (depth > 0) {
			nextOffset = clampedLength(offset, depth, ElementPropertiesType.cellProperties);
		}
		int pos = offset;
		while (pos < offset + nextOffset) {
			// Text at this depth becomes one TextBox per paragraph, clamped to the range. Deeper
			// text starts a nested table, and the table's whole length is skipped.
			if (docModel.getTableDepth(pos) <= depth) {
				int len = target.docModel.countAt(pos, ElementPropertiesType.paragraphProperties);
				if (pos + len > position + remaining) {
					len = position + remaining - pos;
				}
				TextBox text = new TextBox();
				text.setLength(len);
				cursor.add(text);
				modified = true;
				pos += len;
			} else {

				TableBox table = new TableBox();
				fillTable(table, pos, depth + 1);
				cursor.add(table);
				pos += table.getLength();
			}
		}
		// Returns the characters covered. The caller is left to move position.
		return pos - offset;
	}

	private TableCellBox buildCell(int offset, int depth) {
		TableCellBox cell = new TableCellBox();
		ElementProperties props = target.docModel.getProperty(offset, depth, ElementPropertiesType.cellProperties);
		if (props.getProperty(0x0207) != null) {
			needsBorderFix = true;
		}
		// The cell's contents are filled at the same depth as the cell.
		fillCells(cell.getChild(0), offset, depth);
		return cell;
	}

	// length of the element at offset, cut off at the end of the range being built
	private int clampedLength(int offset, int depth, ElementPropertiesType type) {
		int len = target.docModel.countRange(offset, depth, type);
		if (offset + len > position + remaining) {
			len = position + remaining - offset;
		}
		return len;
	}

	public final void build(LayoutBoxTree tree, int start, int length) {
		target = tree;
		position = start;
		remaining = length;
		modified = false;
		int o = position;
		fillContainer((ContainerBox) target.rootBox, o, 0);
		target = null;
	}

	private int splitParagraph(Box parent, BoxIterator cursor, TextBox boxStart, int offset) {
		DocumentTree docModel = target.docModel;
		int pre = 0;
		// pre is the paragraph count at position - 1, less one. When that gives 0, pre is the
		// count at position, and border records whether pre fits in remaining.
		if (position > 0) {
			pre = docModel.countAt(position - 1, ElementPropertiesType.paragraphProperties) - 1;
		}
		boolean border = pre == 0;
		if (border) {
			pre = docModel.countAt(position, ElementPropertiesType.paragraphProperties);
		}
		border = (pre <= remaining);
		int len = 0;
		int pos = pre;
		if (pos > remaining) {
			pos = remaining;
		}
		// Up to min(pre, remaining) characters are added to the existing box and consumed from the
		// range.
		if (pos > 0) {
			len += pos;
			boxStart.setLength(boxStart.getLength() + len);
			position += len;
			remaining -= len;

			offset += len;
			cursor.adjustLength(len);
			cursor.nextBox();
		}
		if (offset >= boxStart.getLength()) {
			throw new AssertionError();
		}
		// For example, a box of 30 split at offset 10 keeps 10, a new box of 20 goes after it, and
		// the cursor steps back to the first box.
		if (offset > 0 && (remaining > 0 || border)) {
			// split the text box at offset
			synchronized (parent) {
				TextBox boxMid;
				boxMid = new TextBox();
				boxMid.setLength(boxStart.getLength() - offset);
				boxStart.setLength(offset);
				cursor.adjustLength(-(boxMid.getLength()));
				cursor.next();
				cursor.add(boxMid);
				cursor.previous();
				modified = true;
			}
		}
		return len;
	}

	private int fillTableRows(TableBox table, int offset, int depth) {
		int total = 0;
		// o is the start of the table that holds position, and the cell at position - o decides
		// the path.
		int o = target.docModel.getTableElementStart(position, depth, ElementPropertiesType.tableProperties);
		BoxListIterator cursor = (BoxListIterator) table.getChild(position - o);
		// check becomes true when no cell is found there or when position is at or past that
		// cell's end, so new cells must be built. Otherwise the insertion falls inside an existing
		// cell.
		boolean check = false;
		if (cursor == null) {
			cursor = (BoxListIterator) table.lastPosition();
			if (cursor == null || !cursor.hasNext()) {
				check = true;
			} else {
				int k = cursor.getOffset() + o;
				k += clampedLength(k, depth, ElementPropertiesType.cellProperties);
				check = k <= position;
			}
		} else {
			int k = cursor.getOffset() + o;
			k += clampedLength(k, depth, ElementPropertiesType.cellProperties);
			check = k <= position;
		}

		if (check) {
			cursor = (BoxListIterator) table.getChild(offset);
			if (cursor == null) {
				cursor = (BoxListIterator) table.lastPosition();
			}
			int o2 = target.docModel.getTableElementStart(position, depth, ElementPropertiesType.tableProperties);
			if (cursor != null && cursor.hasNext()) {
				int cellStart = o2 + cursor.getOffset();
				int len = clampedLength(cellStart, depth, ElementPropertiesType.cellProperties);
				if (position < cellStart + len) {
					ContainerBox cell = (ContainerBox) cursor.next2();
					int remainingSaved = remaining;
					// remaining is narrowed to the rest of this cell while it is filled, then
					// restored less what was used.
					remaining = cellStart + len - position;
					int l = fillContainer(cell, position - cellStart, depth);
					remaining = remainingSaved - l;
					total += l;
					position += l;
					cursor.adjustLength(l);
				}
			}
			if (remaining > 0) {
				int p0 = position;
				needsBorderFix = false;
				int end = (o2 + clampedLength(o2, depth, ElementPropertiesType.tableProperties));
				if (end > (position + remaining)) {
					end = position + remaining;
				}
				while (p0 < end) {
					int o3 = target.docModel.getTableElementStart(p0, depth, ElementPropertiesType.tableRowProperties);
					// A row that starts exactly at p0, other than the table's first row, opens a
					// new group.
					if (o3 != o2) {
						if (o3 == p0) {
							table.splitGroupAtCurrent();
						}
					}
					int rowEnd = p0 + clampedLength(p0, depth, ElementPropertiesType.tableRowProperties);
					if (rowEnd > end) {
						rowEnd = end;
					}
					while (p0 < rowEnd) {
						int remainingSaved = remaining;
						// Narrowed to the cell's length so that fillCells stops at the cell end.
						// clampedLength still sees the old value, and position and p0 advance
						// together.
						remaining = clampedLength(p0, depth, ElementPropertiesType.cellProperties);
						TableCellBox cell = buildCell(p0, depth);
						int len = cell.getLength();
						p0 += len;
						remaining = remainingSaved - len;
						position += len;
						total += len;
						table.addCell(cell);
						BoxListIterator it = table.iteratorOf(cell);
						if (it != null) {
							it.adjustLength(len);
						}
					}
					if (rowEnd < end) {
						if (p0 >= rowEnd) {
							table.splitGroupAtCurrent();
						}
					}
				}
				if (needsBorderFix) {
					table.applyCellProperties(o2, depth, target.docModel);
					needsBorderFix = false;
				}
			}
		} else {
			BoxIterator cursor1 = table.getChild(offset);
			if (cursor1 == null) {
				cursor1 = table.lastPosition();
			}
			boolean phase = false;
			if (cursor1.hasNext()) {
				int borderOffset = offset - cursor1.getOffset();
				int len = fillContainer((ContainerBox) cursor1.next(), borderOffset, depth);
				cursor1.adjustLength(len);
				total += len;
			} else {
				phase = true;
			}
			// At the end of the table, the last cell is extended when position - 1 still lies in a
			// cell. A non-container box there gives -1.
			if (phase) {
				if (cursor1.hasPrevious()) {
					Box box = (Box) cursor1.previous();
					if (box instanceof ContainerBox) {
						if (clampedLength(position - 1, depth, ElementPropertiesType.cellProperties) > 0) {
							int len = fillContainer((ContainerBox) box, box.getLength(), depth);
							cursor1.adjustLength(len);
							total += len;
						}
						cursor1.next();
					} else {
						return -1;
					}
				}
			}
			// Whatever remains is built as further cells, starting from the cursor's place.
			if (remaining > 0) {
				table.setCurrentIndex((BoxListIterator) cursor1);
				int len = fillTable(table, position, depth);
				position += len;
				remaining -= len;
				total += len;
			}
		}
		return total;
	}

	private int fillContainer(ContainerBox parent, int offset, int depth) {
		int total = 0;
		BoxCursor cursor = parent.cursorAtY(offset);
		boolean isFirst = false;
		int border;
		Box box;
		if (cursor.hasNext()) {
			border = offset - cursor.getOffset();
			box = cursor.nextBox();
			// An existing paragraph is grown and split, and an existing table is filled at depth +
			// 1.
			if (box instanceof TextBox) {
				int len = splitParagraph(parent, cursor, (TextBox) box, border);
				total += len;
			} else if (box instanceof TableBox) {
				int len = fillTableRows((TableBox) box, border, depth + 1);
				cursor.adjustLength(len);
				total += len;
				cursor.nextBox2();
			}
		} else {
			isFirst = true;
		}
		if (isFirst) {
			// At the end of the parent, a table just before the cursor is extended if it still
			// continues at position - 1.
			if (cursor.hasPrevious()) {
				box = cursor.previousBox();
				if (box instanceof TableBox) {
					if (clampedLength(position - 1, depth + 1, ElementPropertiesType.tableProperties) > 0) {
						int len = fillTableRows((TableBox) box, box.getLength(), depth + 1);
						cursor.adjustLength(len);
						total += len;
					}
				}
				cursor.nextBox2();
			}
		}
		// The rest becomes new boxes, and only here do position and remaining move on by what
		// fillCells covered.
		if (remaining > 0) {
			int len = fillCells(cursor, position, depth);
			total += len;
			position += len;
			remaining -= len;
		}
		return total;
	}
}
