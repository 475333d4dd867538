/*
 * Lays out a table as one ordered list of cell boxes split into consecutive groups (rows), where
 * groupCells maps each group to the contiguous cell indices it holds. addCell inserts at
 * currentIndex, either opening a new single-cell group when layoutValid is set or growing the
 * group at that index; it renumbers later indices and shifts the recorded vertical merges.
 * splitGroupAtCurrent is what sets or avoids that choice, by closing or splitting the group at the
 * insertion point. Per-group heights in groupWidths drive the vertical pixel lookups, cell widths
 * drive the horizontal ones, and cell lengths drive the text-offset lookups. Vertically merged
 * cells share one OffsetIndex location, made or joined by applyCellProperties, and many lookups
 * redirect a merged cell to its first cell. The cached sums use -1 as "not computed".
 */
package com.lanrobex.office.word.view.box;

import com.lanrobex.office.util.IntHolder;
import com.lanrobex.office.word.docmodel.DocumentTree;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.ElementPropertiesType;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.word.docmodel.properties.WidthProperty;

import java.util.Vector;

public final class TableBox extends Box {
	/**
	 * Widest group width, cached by getWidth; -1 makes getWidth recompute it, and invalidateWidth
	 * sets it back to -1.
	 */
	private int cachedWidth = -1;
	
	/**
	 * Number of groups; the group arrays are rebuilt with exactly this length whenever a group is
	 * added.
	 */
	public int groupCount = 0;
	/**
	 * Per-group vertical extent: getHeight, positionOfCell and the pixel lookups sum it, and
	 * recalcGroupWidth fills it with the group's tallest cell.
	 */
	private int[] groupWidths = null;
	/**
	 * Per-group sum of cell widths kept by cachedGroupWidth; -1 marks an entry to recompute.
	 */
	private int[]  groupCachedWidths = null;
	
	/**
	 * For each group, the ascending, contiguous indices into cells that it holds; lookups rely on
	 * groupCells[g][0] being the group's first cell and on groups following in cell order.
	 */
	public int[][] groupCells = null;
	/**
	 * Every merge started by applyCellProperties, kept so that notifyMerges can shift their
	 * offsets when a cell is inserted.
	 */
	protected Vector<OffsetIndex> verticalMerges = null;
	protected Vector<TableCellBox> cells = null;	
	/**
	 * Total text length of all cells, filled lazily by computeHeight; -1 means not yet computed.
	 */
	protected int cachedHeight = -1;
	
	/**
	 * Cell index where the next addCell inserts; -1 makes addCell do nothing.
	 */
	protected int currentIndex = 0;
	/**
	 * When true, the next addCell opens a new group instead of growing the current one; addCell
	 * clears it, and splitGroupAtCurrent sets it at a group end.
	 */
	protected boolean layoutValid = true;

	
	
	/**
	 * Inserts a cell at currentIndex and then advances currentIndex, so that repeated calls add
	 * cells in order.
	 */
	public final void addCell(TableCellBox cell) {
		if (currentIndex == -1) 
			return;
		
		/**
		 * First cell: create the initial group.
		 */
		if (groupCells == null) {
			// Before any group exists, only an insertion at index 0 is accepted; any other index
			// returns without adding the cell.
			if (currentIndex == 0) {
				groupCells = new int[1][1];
				groupWidths = new int[1];
				groupCachedWidths = new int[1];
				groupCachedHeights = new int[1];
				groupCachedHeights[0] = -1;
				groupCount = 1;
				groupCells[0][0] = 0;
				
				cells = new Vector<TableCellBox>();
				cells.add(0, cell);									
				currentIndex++;
				
				layoutValid = false;
				
				cell.index = 0;
			}
			
			return;
		}
		
		// New-group path: the cell forms its own group right after the group of the previous cell.
		// Example: groups [[0,1],[2,3]] with currentIndex 2 give gidx 1, shiftGroupCells turns
		// [2,3] into [3,4], and the result is [[0,1],[2],[3,4]].
		if (layoutValid) {
			int gidx;
			if (currentIndex <= 0) {
				gidx = 0;
			} else {
				gidx = groupIndexOf(currentIndex - 1) + 1;
			}
			
			int[] r1 = new int[1];
			// Indices are shifted while the old arrays are still in place, so gidx still names the
			// first old group that moves down.
			shiftGroupCells(gidx, currentIndex);
			notifyMerges(currentIndex);
			
			cells.add(currentIndex, cell);
			r1[0] = currentIndex;
			
			int[][] newRows = new int[groupCount + 1][];
			int[] newRowWidths = new int[groupCount + 1];
			int[] newRowCachedWidths = new int[groupCount + 1];
			// All cached group lengths are reset to -1, while the new group's width and cached
			// width stay 0 until recalcGroupWidth or invalidateWidth handle it.
			int[] newRowPaintedHeights = new int[groupCount + 1];
			
			for (int i = 0; i < groupCount; i++) {
				if (i < gidx) {
					newRows[i] = groupCells[i];
					newRowWidths[i] = groupWidths[i];
					newRowCachedWidths[i] = groupCachedWidths[i];
					newRowPaintedHeights[i] = -1;
				} else if (i == gidx) {
					newRows[i] = r1;
					newRows[i + 1] = groupCells[i];
					newRowWidths[i + 1] = groupWidths[i];
					newRowCachedWidths[i + 1] = groupCachedWidths[i];
					newRowPaintedHeights[i] = -1;
					newRowPaintedHeights[i + 1] = -1;
				} else {
					newRows[i + 1] = groupCells[i];
					newRowWidths[i + 1] = groupWidths[i];
					newRowCachedWidths[i + 1] = groupCachedWidths[i];
					newRowPaintedHeights[i + 1] = -1;
				}
			}
			
			// When appending after the last group, the loop never reaches i == gidx, so the new
			// group is placed here.
			if (gidx == groupCount) {
				newRows[gidx] = r1;
			}
			
			groupCount = groupCount + 1;
			groupCells = newRows;
			groupWidths = newRowWidths;
			groupCachedWidths = newRowCachedWidths;
			groupCachedHeights = newRowPaintedHeights;
			
			cell.index = currentIndex;
			currentIndex++;
			
			layoutValid = false;
			
			return;
		}
		// Grow path: the cell joins the group holding currentIndex. Example: group [3,4,5] with
		// currentIndex 4 becomes [3,4,5,6], and the old cells 4 and 5 move to 5 and 6.
		int gidx;
		int[] r2Bovfl;
		boolean Bmerged;
		
		// groupIndexOf returns the last group starting at or before currentIndex, so an index just
		// past the last cell lands in the last group.
		if (currentIndex > 0) {
			gidx = groupIndexOf(currentIndex);
		} else {
			gidx = 0;
		}
		
		notifyMerges(currentIndex);
		cells.add(currentIndex, cell);
		
		r2Bovfl = new int[groupCells[gidx].length + 1];
		Bmerged = false;
		
		for (int j = 0; j < groupCells[gidx].length; j++) {
			int c = groupCells[gidx][j];
			if (c < currentIndex) {
				r2Bovfl[j] = c;
				continue;
			}
			// Entries after the insertion point move one slot right and one index up.
			if (c != currentIndex) {
				r2Bovfl[j + 1] = c + 1;
				continue;
			}
			r2Bovfl[j] = currentIndex;
			r2Bovfl[j + 1] = c + 1;
			Bmerged = true;
		}
		// No entry equalled currentIndex, so the cell is appended at the end of the group.
		if (!Bmerged) {
			r2Bovfl[groupCells[gidx].length] = currentIndex;
		}
		cell.index = currentIndex;
		groupCells[gidx] = r2Bovfl;
		// Only the groups after gidx are shifted here, because group gidx was rebuilt above.
		shiftGroupCells(gidx + 1, currentIndex);
		
		currentIndex++;
	}
	
	
	/**
	 * A null iterator resets the insertion point to the first cell.
	 */
	public final void setCurrentIndex(BoxListIterator where) {
		if (where != null) {
			this.currentIndex = where.index;
		} else {
			this.currentIndex = 0;
		}
	}

	/**
	 * Drops the cell list and the merge records; afterwards getChild, getChildRange and
	 * lastPosition return null.
	 */
	@Override
	protected final void onEnd() {
		if (verticalMerges != null) {
			verticalMerges.clear();
			verticalMerges = null;
		}
		if (cells != null) {
			cells.clear();
			cells = null;
		}
	}

	/**
	 * At the exact end of the current group this sets layoutValid, so addCell opens a new group.
	 * Inside a group it splits the group in two at currentIndex. At the group's first cell, or
	 * with no groups, it does nothing. Example: group [4,5,6,7] with currentIndex 6 gives n1c1 2
	 * and the groups [4,5] and [6,7].
	 */
	public final void splitGroupAtCurrent() {
		if (currentIndex < 0) {
			return;
		}
		int gidx;
		if ((gidx = groupIndexOf(currentIndex)) == -1) {
			return;
		}
		int r1 = groupCells[gidx][0];
		int n1c1 = currentIndex - r1;
		if (n1c1 <= 0) {
			return;
		}
		if (n1c1 == groupCells[gidx].length) {
			layoutValid = true;
			return;
		}
		// Both halves get a width of 0 and a cached length of -1; the widths of later groups move
		// with them.
		layoutValid = false;
		int[][] newRows = new int[groupCount + 1][];
		int[] newRowWidths = new int[groupCount + 1];
		int[] newRowCachedWidths = new int[groupCount + 1];
		int[] newRowPaintedHeights = new int[groupCount + 1];
		
		for (int i = 0; i < groupCount; i++) {
			if (i < gidx) {
				newRows[i] = groupCells[i];
				newRowWidths[i] = groupWidths[i];
				newRowCachedWidths[i] = groupCachedWidths[i];
				newRowPaintedHeights[i] = -1;
				continue;
			} 

			if (i == gidx) {
				newRowPaintedHeights[i] = -1;

				int[] rp1 = new int[n1c1];
				
				for (int p = 0; p < n1c1; p++) {
					rp1[p] = groupCells[gidx][p];
				}
				
				newRows[i] = rp1;
				
				int n2c2 = groupCells[gidx].length - n1c1;
				
				int[] rp2 = new int[n2c2];
				for (int p = 0; p < n2c2; p++) {
					rp2[p] = groupCells[gidx][p + n1c1];
				}
				
				newRows[i + 1] = rp2;
				n1c1 = n2c2;
				continue;
			}

			newRows[i + 1] = groupCells[i];
			newRowWidths[i + 1] = groupWidths[i];
			newRowCachedWidths[i + 1] = groupCachedWidths[i];
			newRowPaintedHeights[i + 1] = -1;
		}
		
		groupCount = groupCount + 1;
		groupCells = newRows;
		groupWidths = newRowWidths;
		groupCachedWidths = newRowCachedWidths;
		groupCachedHeights = newRowPaintedHeights;
	}
	
	/**
	 * Returns the first cell in the group whose height reaching into this group exceeds numPixels.
	 * A merged cell is measured by its first cell's height minus the heights of the groups from
	 * that cell's group down to this one. For example, a 50-pixel merge starting one group up,
	 * where that group is 20 high, counts 30 here. Merged cells report the merge's first index. If
	 * no cell exceeds numPixels, the last index examined is returned, and -1 only when the group
	 * has no cells.
	 */
	private int findCellIndex(int group, int numPixels) {
		int cellIndex = -1;

		int min = this.groupCells[group][0];
		int max = group < this.groupCount - 1 ? this.groupCells[(group + 1)][0] : this.cells.size();

		if (min > max) {
			return cellIndex;
		}

		while (min < max) {
			TableCellBox c = (TableCellBox)this.cells.elementAt(min);

			int h = -1;

			if (c.hasLocation()) {
				cellIndex = c.location.firstOffset();
				TableCellBox cc = (TableCellBox)this.cells.elementAt(cellIndex);

				int groupRow = groupIndexOf(cellIndex);
				h = cc.getHeight();

				for (; groupRow < group; groupRow++) {
					h -= this.groupWidths[groupRow];
				}
			} else {
				h = c.getHeight();
				cellIndex = min;
			}

			if (h > numPixels) {
				return cellIndex;
			}

			min++;
		}

		return cellIndex;
	}
	
	/**
	 * Adds group heights from group onward and returns the group whose band contains offset,
	 * measured from the top of group, or groupCount past the end. Example: heights [10,20,30],
	 * group 0 and offset 25 give 1.
	 */
	public final int groupAtOffset(int group, int offset) {
		int pgc = 0;
		while (group < this.groupCount) {
			pgc = pgc + this.groupWidths[group];

			if (pgc > offset)
				break;

			group++;
		}

		return group;
	}
	
	public final TableCellBox getCell(int index) {
		return (TableCellBox)this.cells.get(index);
	}
	
	/**
	 * Relies on the index stored in the cell and returns -1 when that slot holds a different cell.
	 */
	public final int indexOfCell(TableCellBox c) {
		if (this.cells.get(c.index) == c)
			return c.index;
		
		return -1;
	}
	
	/**
	 * Walks group gidx left to right summing widths, using the cell named by getRowIndex in place
	 * of a merged cell, and returns the index of the cell under offset; o receives that cell's
	 * left edge. Example: widths 30, 40 and 50 with offset 45 give the second cell and o = 30.
	 * Past the right edge, the last cell is returned.
	 */
	final int cellAtOffset(int gidx, int offset, IntHolder o) {
		int cnt = 0;
		int min = this.groupCells[gidx][0];
		int max = this.groupCells[gidx][(this.groupCells[gidx].length - 1)] + 1;
		int cellIndex = 0;
		TableCellBox b = null;

		while (min < max) {
			b = (TableCellBox)this.cells.get(min);

			if (b.hasLocation()) {
				cellIndex = b.getRowIndex();
				if (cellIndex != min) {
					b = (TableCellBox)this.cells.get(cellIndex);
				}

			} else {
				cellIndex = min;
			}

			cnt += b.getWidth();

			if (cnt > offset) {
				break;
			}

			min++;
		}

		if (o != null) {
			o.value = (cnt - b.getWidth());
		}

		return cellIndex;
	}
	
	// Total length of all cells before the given cell index, using the cached per-group lengths.
	static int lengthBefore(TableBox table, int cellIndex) {
		// Each whole group before cellIndex's group adds its cached length; a cached value that is
		// not positive is first recomputed from the group's cells and stored in
		// groupCachedHeights.
		int length = 0;
		if (table.cells != null) {
			int size = table.cells.size();
			int group = 1;
			for (; group < table.groupCount && table.groupCells[group][0] <= cellIndex; group++) {
				int prev = group - 1;
				int groupLength;
				if (prev >= 0 && prev < table.groupCount) {
					groupLength = table.groupCachedHeights[prev];
					if (groupLength <= 0) {
						if (prev >= 0 && prev <= table.groupCount) {
							int min = table.groupCells[prev][0];
							int max = prev >= table.groupCount - 1 ? table.cells.size() : table.groupCells[(prev + 1)][0];
							int cnt = 0;
							for (; min < max; min++) {
								cnt = ((TableCellBox)table.cells.elementAt(min)).getLength() + cnt;
							}
							table.groupCachedHeights[prev] = cnt;
						}
						groupLength = table.groupCachedHeights[prev];
					}
				} else {
					groupLength = -1;
				}
				length += groupLength;
			}
			// After the loop, group - 1 is the group containing cellIndex, and its cells before
			// cellIndex are added one by one, with cellIndex clamped to the cell count. Example:
			// groups [[0,1],[2,3]] with lengths 5, 7, 3 and 4 and cellIndex 3 give 12 + 3 = 15.
			int i = table.groupCells[(group - 1)][0];
			if (cellIndex >= size) {
				cellIndex = size;
			}
			for (; i < cellIndex; i++) {
				length += ((TableCellBox)table.cells.get(i)).getLength();
			}
		}
		return length;
	}
	
	/**
	 * Vertical extent of the cell at the iterator. For a merged cell it is the summed heights of
	 * the groups from the one holding getRowIndex to the one holding getColumnIndex, inclusive,
	 * and the do-while adds at least one group. For any other cell it is its own group's height.
	 */
	public final int cellHeight(BoxListIterator ell) {
		int i = ell.index;
		int cidx;
		int tmp = 0;
		
		TableCellBox c = (TableCellBox)this.cells.get(i);
		
		if (c.hasLocation()) {
			cidx = c.getRowIndex();
			int cidx2 = c.getColumnIndex();
			int i1 = groupIndexOf(cidx);
			int i2 = groupIndexOf(cidx2);
			int gh = 0;

			do {
				gh += groupWidth(i1);
				i1++;
			} while (i1 <= i2);

			tmp = gh;
		} else {
			cidx = groupIndexOf(i);
			tmp = groupWidth(cidx);
		}

		return tmp;
	}
	
	/**
	 * Text offset of cell i inside the table.
	 */
	public final int offsetOfCell(int i) {
		return lengthBefore(this, i);
	}

	/**
	 * Vertical position of cell i's group (row): the heights of the groups above it.
	 */
	public final int positionOfCell(int i) {		
		int offset = 0;
		int gidx = groupIndexOf(i);
		
		for (int j = 0; j < gidx; j++) {
			offset = offset + groupWidths[j];
		}
		
		return offset;
	}
	
	@Override
	public final BoxIterator getChild(int offset) {
		if (this.cells == null)
			return null;

		// Returns the first cell whose running length total exceeds offset. Example: lengths 5 and
		// 7 with offset 5 give cell 1, and any offset of 12 or more gives null.
		int cnt = 0;
		int s = this.cells.size();

		for (int i = 0; i < s; i++) {
			TableCellBox c = (TableCellBox)this.cells.elementAt(i);

			cnt += c.getLength();

			if (cnt > offset) {
				return new BoxListIterator(this, i);
			}
		}

		return null;
	}
	
	@Override
	public final BoxIterator getChildRange(int x, int y) {
		// y picks the group by running group heights, clamped to the last group; then x picks a
		// cell by running widths, where a merged cell counts with its first cell's width and a
		// null slot counts 0. A point right of the last cell falls to the group's last cell, and a
		// hit on a merge is reported at the merge's first cell.
		int cellIndex = -1;

		if ((this.cells == null) || (this.groupCells == null)) {
			return null;
		}

		int gidx = 0;
		int pgw = 0;
		while (gidx < this.groupCount) {
			pgw += this.groupWidths[gidx];

			if (pgw > y) {
				break;
			}

			gidx++;
		}

		if (gidx >= this.groupCount) {
			gidx = this.groupCount - 1;
		}

		int min = this.groupCells[gidx][0];
		int max = this.groupCount - 1 > gidx ? this.groupCells[(gidx + 1)][0] : this.cells.size();

		int cnt = 0;
		while (min < max) {
			TableCellBox c = (TableCellBox)this.cells.elementAt(min);
			int cw;
			if (c != null) {
				if (c.hasLocation()) {
					int c0 = c.location.firstOffset();
					if (min != c0) {
						c = (TableCellBox)this.cells.elementAt(c0);
					}

				}

				cw = c.getWidth();

			} else {
				cw = 0;
			}

			cnt += cw;

			if (cnt > x) {
				break;
			}

			min++;
		}

		if (min == max) {
			min = max - 1;
		}

		TableCellBox end = (TableCellBox)this.cells.get(min);

		if (end.hasLocation()) {
			cellIndex = end.location.firstOffset();
		} else {
			cellIndex = min;
		}

		return -1 != cellIndex ? iteratorAt(cellIndex) : null;
	}
	
	public final BoxIterator nextPosition(BoxListIterator pos, IntHolder offset) {
		// Moves vertically from the cell at pos by offset.value pixels. A non-negative value moves
		// down, measured from the top of that cell's group plus the cell's height; a negative
		// value moves up, measured from the top of its group. On success, offset.value becomes the
		// distance left inside the target group (negated when moving up). The result is null when
		// the move leaves the table.
		int gidx=0;
		int c=0;
		int cidx=0;
		TableCellBox cl = (TableCellBox)pos.nextBox();
		int pxCl = 0;

		gidx = groupOf(pos);
		if (gidx == -1) {
			return null;
		}

		pxCl = cl.getHeight();
		if (offset.value >= 0) {
			c = offset.value + pxCl;
			int a2 = 0;

			// Whole groups are skipped while they fit in c. Example: heights [10,20,30], a cell 8
			// high in group 0 and offset 15 give c = 23; group 0 is skipped, leaving c = 13 inside
			// group 1.
			while ((gidx < this.groupCount) && ((a2 = this.groupWidths[gidx]) <= c)) {
				c -= a2;
				gidx++;
			}
			
			if (a2 > c) {
				cidx = findCellIndex(gidx, c);
				// An empty result falls through to the first cell of the next group, mapped to its
				// merge start, or gives null in the last group.
				if (cidx == -1) {
					if (gidx != this.groupCount - 1) {
						gidx++;
						cidx = this.groupCells[gidx][0];
						cl = (TableCellBox)this.cells.get(cidx);
						if (cl.hasLocation()) {
							cidx = cl.location.firstOffset();
						}
					} else {
						return null;
					}
				}
				offset.value = c;

				return iteratorAt(cidx);
			}
		} else {
			// Upward move: the groups above are skipped while their height fits in c, and the cell
			// is then looked up at a2 - c from the top of the group where the walk stops.
			c = -offset.value;
			gidx--;
			int a2 = c;
			while (gidx >= 0) {
				a2 = this.groupWidths[gidx];
				if (a2 > c) {
					break;
				}
				gidx--;
				c -= a2;
			}

			if (a2 > c) {
				cidx = findCellIndex(gidx, a2 - c);

				if (cidx == -1) {
					if (gidx > 0) {
						cidx = this.groupCells[(gidx - 1)][0];
						cl = (TableCellBox)this.cells.get(cidx);
						if (cl.hasLocation()) {
							cidx = cl.location.firstOffset();
						}
					} else {
						return null;
					}
				}

				offset.value = (-c);
				return iteratorAt(cidx);
			}

		}

		return null;
	}
	
	public final BoxIterator positionWithin(int offset) {
		// Finds the group containing offset, then the first cell in it that is taller than the
		// offset inside the group. A merged cell whose getRowIndex differs from its slot is
		// measured from that cell, adding the heights of the groups in between, and is returned at
		// once if it reaches past offset. offset must be below getHeight(), because the group
		// found is used as an array index.
		int idx = 0;
		int l = 0;

		while (idx < this.groupCount) {
			l = this.groupWidths[idx] + l;

			if (l > offset) {
				break;
			}

			idx++;
		}

		int a = l - this.groupWidths[idx];

		offset -= a;
		int am0 = this.groupCells[idx][0];
		int amx = this.groupCells[idx][(this.groupCells[idx].length - 1)] + 1;

		while (am0 < amx) {
			TableCellBox c = (TableCellBox)this.cells.get(am0);

			// A non-merged cell taller than offset ends the scan; shorter cells and merged cells
			// go through the checks below.
			if ((c.hasLocation()) || (c.getHeight() <= offset)) {
				int u = c.getRowIndex();
				if (u != am0) {
					int n = groupIndexOf(u);
					int o = 0;

					while (n < idx) {
						o = this.groupWidths[n] + o;
						n++;
					}

					TableCellBox c1 = (TableCellBox)this.cells.get(u);

					if (c1.getHeight() > o + offset) {
						return iteratorAt(u);
					}
				} else {
					if (c.getHeight() > offset) {
						break;
					}
				}
			} else {
				break;
			}
			am0++;
		}

		// No cell qualified, so the group's last cell is used.
		if (am0 == amx) {
			am0--;
		}
		return iteratorAt(am0);
	}
	
	public final BoxIterator positionAt(int width, int height, IntHolder offsetWithinPos) {
		return iteratorAt(cellAtOffset(width, height, offsetWithinPos));
	}
	
	public final BoxListIterator iteratorAt(int index) {
		return new BoxListIterator(this, index);
	}
	
	public final BoxListIterator iteratorOf(TableCellBox cell) {
		return cell != null ? iteratorAt(indexOfCell(cell)) : null;
	}
	
	public final BoxIterator lastPosition() {
		// While cells is null, whether before the first addCell or after onEnd, this returns null.
		return cells != null ? iteratorAt(cells.size() - 1) : null;
	}

	public final int cellCount() {
		return this.cells.size();
	}
	
	public final int remainingWidth(BoxListIterator ell) {
		// Height from the top of the iterator's group to the table bottom, minus the cell's own
		// height. A merged cell's height is subtracted only at the merge's first slot, so its
		// other slots get the full remainder.
		int cw = 0;

		for (int i = groupOf(ell); i < this.groupCount; i++) {
			cw = this.groupWidths[i] + cw;
		}

		TableCellBox c = (TableCellBox)ell.nextBox();

		if (!c.hasLocation()) {
			cw -= c.getHeight();
		} else {
			if (ell.index == c.location.firstOffset()) {
				cw -= c.getHeight();
			}
		}

		return cw;
	}
	
	public final int widthFromGroup(int group) {
		// Sum of the group heights from group to the last group.
		int tableWidth = 0;
		int i = group;
		while (i < this.groupCount) {
			tableWidth += this.groupWidths[i];
			i++;
		}
		return tableWidth;
	}
	
	public final int widthBefore(BoxListIterator pos) {
		return widthBeforeGroup(groupOf(pos));
	}
	
	public final int widthBeforeGroup(int group) {
		// Sum of the heights of all groups above group, which is 0 for group 0.
		int pxOffset = 0;

		for (int i = group - 1; i >= 0; i--) {
			pxOffset += this.groupWidths[i];
		}

		return pxOffset;
	}
	
	public final int groupWidth(int rowIndex) {
		// Returns -1 for an index outside the groups.
		return (rowIndex < 0)||(rowIndex >= groupCount) ? -1 : this.groupWidths[rowIndex];
	}
	
	public final int groupOf(BoxListIterator it) {
		return groupIndexOf(it.index);
	}
	
	public final int groupOfCell(TableCellBox cell) {
		int i = indexOfCell(cell);
		return -1 != i ? groupIndexOf(i) : -1;
	}
	
	public final int groupIndexOf(int cellIndex) {
		// Binary search over each group's first index for the last group starting at or before
		// cellIndex; indices below the first group's start give 0, and -1 only comes before any
		// group exists. Example: starts [0,3,5,8] and cellIndex 6 narrow first and last to 2 and
		// 3, and since 8 > 6 the result is 2.
		if (groupCells == null) {
			return -1;
		}
		
		int first = 0; 
		int last = groupCount - 1; 
		int middle = 0;
		
		while (last - first > 1) {
			middle = (first + last) / 2;
			
			int r = groupCells[middle][0];
			
			if (r < cellIndex) {
				first = middle;
				continue;
			} 
			
			if (r > cellIndex) {
				last = middle;
				continue;
			}
			
			return middle;
		}
		
		if (groupCells[last][0] > cellIndex) {
			return first;
		}
		
		return last;
	}
	
	public final int groupOffset(int group) {
		// Top edge of the group in pixels, or -1 when the group is out of range.
		if (group < 0 || group >= groupCount) {
			return -1;
		}
		
		int offset = 0;
		
		for (int j = 0; j < group; j++) {
			offset = groupWidths[j] + offset;
		}
		
		return offset;
	}
	
	public final LineSpan rangeBetween(TableCellBox from, TableCellBox to) {
		return new LineSpan(this, indexOfCell(from), indexOfCell(to));
	}
	
	// Widens the cell range of the iterator's group so that it covers every vertically merged cell it touches.
	public final void cellBounds(BoxListIterator eyore, IntHolder first, IntHolder last) {
		int groupIdx = groupOf(eyore);
		int min = this.groupCells[groupIdx][0];
		int max = this.cells.size() - 1;
		
		if (groupIdx < this.groupCount - 1) {
			max = this.groupCells[(groupIdx + 1)][0] - 1;
		}

		int start = min;
		boolean invalid = true;
		int next;

		// A merged cell starting before the range moves start back to the first cell of the
		// merge's first group. A merged cell ending past max extends max to the end of its last
		// group. Either change rescans from just after start. first and last are written only when
		// the final cell scanned changed neither, so they stay untouched otherwise, including for
		// an empty range.
		while (min <= max) {
			TableCellBox c = (TableCellBox)this.cells.elementAt(min);

			if (c.hasLocation()) {
				int c1 = c.location.firstOffset();

				if (c1 < start) {
					int n = groupIndexOf(c1);
					next = this.groupCells[n][0];
					invalid = true;
				} else {
					next = start;
					invalid = false;
				}

				int c2 = c.location.lastOffset();

				if (c2 > max) {
					int n = groupIndexOf(c2);
					if (n >= this.groupCount - 1) {
						max = this.cells.size() - 1; 
					} else {	
						max = this.groupCells[(n + 1)][0] - 1;
					}
					invalid = true;
				}

				start = next;
				if (!invalid) {
					next = min;
				}
			} else {
				next = min;
				invalid = false;
			}

			min = next + 1;
		}

		if (!invalid) {
			first.value = start;
			last.value = max;
		}
	}
	
	public final int widthBetween(int min, int max) {
		// min is a group index and max a cell index: the widths of the cells from the group's
		// first cell up to but not including max are summed, which gives max's left edge inside
		// its group. Merged cells count with their first cell's width.
		int width = 0;
		int i = this.groupCells[min][0];
		
		while (i < max) {
			TableCellBox c = (TableCellBox)this.cells.get(i);
			int c1 = -1;

			if (c.hasLocation()) {
				c1 = c.location.firstOffset();

				if (c1 != i) {
					c = (TableCellBox)this.cells.get(c1);
				}
			}

			width = c.getWidth() + width;
			i++;
		}

		return width;
	}
	
	public final int offsetOf(BoxListIterator ell) {
		return widthBetween(groupOf(ell), ell.index);
	}
	
	
	@Override
	public final int getHeight() {
		// Total table height is the sum of all group heights, or 0 before any group exists.
		int h = 0;
		
		if (this.groupWidths == null) {
			return h;
		}
		
		int s = this.groupWidths.length;
		
		for (int i = 0; i < s; i++) {
			h = this.groupWidths[i] + h;
		}
		
		return h;
	}
	
	public final void invalidateHeight(int group) {
		// Marks the group's cached text length so that lengthBefore recomputes it.
		if (group < 0 || group > groupCount) return;
		groupCachedHeights[group] = -1;
	}
	
	public final void invalidateWidth(int group) {
		if (group < 0 || group > groupCount) return;
		groupCachedWidths[group] = -1;
		// Also drops the table-wide width so that getWidth recomputes the maximum.
		cachedWidth = -1;
	}
	
	public final boolean isLastCell(BoxListIterator ell) {
		// True when the next cell, or for a merged cell the index from getColumnIndex, lies in the
		// last group; false when the iterator has no next cell.
		if (ell.hasNext()) {
			TableCellBox c = (TableCellBox)ell.nextBox();
			int id = ell.index;

			int cid;
			if (c.hasLocation()) {
				cid = c.getColumnIndex();
			} else {
				cid = id;
			}
			
			return groupIndexOf(cid) == groupCount - 1;
		}
		return false;
	}
	
	public final boolean isValidMove(int from, int to, int indexTo) {
		// Tells whether indexTo lies in the block spanned by the cells from and to. Equal from and
		// to accept only indexTo == from. Otherwise indexTo's group must lie between their groups.
		// Within one group, indexTo must lie between from and to. Across groups, indexTo's
		// horizontal span must overlap the span from the leftmost to the rightmost edge of the two
		// cells. Example: from at x 0 to 50 and to at x 100 to 150 reject a cell starting at 160
		// but accept one covering 40 to 90.
		if (from != to) {
			int a = groupIndexOf(from);
			int b = groupIndexOf(to);
			int c = groupIndexOf(indexTo);
			
			if (c < a) {
				return false;
			}
			
			if (c > b) {
				return false;
			}

			if (a != b) {
				int a0 = widthBetween(a, from);
				int b0 = widthBetween(b, to);

				int min = b0 < a0 ? b0 : a0;

				int b1 = b0 + ((TableCellBox)this.cells.get(to)).getWidth();
				int a1 = a0 + ((TableCellBox)this.cells.get(from)).getWidth();

				if (a1 > b1) {
					b1 = a1;
				}

				int a2 = widthBetween(c, indexTo);
				if (a2 >= b1) {
					return false;
				}
				a2 += ((TableCellBox)this.cells.get(indexTo)).getWidth();
				if (a2 <= min)
					return false;
			} else {
				if (indexTo < from) {
					return false;
				}
				if (indexTo > to) {
					return false;
				}

			}

		} else if (indexTo != from) {
			return false;
		}
		return true;
	}
	
	public final boolean isGroupStart(BoxListIterator ell) {
		int i = ell.index;
		int y = groupIndexOf(i);
		return i == this.groupCells[y][0];
	}
	
	public final boolean isGroupEnd(int group, BoxListIterator ell) {
		int i = ell.index;
		
		if ((group + 1) < this.groupCount) {
			// Outside the last group, only the cell just before the next group's first cell counts
			// as the end; in the last group, any index at or past the final cell counts.
			return i == this.groupCells[(group + 1)][0] - 1;
		}
		
		return i >= this.cells.size() - 1;
	}
	
	@Override
	public final int getLength() {
		// Total text length, computed once and then served from cachedHeight.
		if (cachedHeight < 0) {
			computeHeight();
		}
		
		return cachedHeight;
	}
	
	private int computeHeight() {
		// Sums every cell's length into cachedHeight, giving 0 while cells is null.
		cachedHeight = 0;
		
		if (cells == null) {
			return cachedHeight;
		}
		
		int amx = cells.size();
		int ix = 0;
		
		while (ix < amx) {
			TableCellBox c = (TableCellBox)cells.get(ix);
			cachedHeight = cachedHeight + c.getLength();
			ix++;
		}
		
		return cachedHeight;
	}
	
	public final void recalcGroupWidth(int group) {
		// Sets the group's height to its tallest cell. A merged cell counts only in the group
		// holding its last slot, with its first cell's height minus the heights of the groups from
		// the first cell's group up to this one, so groups above must be recalculated first.
		// Example: a 50-pixel merge over two groups whose first group is 20 high adds 30 here.
		if (group < 0 || group > groupCount) return;
		
		int am1 = this.groupCells[group].length;
		int height = 0;
		
		for (int i = 0; i < am1; i++) {
			int g1 = groupCells[group][i];
			TableCellBox c = (TableCellBox)this.cells.get(g1);
			int c0;
			
			if (c.hasLocation()) {
				if (c.location.lastOffset() == g1) {
					int firstCell = c.location.firstOffset();
					c0 = ((TableCellBox)this.cells.get(firstCell)).getHeight();

					int i1 = groupIndexOf(firstCell);

					for (; i1 < group; i1++) {
						c0 -= this.groupWidths[i1];
					}
				} else {
					c0 = 0;
				}

			} else {
				c0 = c.getHeight();
			}

			if (c0 > height) {
				height = c0;
			}
		}
		
		groupWidths[group] = height;
		
	}
		
	// Links vertically merged cells (property 519) to the merge started in the row above.
	public final void applyCellProperties(int start, int size, DocumentTree mt) {
		// Cell start positions per column: cw and lw hold running sums of property 503, ch and lh
		// hold running sums of property 501. The l arrays hold the previous row and the c arrays
		// the current row, each for at most 64 columns.
		int[] lwSpacings = new int[64];
		int[] cwSpacings = new int[64];
		int[] lhSpacings = new int[64];
		int[] chSpacings = new int[64];
		
		int amr = groupCells.length;
		int curRow = 0;
		
		while (curRow < amr) {
			int x = 0;
			int xIdx = 0;
			int y = 0;
			int yIdx = 0;
			
			int amc = groupCells[curRow].length;
			
			for (int curCol = 0; curCol < amc; curCol++) {
				int cellIndex = groupCells[curRow][curCol];
				TableCellBox c = (TableCellBox)this.cells.get(cellIndex);
				// Properties are read at the text offset start, which then advances by the cell's
				// length so that it follows the cells in order.
				ElementProperties sp = mt.getProperty(start, size, ElementPropertiesType.cellProperties);
				
				start = start + c.getLength();
				
				IntProperty vm = (IntProperty) sp.getProperty(519);
				
				if (vm != null) {
					// Value 1 continues a merge from the row above. The column above is matched by
					// the running 503 position xIdx; when that is lost, by the 501 position yIdx
					// (returning from the whole method if it disagrees); and when both are lost,
					// by the same column number. Because row curRow - 1 is read, such a cell is
					// expected not to be in the first row.
					if (vm.getValue() == 1) {
						int c5; 
						if (xIdx == -1) {
							if (yIdx != -1) {
								if (lhSpacings[yIdx] != y) return;
								c5 = yIdx;
							} else {
								c5 = curCol;
							}
						} else if (lwSpacings[xIdx] != x) {
							// If the cell above starts at or after this one, matching stops for
							// the rest of this row. Otherwise c5 advances to the first cell above
							// starting at or past x, capped at that row's last cell.
							if (lwSpacings[xIdx] >= x) break;
							int prevCount = curRow > 0 ? groupCells[(curRow - 1)].length : 0;
							c5 = xIdx;
							while (c5 < prevCount - 1 && lwSpacings[c5] < x) {
								c5++;
							}
						} else {
							c5 = xIdx;
						}

						int c0 = groupCells[(curRow - 1)][c5];
						TableCellBox above = (TableCellBox)this.cells.get(c0);
						int c1 = above.getRowIndex();
						c1 = c1 >= 0 ? c1 : 0;
						
						// A cell already in a different merge ends processing of this row.
						if (c.hasLocation() && c.location != above.location) break;
						
						// c2 steps back from start over the cells from cellIndex down to c1,
						// giving the text offset of cell c1, whose properties then replace sp for
						// the position sums below.
						int c2 = start;
						for (int p = cellIndex; p >= c1; p--) {
							c2 -= ((TableCellBox)this.cells.get(p)).getLength();
						}
						
						sp = mt.getProperty(c2, size, ElementPropertiesType.cellProperties);
						
						// The cell joins the merge above by sharing the same OffsetIndex object.
						if ((c.location == null) && (above.location != null)) {
							c.location = above.location;
							c.location.addOffset(cellIndex);
						}
					} else if (((vm.getValue() == 0) || (vm.getValue() == 3)) && c.location == null) {
						if (this.verticalMerges == null) {
							this.verticalMerges = new Vector();
						}
						OffsetIndex c5 = new OffsetIndex(this, cellIndex);
						this.verticalMerges.add(c5);
						c.location = c5;
					}
				}
				
				cwSpacings[curCol] = x; 
				
				// A missing width, or one whose type is not 2, sets x to -1, which stops x
				// matching for the rest of this row.
				if (x >= 0) {
					WidthProperty wp = (WidthProperty) sp.getProperty(503);
					if ((wp != null) && (wp.getType() == 2)) {
						x = wp.getValue() + x;
						// Once x passes the start of the cell above, xIdx moves on to the next
						// cell above.
						if ((xIdx != -1) && (x > lwSpacings[xIdx])) {
							xIdx++;
							if (lwSpacings[xIdx] == -1)
								xIdx = -1;
						}
					}
					else {
						x = -1;
						xIdx = -1;
					}	
				}	
				
				chSpacings[curCol] = y; 
				
				if (y >= 0) {
					// Property 501 adds 1 when it is absent.
					y = sp.getInt(501, 1) + y;
					if ((yIdx != -1) && (y > lhSpacings[yIdx])) {
						yIdx++;
						if (lhSpacings[yIdx] == -1)
							yIdx = -1;
					}
				}
			}
			
			curRow++;
			
			// Swaps the arrays so this row's positions become the previous-row data, and the old
			// arrays are reused.
			int[] t = chSpacings; 
			chSpacings = lhSpacings; 
			lhSpacings = t;
			
			t = cwSpacings; 
			cwSpacings = lwSpacings; 
			lwSpacings = t;
		}
	}
	
	public final int cachedGroupWidth(int group) {
		// Sum of the group's cell widths, with merged cells counting their first cell's width; it
		// is computed and stored only when the cached value is -1. Groups made by addCell's
		// new-group path or by splitGroupAtCurrent start at 0 rather than -1, so they report 0
		// until invalidateWidth marks them.
		if (group < 0 || group >= groupCount) return -1;
		
		int w = this.groupCachedWidths[group];
		
		if (-1 == w) {
			
			if (group >= 0 && group <= groupCount) {
				int cnt = 0;
				int min = groupCells[group][0];
				int max = (group >= groupCount - 1) ? cells.size() : groupCells[(group + 1)][0];

				while (min < max) {
					TableCellBox c = (TableCellBox) cells.elementAt(min);

					if (c.hasLocation()) {
						int e = c.location.firstOffset();
						c = (TableCellBox) cells.elementAt(e);
					}

					cnt = c.getWidth() + cnt;
					min++;
				}
				groupCachedWidths[group] = cnt;
			}
		
			return this.groupCachedWidths[group];
		}
		
		return w;
	}
	

	/**
	 * Per-group cached text length used by lengthBefore; any value that is not above 0 is
	 * recomputed there.
	 */
	int[] groupCachedHeights = null;
	
	/**
	 * Makes room for a cell inserted at index by raising every stored index at or above it in the
	 * groups from fromGroup onward.
	 */
	private void shiftGroupCells(int fromGroup, int index) {
		for (int g = fromGroup; g < groupCount; g++) {
			for (int j = 0; j < groupCells[g].length; j++) {
				if (groupCells[g][j] >= index) {
					groupCells[g][j]++;
				}
			}
		}
	}
	
	/**
	 * Passes the insertion index to every recorded merge through shiftOffsets, before the cell is
	 * added to cells.
	 */
	private void notifyMerges(int offset) {
		if (verticalMerges == null) return;
		
		int i = 0;
		
		while (i < verticalMerges.size()) {
			((OffsetIndex)verticalMerges.get(i)).shiftOffsets(offset);
			i++;
		}
	}
	
	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder("TableBox: ");
		for (int i = 0; i < cells.size(); i++) {
			sb.append(((TableCellBox)cells.get(i)).toString());
		}
		return sb.toString();
	}
	
	@Override
	public final int getMargin() {
		return 2;
	}
	
	@Override
	public final int getWidth() {
		// Table width is the widest group's cached width, kept in cachedWidth until
		// invalidateWidth resets it.
		if (cachedWidth == -1) {
			int max = 0;
			for (int i = 0; i < groupCount; i++) {
				max = Math.max(max, cachedGroupWidth(i));
			}
			cachedWidth = max; 
		}
		return cachedWidth;
	}
	
	public final TableBox subTable(int startRow, int rowCount) {
		// Builds a table from rows startRow to startRow + rowCount - 1 that refers to the same
		// TableCellBox objects, renumbering their indices from 0 and copying each row's height and
		// caches. Example: groups [[0,1],[2,3,4],[5]] with subTable(1, 2) give [[0,1,2],[3]]
		// holding cells 2 to 5. The cells' own index fields and merge locations are not changed.
		TableBox copyBox = new TableBox();
		
		if (copyBox.cells == null) {
			copyBox.cells = new Vector();
		}
		
		if (copyBox.groupWidths == null) {
			copyBox.groupWidths = new int[rowCount];
		}
		
		if (copyBox.groupCachedWidths == null) {
			copyBox.groupCachedWidths = new int[rowCount];
		}
		
		if (copyBox.groupCachedHeights == null) {
			copyBox.groupCachedHeights = new int[rowCount];
		}
		
		copyBox.groupCount = rowCount;
		copyBox.groupCells = new int[rowCount][];

		int g = 0;
		int sc = 0;
		
		for (int i = startRow; i < startRow + rowCount; i++) {
			copyBox.groupWidths[g] = groupWidths[i];
			copyBox.groupCachedWidths[g] = groupCachedWidths[i];
			copyBox.groupCachedHeights[g] = groupCachedHeights[i];
			
			copyBox.groupCells[g] = new int[groupCells[i].length];
			for (int j = 0; j < groupCells[i].length; j++) {
				copyBox.groupCells[g][j] = sc;
				sc++;
			}
			g++;
		}
		
		final int[] first = groupCells[startRow];
		final int[] last = groupCells[startRow + rowCount - 1];
		
		for (int i = first[0]; i <= last[last.length - 1]; i++) {
			copyBox.cells.add(this.getCell(i));
		}
		
		// Fills cachedHeight and cachedWidth up front.
		copyBox.computeHeight();
		copyBox.getWidth();
		
		return copyBox;
	}
	
}
