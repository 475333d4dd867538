package com.lanrobex.office.word.view.box;

import com.lanrobex.office.util.IntHolder;

/**
 * Steps through the cells lying between two table cells, group by group, yielding one document
 * span (start offset and length) per advance call. The constructor orders the two cells and builds
 * a horizontal range: the smaller of the widths before each cell in its group, and the larger of
 * those widths plus the cell's own width. In each group from the first cell's to the second's,
 * advance starts at the cell found at the lower bound and moves on until the accumulated width
 * reaches the upper bound. Callers check hasMore, call advance, then read getStart and getLength.
 */
public final class LineSpan {
	final TableBox owner;
	private int startBox;
	private int endBox;
	private int minIndex;
	private int maxLength;
	private int startIndex;
	private int startOffset;
	private int accumulated;
	private int lineStart;
	private int lineLength;

	LineSpan( TableBox table, int firstCell, int secondCell ) {
		this.owner = table;

		// Swapping lets callers pass the two cells in either order.
		if ( secondCell < firstCell ) {
			int x = secondCell;
			secondCell = firstCell;
			firstCell = x;
		}

		this.startBox = table.groupIndexOf( firstCell );
		this.endBox = table.groupIndexOf( secondCell );
		int nwidth1 = table.widthBetween( this.startBox, firstCell );
		int nwidth2 = table.widthBetween( this.endBox, secondCell );

		int i1 = nwidth1 + ( (TableCellBox)table.cells.get( firstCell ) ).getWidth();
		int i2 = nwidth2 + ( (TableCellBox)table.cells.get( secondCell ) ).getWidth();

		this.minIndex = ( ( nwidth1 < nwidth2 ) ? nwidth1 : nwidth2 );
		this.maxLength = ( ( i2 > i1 ) ? i2 : i1 );

		IntHolder holder = new IntHolder();
		this.startIndex = table.cellAtOffset( this.startBox, this.minIndex, holder );
		this.accumulated = holder.value;

		this.startOffset = table.offsetOfCell( this.startIndex );
	}

	public final int getLength() {
		return this.lineLength;
	}

	public final int getStart() {
		return this.lineStart;
	}

	public final boolean hasMore() {
		return this.accumulated < this.maxLength;
	}

	public final void advance()
	{
		boolean repeat;
		
		do
		{
			TableCellBox structCell = (TableCellBox)this.owner.cells.get( this.startIndex );
			int ntempStartIndex;

			// A cell with a location takes its width from the cell at its row index; when that
			// index differs, repeat makes this same call go on to further cells, overwriting
			// lineStart and lineLength.
			if ( !structCell.hasLocation() )
			{
				ntempStartIndex = this.startIndex;
				repeat = false;
			}
			else
			{
				ntempStartIndex = structCell.getRowIndex();
				repeat = ntempStartIndex != this.startIndex;
			}

			this.lineStart = this.startOffset;
			this.lineLength = structCell.getLength();
			this.startOffset += this.lineLength;
			this.accumulated += ( (TableCellBox)this.owner.cells.get( ntempStartIndex ) ).getWidth();

			if ( this.accumulated < this.maxLength )
			{
				++this.startIndex;
				// continue in a do-while jumps to the repeat test, so without repeat the call ends
				// here after one span.
				continue;
			}

			// Once the width reaches the upper bound, the walk moves to the next group; past the
			// last group accumulated stays at or above maxLength, so hasMore is false.
			if ( ++this.startBox > this.endBox )
			{
				break;
			}

			int i = this.startIndex + 1;

			IntHolder holder = new IntHolder();
			this.startIndex = this.owner.cellAtOffset( this.startBox, this.minIndex, holder );
			this.accumulated = holder.value;

			// Lengths of the cells skipped before the new group's starting cell are added so that
			// startOffset stays a document offset.
			for ( int j = i; j < this.startIndex; ++j )
			{
				this.startOffset += ( (TableCellBox)this.owner.cells.get( j ) ).getLength();
			}
		}
		while ( repeat );
	}
}
