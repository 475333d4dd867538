package com.lanrobex.office.word.view.box;

import java.util.Vector;

/**
 * Keeps a Vector of Integer offsets in ascending order, seeded with the table's start offset so it
 * is never empty. addOffset uses a binary search to find the insert position or -1 to append, and
 * shiftOffsets uses the same search to push later entries up by growing amounts.
 */
public final class OffsetIndex {
	protected Vector offsets;
	final TableBox owner;

	public OffsetIndex(TableBox table, int startOffset) {
		this.owner = table;

		this.offsets = new Vector();
		this.offsets.add(Integer.valueOf(startOffset)); // 添加表的起始offset;
	}

	public final void addOffset(int offset) {
		int i = findInsertIndex(offset);
		if (i != -1)
			this.offsets.insertElementAt(Integer.valueOf(offset), i);
		else {
			this.offsets.add(Integer.valueOf(offset));
		}
	}

	/**
	 * Returns the first position whose value is not below offset, or -1 when every value is
	 * smaller. For example, in [10, 20, 30], 25 gives 2, 5 gives 0 and 35 gives -1; a value equal
	 * to an entry found by the search returns that entry's position.
	 */
	private int findInsertIndex(int offset) {
		int size = this.offsets.size();
		int startIndex = 0; // 记录起始位置
		int endIndex = size - 1; // 记录结束位置
		// 一直循环直到总记录分区大小为1
		while (endIndex - startIndex > 1) {
			// distance/2，得到中间项
			int mid = (endIndex + startIndex) / 2;
			int midValue = ((Integer) this.offsets.get(mid)).intValue();
			// 如果midValue小于查找值，说明查找值在后半区
			if (midValue < offset) {
				startIndex = mid;
				// 如果midValue大于查找值，说明查找值在前半区
			} else if (midValue > offset) {
				endIndex = mid;
				// 找到
			} else {
				// 由于允许重复插入，所以就找到重复位置添加
				startIndex = mid;
				if (((Integer) this.offsets.get(startIndex)).intValue() < offset) {
					startIndex++;
				}
				return startIndex;
			}
			if (startIndex >= endIndex) {
				if (((Integer) this.offsets.get(startIndex)).intValue() < offset) {
					return startIndex + 1;
				}
				return startIndex;
			}
		}
		// With a single entry, start and end are both 0, so a larger offset returns -1 and is
		// appended.
		if (((Integer) this.offsets.get(startIndex)).intValue() < offset) {
			if (((Integer) this.offsets.get(endIndex)).intValue() < offset) {
				return -1;
			}
			return endIndex;
		}
		return startIndex;
	}

	public final int lastOffset() {
		return ((Integer) this.offsets.get(this.offsets.size() - 1)).intValue();
	}

	public final int firstOffset() {
		return ((Integer) this.offsets.get(0)).intValue();
	}

	protected final void shiftOffsets( int offset ) {
		// 1:+1/+2/+3/.../+n
		int i = findInsertIndex( offset );

		if ( i != -1 ) {
			int size = this.offsets.size();
			for ( int j = i; j < size; ++j ) {
				int k = ( (Integer)this.offsets.get( j ) ).intValue();
				int m = ( j - i + 1 ) * 1;
				k += m;
				this.offsets.set( j, Integer.valueOf( k ) );
			}
		}
	}

}
