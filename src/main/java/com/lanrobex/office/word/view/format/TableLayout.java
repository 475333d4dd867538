/*
 * Lays out the document around an offset for display, one paragraph or table at a time, until
 * about 2048 characters are covered or layout() sets the volatile stopped flag that the loop
 * checks. findSegment walks forward from the offset to upperBound, then backward from just before
 * its first element down to lowerBound. Plain paragraphs go to the shared ParagraphLayout. Tables
 * are walked one cell group at a time, and only cells whose range the tree's markStore reports as
 * not free are laid out, through the recursive layoutCell. boxStack holds the iterators of the box
 * path being visited, and findSegment must set root before layoutCell or isBlocked can run.
 */
package com.lanrobex.office.word.view.format;

import com.lanrobex.office.util.IntHolder;
import com.lanrobex.office.word.util.TableWidthResolver;
import com.lanrobex.office.word.docmodel.DocumentTree;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.ElementPropertiesType;
import com.lanrobex.office.word.docmodel.properties.WidthProperty;
import com.lanrobex.office.word.view.geometry.Rect2;
import com.lanrobex.office.word.view.geometry.Span;
import com.lanrobex.office.word.view.box.Box;
import com.lanrobex.office.word.view.box.BoxIterator;
import com.lanrobex.office.word.view.box.BoxListIterator;
import com.lanrobex.office.word.view.box.TableBox;
import com.lanrobex.office.word.view.box.TableCellBox;
import com.lanrobex.office.word.view.box.TextBox;
import com.lanrobex.office.word.view.render.DrawingContext;

import java.util.ArrayList;
import java.util.List;

public final class TableLayout extends AbstractFormatter {
	protected DrawingContext converter;
	/**
	 * Holds zoom converted with pxToDp. Both setConverter and setZoom refresh it, so either may be
	 * called first, but setZoom alone leaves it unchanged until a converter is set.
	 */
	protected int zoomPx;
	protected int zoom;
	/**
	 * Set by layout() and cleared when findSegment starts. It is volatile so that a request made
	 * while findSegment is looping is seen by the loop condition.
	 */
	volatile boolean stopped;
	int[] scratchStarts = new int[64];
	int[] scratchEnds = new int[64];
	/**
	 * One ParagraphLayout is reused for every paragraph. Its changed, lineStart, lastPos and
	 * spanLength are read right after each layout call, before the next call overwrites them.
	 */
	ParagraphLayout cellLayout = new ParagraphLayout();
	/**
	 * Scratch rectangle that layoutCell reuses for the padding values and then the border values.
	 */
	Rect2 spacing = new Rect2();
	/**
	 * Stack of iterators along the current box path. layoutCell pushes and pops one per level, and
	 * findSegment clears the stack after each table.
	 */
	List boxStack = new ArrayList();
	/**
	 * The tree whose marks decide isBlocked. Only the table branch of findSegment sets it.
	 */
	private LayoutBoxTree root;

	@Override
	public final void layout() {
		// Only requests a stop. The findSegment loop tests this flag after each paragraph or
		// table.
		stopped = true;
	}

	public final DrawingContext getConverter() {
		return converter;
	}

	/**
	 * True when any part of [offset, offset+length) is not free in the tree's markStore. This is
	 * the case in which the callers lay the range out again.
	 */
	private boolean isBlocked(int offset, int length) {
		return !root.markStore.isRangeFree(offset, length);
	}

	public final void setConverter(DrawingContext converter) {
		this.converter = converter;
		zoomPx = this.converter.pxToDp((float) this.zoom);
	}

	public final void setZoom(int newZoom) {
		this.zoom = newZoom;
		if (this.converter != null) {
			zoomPx = this.converter.pxToDp((float) this.zoom);
		}
	}

	@Override
	public final Span findSegment(int offset, int lowerBound, int upperBound) {
		if (zoom != 0) {
			stopped = false;
			DocumentTree docModel = getDocModel();
			// dirty collects the changed flag of every paragraph layout done in this pass.
			dirty = false;
			// These start at extreme values so that the first span laid out replaces both. If no
			// span is laid out, spanEnd stays below spanStart and the bounds are returned.
			int spanEnd = -1;
			int spanStart = Integer.MAX_VALUE;
			int spanLength = 0;
			int boundary = offset;
			boolean in = true;
			// after reaching upperBound the layout continues backwards from outLimit
			boolean dop = false;
			// Set once, to one before the first element reached, so that the backward pass starts
			// just before where the forward pass began.
			int outLimit = offset;
			do {
				if (docModel.getTableDepth(boundary) <= 0) {
					int paraStart = getParagraphValue(boundary);

					cellLayout.layout((LayoutBoxTree) ownerRef.get(), paraStart, lowerBound, upperBound, zoom, converter);
					dirty |= cellLayout.changed;
					spanStart = Math.min(spanStart, cellLayout.lineStart);
					spanEnd = Math.max(spanEnd, cellLayout.lastPos);
					spanLength += cellLayout.spanLength;

					if (in) {
						outLimit = paraStart - 1;
						in = false;
					}
					if (!dop) {
						// Going forward, the next paragraph begins right after this one's laid-out
						// length. Going backward, boundary steps to the character before this
						// paragraph.
						boundary = paraStart + cellLayout.spanLength;
					} else {
						boundary = paraStart - 1;
					}
				} else {
					root = (LayoutBoxTree) ownerRef.get();
					// The owning tree can be gone; the bounds come back as they are then.
					if (root == null) {
						return new Span(lowerBound, upperBound - lowerBound);
					}
					BoxIterator rowIter = root.rootBox.getChild(boundary);
					Box nextBox = rowIter.nextBox();
					Span span;
					// Only a TableBox found at boundary in the root box is laid out here.
					if (nextBox instanceof TableBox) {
						TableBox table = (TableBox) nextBox;

						// Size before layout, kept so the growth can be reported to the parent
						// iterator at the end.
						int headLen = table.getWidth();
						int headH = table.getHeight();
						int tableOffset = rowIter.getOffset();
						boxStack.add(rowIter);
						// Table properties are read at the table's last character,
						// table.getLength() + tableOffset - 1.
						ElementProperties tp =
								getDocModel().getProperty(table.getLength() + tableOffset - 1, 1,
										ElementPropertiesType.tableProperties);
						BoxListIterator rowIt = (BoxListIterator) table.getChild(boundary - tableOffset);
						IntHolder idx0 = new IntHolder();
						IntHolder idx1 = new IntHolder();
						// idx0 and idx1, filled by cellBounds, serve as the first and last cell
						// index of the walk, which restarts at idx0.
						table.cellBounds(rowIt, idx0, idx1);
						rowIt = table.iteratorAt(idx0.value);
						boxStack.add(rowIt);
						rowIt.nextBox();
						int rowOffset = rowIt.getOffset();
						int len = 0;
						// Each group of cells is walked to its end, and then its width is
						// recalculated.
						int rowIndex = table.groupOf(rowIt);
						while (rowIt.hasNext() && rowIt.nextIndex() <= idx1.value) {
							int rowIndexNew;
							// a started group is always finished
							do {
								int cellIndex = rowIt.nextIndex();
								TableCellBox cell = (TableCellBox) rowIt.nextBox();
								int o = tableOffset + rowIt.getOffset();
								if (isBlocked(o, cell.getLength())) {
									// A cell that has a location is laid out only when its row
									// index equals its own index.
									if (!cell.hasLocation() || cell.getRowIndex() == cellIndex) {
										WidthProperty absWidth = (WidthProperty) tp.getProperty(1000);
										WidthProperty width = TableWidthResolver.getCellWidth(getDocModel(), o, 1);
										float w1 = TableWidthResolver.resolveWidth(width, absWidth, zoomPx);
										float wx;
										// A negative resolved width falls back. With a cell width
										// present, it is two thirds of zoom in integer arithmetic,
										// so zoom 600 gives 400. Otherwise the value of property
										// 1000, or zoomPx if that is not positive, is split evenly
										// over the cells of the cell's group, so 900 over 3 cells
										// gives 300 before ptToPx.
										if (w1 < 0.0f) {
											if (width != null) {
												wx = (zoom << 1) / 3;
											} else {
												w1 = absWidth.getValue() > 0 ? absWidth.getValue() : zoomPx;
												wx = w1 / table.groupCells[table.groupOfCell(cell)].length;
												wx = converter.ptToPx((int) wx);
											}
										} else {
											wx = converter.ptToPx((int) w1);
										}
										layoutCell(cell, o, 1, wx);
										rowIt.updateFlags(-1, 0);
									}
								}
								// len counts every cell walked, laid out or not, so the span
								// covers the whole walked cell range.
								len += cell.getLength();
								rowIt.next2();
								rowIndexNew = (rowIt.hasNext() ? table.groupOf(rowIt) : -1);
							} while (rowIndexNew == rowIndex);
							table.recalcGroupWidth(rowIndex);
							rowIndex = rowIndexNew;
						}
						// Passes the table's change in width and height up to the root box
						// iterator.
						rowIter.updateFlags(table.getWidth() - headLen, table.getHeight() - headH);
						// The span starts at the first walked cell, because rowOffset was read
						// after the first nextBox.
						span = new Span(rowOffset + tableOffset, len);

					} else {
						// The tree holds no table here yet: stop with what is laid out so far.
						boxStack.clear();
						break;

					}
					boxStack.clear();

					spanStart = Math.min(spanStart, span.getStart());
					spanEnd = Math.max(spanEnd, span.getEnd());
					if (in) {
						outLimit = span.getStart() - 1;
						in = false;
					}
					if (!dop) {
						boundary = span.getEnd();
					} else {
						boundary = span.getStart() - 1;
					}
					spanLength += span.getLength();
				}
				if (dop) {
					if (boundary < lowerBound) {
						break;
					}
				} else {
					if (boundary >= upperBound) {
						// When the forward pass reaches upperBound, the backward pass starts at
						// outLimit, unless outLimit is already below lowerBound.
						if (outLimit < lowerBound) {
							break;
						}
						dop = true;
						boundary = outLimit;
					}
				}
			} while (!stopped && spanLength < 2048);
			if (spanEnd < spanStart) {
				return new Span(lowerBound, upperBound - lowerBound);
			}
			return new Span(spanStart, spanEnd - spanStart);
		}
		return new Span(lowerBound, upperBound - lowerBound);
	}

	/**
	 * Sets a cell's width, padding and borders, then lays out its content. Nested tables are
	 * handled by recursing with level + 1, and offset is the cell's document position.
	 */
	private void layoutCell(TableCellBox cell, int offset, int level, float cellWidth) {
		cell.setPreferredWidth(cellWidth);
		// Padding is 40 on all four sides, converted with ptToPx.
		spacing.top = 40;
		spacing.left = 40;
		spacing.right = 40;
		spacing.bottom = 40;
		cell.setPaddingLeft(converter.ptToPx(spacing.left));
		cell.setPaddingRight(converter.ptToPx(spacing.right));
		cell.setPaddingTop(converter.ptToPx(spacing.top));
		cell.setPaddingBottom(converter.ptToPx(spacing.bottom));

		spacing.top = 20;
		spacing.left = 20;
		spacing.right = 20;
		spacing.bottom = 20;
		// The four values of 20 go to the left border, the right border, the border width and the
		// cell spacing.
		cell.setBorderLeft(converter.ptToPx(spacing.left));
		cell.setBorderRight(converter.ptToPx(spacing.right));
		cell.setBorderWidth(converter.ptToPx(spacing.top));
		cell.setCellSpacing(converter.ptToPx(spacing.bottom));

		// Content width is the cell width less the left and right padding, so a 300 cell with
		// paddings of 10 each leaves 280.
		float width = cellWidth - (cell.getPaddingLeft() + cell.getPaddingRight());
		DocumentTree docModel = getDocModel();
		BoxIterator cellIt = cell.getChild(0);
		// cellIt is pushed here and popped at the end. After a nested table, its slot is set back
		// to cellIt.
		boxStack.add(cellIt);
		while (cellIt.hasNext()) {
			Box box = cellIt.nextBox();
			if (box instanceof TableBox) {
				int o = offset + cellIt.getOffset();
				// Only nested tables whose range is blocked are laid out again.
				if (isBlocked(o, box.getLength())) {
					int oldWidth = box.getWidth();
					int oldHeight = box.getHeight();
					TableBox table = (TableBox) box;
					int tableLevel = level + 1;
					BoxListIterator rowIt = (BoxListIterator) table.getChild(0);
					boxStack.add(rowIt);
					DocumentTree tableModel = getDocModel();
					int cellCount = (table.cellCount());
					float[] widths = new float[cellCount];

					ElementProperties tp = tableModel.getProperty(o, tableLevel, ElementPropertiesType.tableProperties);
					WidthProperty absWidth = (WidthProperty) tp.getProperty(1000);

					float w = converter.pxToDp(width);
					BoxListIterator tableIt = table.iteratorAt(0);
					while (tableIt.hasNext()) {
						TableCellBox inCell = (TableCellBox) tableIt.nextBox();
						float cw;
						// A cell that has a location and whose row index differs from its own
						// index copies the width found for the cell at that row index. That width
						// is 0 unless that cell was walked earlier.
						if (!inCell.hasLocation() || inCell.getRowIndex() == inCell.index) {
							WidthProperty width2 = TableWidthResolver.getCellWidth(tableModel, tableIt.getOffset() + o,
									tableLevel);
							cw = TableWidthResolver.resolveWidth(width2, absWidth, (int) w);

						} else {
							widths[inCell.index] = widths[inCell.getRowIndex()];
							tableIt.next2();
							continue;
						}
						// Widths that do not resolve to a positive value default to ptToPx(400).
						if (cw > 0.0f) {
							widths[inCell.index] = converter.ptToPx((int) cw);
						} else {
							widths[inCell.index] = converter.ptToPx(400);
						}
						tableIt.next2();
					}
					// longestRow ends as the largest sum of cell widths over all groups.
					float longestRow = 0.0f;
					for (int row = 0, n = table.groupCells.length; row < n; row++) {
						float rowWidth = 0;
						int[] rowCells = table.groupCells[row];
						for (int i = 0; i < rowCells.length; i++) {
							rowWidth += (widths[rowCells[i]]);
						}
						if (longestRow > rowWidth) {
							rowWidth = longestRow;
						}
						longestRow = rowWidth;
					}
					// shrink all cells proportionally when the widest row does not fit
					float scaleTable;
					// For example, a width of 300 and a longest row of 600 give a scale of 0.5,
					// which halves every cell width.
					if (longestRow > width) {
						scaleTable = width / longestRow;
					} else {
						scaleTable = 1.0f;
					}
					if (scaleTable != 1.0f) {
						for (int i = 0; i < cellCount; i++) {
							widths[i] *= scaleTable;
						}
					}
					// rowIndex counts every cell in iteration order and indexes widths. groupIndex
					// tracks the current group so that its width is recalculated when the walk
					// leaves it.
					int rowIndex = 0;
					int groupIndex = 0;
					while (rowIt.hasNext()) {
						TableCellBox row = (TableCellBox) rowIt.nextBox();
						int rowOffset = rowIt.getOffset() + o;
						if (!row.hasLocation() || row.getRowIndex() == rowIndex) {
							if (isBlocked(rowOffset, row.getLength())) {
								layoutCell(row, rowOffset, tableLevel, widths[rowIndex]);
								rowIt.updateFlags(-1, 0);
							}
						}
						rowIndex++;
						rowIt.next2();
						int groupIndexNew = (rowIt.hasNext() ? table.groupOf(rowIt) : -1);
						if (groupIndexNew != groupIndex) {
							table.recalcGroupWidth(groupIndex);
							groupIndex = groupIndexNew;
						}
					}
					boxStack.remove(boxStack.size() - 1);
					// Reports the nested table's growth to the cell's iterator.
					cellIt.updateFlags(box.getWidth() - oldWidth, box.getHeight() - oldHeight);
				}
				cellIt.next();
				int i = boxStack.size() - 1;
				if (cellIt != boxStack.get(i)) {
					boxStack.set(i, cellIt);
				}
			} else if (box instanceof TextBox) {
				// Text is laid out one paragraph at a time by the shared ParagraphLayout, which
				// receives boxStack with cellIt on top. cellIt is advanced here only in the
				// unblocked branch.
				int o = cellIt.getOffset();
				if (isBlocked(offset + o, docModel.countAt(offset + o, ElementPropertiesType.paragraphProperties))) {
					cellLayout.layoutCached(root, offset + o, (int) width, converter, boxStack);
					dirty |= cellLayout.changed;
				} else {
					cellIt.next();
				}
			} else {
				// Any other kind of box ends the walk of this cell.
				return;
			}
		}
		boxStack.remove(boxStack.size() - 1);
	}
}
