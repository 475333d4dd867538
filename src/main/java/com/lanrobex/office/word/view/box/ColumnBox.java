/*
 * Fills one page column with boxes stacked top to bottom and draws it as a page. tryAddBox
 * compares the summed heights of the placed children with the content height. It then appends the
 * box, reports that a paragraph must move on, or splits a table by groups, rewriting the caller's
 * box list so the unplaced tail follows at the next index. draw paints the page background, calls
 * the ParagraphRenderer inside the clipped content area and adds corner marks. wasSplit and
 * overflowed record how table attempts ended.
 */
package com.lanrobex.office.word.view.box;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.lanrobex.office.word.view.geometry.Point2;
import com.lanrobex.office.word.view.geometry.Quad;
import com.lanrobex.office.word.view.render.ParagraphRenderer;

import java.util.ArrayList;
import java.util.List;

public final class ColumnBox {

	final int pageIndex;

	public final Point2 size;

	final Quad margin;

	/**
	 * Page size less margins on both sides, with margin.x and margin.width as left and right
	 * insets and margin.y and margin.height as top and bottom; e.g. width 600 with insets 50 and
	 * 50 gives 500.
	 */
	final Point2 contentSize;

	/**
	 * Starts at pageIndex, grows by each placed box's length, and is passed on to the renderer in
	 * draw.
	 */
	public int usedLength;

	final List children;

	final Paint paint;

	boolean flagged;
	private boolean wasSplit;
	private boolean overflowed;

	public ColumnBox( int pageIndex, Point2 size, Quad margin ) {
		this.children = new ArrayList();

		this.paint = new Paint();

		this.wasSplit = false;
		this.overflowed = false;

		this.flagged = false;

		this.pageIndex = pageIndex;
		this.usedLength = pageIndex;

		this.size = size;
		this.margin = margin;

		this.contentSize = new Point2( this.size.x - this.margin.x - this.margin.width, this.size.y - this.margin.y - this.margin.height );

		this.paint.setStyle( Paint.Style.STROKE );
		this.paint.setColor( Color.BLUE );
	}

	/**
	 * 返回 true 表示该 box 没有整个放进本栏
	 */
	public final boolean tryAddBox( Box box, List boxes, int index ) {
		// Heights of placed children are summed, so this is vertical space already used.
		int usedHeight = computeTotalWidth();
		int prevUsedHeight = usedHeight;
		boolean insertedWholeParagraph = false; // 是否成功插入整个段落

		// A TextBox entering an empty column is always taken, even if taller than the content
		// area. Otherwise the box's height is added and compared; e.g. used 700 plus box 150
		// against content 800 gives 850, so the box is not added.
		if ( ( ( box instanceof TextBox ) && ( this.children.size() == 0 ) ) || ( ( usedHeight += box.getHeight() ) <= this.contentSize.y ) ) {
			this.children.add( box );
			this.usedLength += box.getLength();
			insertedWholeParagraph = true;
		}

		if ( !insertedWholeParagraph ) // 空间不够
		{
			if ( box instanceof TextBox ) {
				// The paragraph is not placed; true tells the caller to carry it to another
				// column.
				return true;
			}
			else if ( box instanceof TableBox ) {
				if ( box instanceof TableBox ) {
					TableBox table = (TableBox)box;
					int heightUsed = prevUsedHeight;
					int nextIndex;
					// Counts the leading groups that fit; e.g. used 700, content 800 and group
					// sizes 60 then 50 reach 760 then 810, breaking with nextIndex 1, so only
					// group 0 fits.
					for ( nextIndex = 0; nextIndex < table.groupCount; ++nextIndex ) {
						heightUsed += table.groupWidth( nextIndex );
						if ( heightUsed > this.contentSize.y ) {
							break;
						}
					}

					TableBox placedPart = table;
					// Nothing fits and the column is empty, so the first group is forced in to
					// make progress; a one-group table is placed whole even though it is too tall.
					if ( ( nextIndex == 0 ) && ( this.children.size() == 0 ) ) {
						if ( table.groupCount > 1 ) {
							TableBox headPart = table.subTable( 0, 1 );
							TableBox tailPart = table.subTable( 1, table.groupCount - 1 );
							boxes.set( index, headPart );
							boxes.add( index + 1, tailPart );
							placedPart = headPart;
							this.wasSplit = true;
						}
						else {
							this.wasSplit = true;
						}
					}
					else if ( nextIndex != 0 ) {
						this.wasSplit = true;
						TableBox headPart = table.subTable( 0, nextIndex );
						TableBox tailPart = table.subTable( nextIndex, table.groupCount - nextIndex );
						boxes.set( index, headPart );
						boxes.add( index + 1, tailPart );
						placedPart = headPart;
					}
					else {
						// Nothing fits in a column that already has content, so nothing is placed
						// and overflowed is set.
						this.wasSplit = true;
						placedPart = null;
					}

					if ( placedPart != null ) {
						this.children.add( placedPart );
						this.usedLength += placedPart.getLength();
					}
					else {
						this.overflowed = true;
					}
					// The table path returns true even when a head part was placed, ending this
					// column.
					return true;
				}

				throw new RuntimeException( "should not be other type box" );
			}
			else {
				throw new RuntimeException( "should not be other type box" );
			}
		}
		return false;
	}

	public final boolean draw( Canvas canvas, ParagraphRenderer renderer ) {
		// Returns true without drawing when the column is empty or the whole page rectangle is
		// rejected by the canvas clip; it returns false after drawing.
		if ( ( this.children.isEmpty() == true ) || ( canvas.quickReject( 0, 0, this.size.x, this.size.y, Canvas.EdgeType.AA ) == true ) ) {
			return true;
		}

		Rect pageRect = new Rect( 0, 0, this.size.x, this.size.y );

		int white = Color.WHITE;

		// The stroked rectangle casts the shadow; the shadow is then cleared and a white fill
		// covers the inside, so the shadow shows only outside the page edge.
		this.paint.setColor( white );
		this.paint.setStyle( Paint.Style.STROKE );
		this.paint.setShadowLayer( 5, 0, 6, Color.BLACK );
		canvas.drawRect( pageRect, this.paint );
		this.paint.setShadowLayer( 0, 0, 0, Color.BLACK );
		this.paint.setColor( white );
		this.paint.setStyle( Paint.Style.FILL );
		canvas.drawRect( pageRect, this.paint );

		this.paint.setColor( Color.rgb( 170, 170, 170 ) );
		this.paint.setStrokeWidth( 1 );
		this.paint.setStyle( Paint.Style.STROKE );
		canvas.drawLine( 0, 0, this.size.x, 0, this.paint );

		// Translating into the margin and clipping to the content size lets the renderer draw in
		// content coordinates; restoreToCount undoes both together.
		int saveCount = canvas.save();
		canvas.translate( this.margin.x, this.margin.y );
		canvas.clipRect( 0, 0, this.contentSize.x, this.contentSize.y );

		renderer.getView().setContentSize( this.contentSize.x, this.contentSize.y );
		renderer.setPendingSpacing( this.size.x );
		renderer.paintUnselectedLine( 0, 0, this.pageIndex, this.contentSize.y, this.usedLength );

		canvas.restoreToCount( saveCount );

		this.paint.setColor( Color.rgb( 170, 170, 170 ) );
		this.paint.setStrokeWidth( 1 );

		// Each of the four corner marks is a 20-pixel L placed 5 pixels outside a corner of the
		// content rectangle.
		canvas.save();
		canvas.translate( this.margin.x - 5, this.margin.y - 5 );
		canvas.drawLine( 0, 0, -20, 0, this.paint );
		canvas.drawLine( 0, 0, 0, -20, this.paint );
		canvas.restore();

		canvas.save();
		canvas.translate( this.size.x - this.margin.width + 5, this.margin.y - 5 );
		canvas.drawLine( 0, 0, 20, 0, this.paint );
		canvas.drawLine( 0, 0, 0, -20, this.paint );
		canvas.restore();

		canvas.save();
		canvas.translate( this.margin.x - 5, this.size.y - this.margin.height + 5 );
		canvas.drawLine( 0, 0, -20, 0, this.paint );
		canvas.drawLine( 0, 0, 0, 20, this.paint );
		canvas.restore();

		canvas.save();
		canvas.translate( this.size.x - this.margin.width + 5, this.size.y - this.margin.height + 5 );
		canvas.drawLine( 0, 0, 20, 0, this.paint );
		canvas.drawLine( 0, 0, 0, 20, this.paint );
		canvas.restore();

		return false;
	}

	private int computeTotalWidth() {
		int totalWidth = 0;
		for ( Box box : (List<Box>)this.children ) {
			totalWidth += box.getHeight();
		}

		return totalWidth;
	}

	public final boolean hasSplit() {
		return this.wasSplit;
	}

	public final boolean hasOverflow() {
		return this.overflowed;
	}
}
