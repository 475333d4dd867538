/*
 * Walks the owning table's cell list as boxes while keeping a running document offset, seeded from
 * the table's offsetOfCell. next2 and previous2 move the inner list iterator and keep index,
 * offset and pendingLength in step. nextBox returns the cell at the current index without moving.
 * state records which move came last, so that set and getIndex know which cell is current; add and
 * remove are unsupported.
 */
package com.lanrobex.office.word.view.box;

import java.util.ListIterator;

public final class BoxListIterator implements BoxIterator {

	final TableBox owner;

	private ListIterator inner;

	protected int index;

	private int lastIndex;

	protected int lastLength;

	protected int offset;

	/**
	 * Length of the cell last returned by next2, added to offset only on the next move so that
	 * offset stays at the returned cell's start. For example, with lengths 3 and 5 from offset 10,
	 * the first next2 leaves offset 10 and pending 3, and the second leaves offset 13 and pending
	 * 5.
	 */
	protected int pendingLength;

	/**
	 * 0 before any move; 1 after next2, when index already points past the returned cell; 2 after
	 * nextBox or previous2, when index is the returned cell.
	 */
	private int state;

	public final void add( Object object ) {
		throw new UnsupportedOperationException();
	}

	public final Object next() {
		return next2();
	}

	public final Object previous() {
		return previous2();
	}

	public final void set( Object object ) {
		Box box = (Box)object;

		if ( this.state == 0 ) {
			throw new IllegalStateException();
		}

		// After next2 the current cell sits at index - 1, so the length difference is taken
		// against that cell and added to both offset and owner.cachedHeight.
		if ( this.state == 1 ) {
			int nlengthDiff = box.getLength() - ( (TableCellBox)this.owner.cells.get( this.index - 1 ) ).getLength();
			this.offset += nlengthDiff;// add diff length

			this.owner.cachedHeight += nlengthDiff;
		}

		if ( this.state == 1 ) {
			this.inner.set( (TableCellBox)box );
		}
		else {
			this.owner.cells.set( this.index, (TableCellBox)box );
		}
	}

	protected BoxListIterator( TableBox table, int startIndex ) {
		this.owner = table;
		this.lastIndex = -1;
		this.index = startIndex;
		this.inner = table.cells.listIterator( startIndex );
		this.offset = table.offsetOfCell( startIndex );
		this.state = 0;
		this.pendingLength = 0;
	}

	private BoxListIterator( TableBox table, int startIndex, int startOffset ) {
		this.owner = table;
		this.lastIndex = -1;
		this.index = startIndex;
		this.inner = table.cells.listIterator( startIndex );
		this.offset = startOffset;
		this.state = 0;
		this.pendingLength = 0;
	}

	public final BoxIterator copy() {
		// The copy keeps index and offset but starts in state 0 with nothing pending, so it needs
		// a move before set or getIndex.
		return new BoxListIterator( this.owner, this.index, this.offset );
	}

	public final Box nextBox() {
		// Folds any pending length into offset and clears it; the cell at index is returned
		// without advancing, so repeated calls return the same cell.
		this.offset += this.pendingLength;
		this.pendingLength = 0;

		TableCellBox tableCell = (TableCellBox)this.owner.cells.get( this.index );
		tableCell.index = this.index;
		this.lastIndex = this.index;
		this.state = 2;

		return tableCell;
	}

	public final int getLastLength() {
		return this.lastLength;
	}

	public final int getOffset() {
		return this.offset;
	}

	public final int getIndex() {
		if ( this.state == 0 ) {
			throw new IllegalStateException();
		}
		else {
			// After next2 the returned cell is index - 1; otherwise it is index itself.
			return this.state != 1 ? this.owner.positionOfCell( this.index ) : this.owner.positionOfCell( this.index - 1 );
		}
	}

	public final boolean hasNext() {
		return this.inner.hasNext();
	}

	public final boolean hasPrevious() {
		return this.inner.hasPrevious();
	}

	public final Box next2() {
		TableCellBox tableCell = (TableCellBox)this.inner.next();
		tableCell.index = this.index;
		this.lastIndex = this.index;
		++this.index;
		this.offset += this.pendingLength;

		this.pendingLength = ( this.lastLength = tableCell.getLength() );
		this.state = 1;

		return tableCell;
	}

	public final int nextIndex() {
		return this.index;
	}

	public final void updateFlags( int invalidateWidth, int recalcWidth ) {
		// lastIndex is -1 before any move; a negative group index skips both updates.
		int nlastGroupIndex = this.owner.groupIndexOf( this.lastIndex );

		if ( nlastGroupIndex >= 0 ) {
			if ( recalcWidth != 0 ) {
				this.owner.recalcGroupWidth( nlastGroupIndex );
			}

			if ( invalidateWidth != 0 ) {
				this.owner.invalidateWidth( nlastGroupIndex );
			}
		}
	}

	public final void adjustLength( int delta ) {
		int ngroupIndex = this.owner.groupIndexOf( this.lastIndex );

		if ( ngroupIndex >= 0 ) {
			this.owner.invalidateHeight( ngroupIndex );
		}

		// Offset is rebuilt from the owner instead of adding delta, leaving it at
		// offsetOfCell(index) less the pending length; delta goes only to cachedHeight.
		this.offset = this.owner.offsetOfCell( this.index ) - this.pendingLength;
		this.owner.cachedHeight += delta;
	}

	public final Box previous2() {
		TableCellBox tableCell = (TableCellBox)this.inner.previous();
		--this.index;
		tableCell.index = this.index;
		this.lastIndex = this.index;
		// Folding in the pending length and then subtracting the returned cell's length leaves
		// offset at that cell's start with nothing pending. For example, with offset 13 and
		// pending 5, stepping back over the length-5 cell gives 18 - 5 = 13.
		this.offset += this.pendingLength;
		this.pendingLength = ( this.lastLength = tableCell.getLength() );
		this.offset -= this.pendingLength;
		this.pendingLength = 0;
		this.state = 2;
		return tableCell;
	}

	public final int previousIndex() {
		return this.index - 1;
	}

	public final void remove() {
		throw new UnsupportedOperationException();
	}
}
