/*
 * Shows a grid of preset colors and remembers which cell the user touches. The view measures to
 * its spec and splits its area into rows by columns cells. Each palette entry is drawn as an inset
 * square with an outline, and a touch-down or drag selects the cell under the finger. The first
 * entry is a placeholder drawn as a white square with a black cross. Callers read the choice with
 * getSelectedColor and isSelectedColored, or preset it with selectColor; no listener is called,
 * the selection is only stored and repainted.
 */
package com.lanrobex.customUi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SimpleColorPickerView extends View {

	private Rect bounds = new Rect();
	private int cellWidth;
	private int cellHeight;
	private Paint paint;

	/**
	 * -1 means nothing is selected; getSelectedColor then returns white and isSelectedColored
	 * returns false.
	 */
	private int selectedIndex = -1;

	/**
	 * Four rows of four columns gives sixteen cells, one for each palette entry.
	 */
	protected int rows = 4;

	protected int columns = 4;

	/**
	 * Entry 0 has selectable set to false and is drawn as the crossed-out placeholder, never as
	 * its own color.
	 */
	protected ColorEntry[] cells = {
			new ColorEntry(Color.TRANSPARENT, false),
			new ColorEntry(Color.YELLOW, true),
			new ColorEntry(Color.GREEN, true),
			new ColorEntry(Color.CYAN, true),
			new ColorEntry(Color.MAGENTA, true),
			new ColorEntry(Color.BLUE, true),
			new ColorEntry(Color.RED, true),
			new ColorEntry(0xff000080, true),
			new ColorEntry(0xff008080, true),
			new ColorEntry(0xff008000, true),
			new ColorEntry(0xff800080, true),
			new ColorEntry(0xff800000, true),
			new ColorEntry(0xff808000, true),
			new ColorEntry(0xff808080, true),
			new ColorEntry(0xffc0c0c0, true),
			new ColorEntry(Color.BLACK, true) };

	public SimpleColorPickerView(Context context, int color) {
		super(context);

		// Hook for subclasses, run before the cell size is computed.
		onInit();
		initLayout();
		setFocusable(true);
	}

	public SimpleColorPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);

		onInit();
		initLayout();
		setFocusable(true);
	}

	private void selectCell(float x, float y) {
		final int rowIndex = (int) (y / cellHeight);
		final int columnIndex = (int) (x / cellWidth);
		// For 50 by 50 cells, a touch at (120, 60) gives row 1, column 2 and index 1 * 4 + 2 = 6,
		// the red cell.
		final int selected = rowIndex * rows + columnIndex;
		// An index past the palette leaves the previous selection in place.
		if (selected < cells.length)
			selectedIndex = selected;
	}

	private void initLayout() {
		paint = new Paint();
		paint.setShader(null);

		getDrawingRect(bounds);
		cellWidth = bounds.width() / columns;
		// If the view has no size yet, both come out 0 until onSizeChanged sets them.
		cellHeight = bounds.height() / rows;
	}
	
	public final int getSelectedColor(){
		return (selectedIndex>=0) ? cells[selectedIndex].color:Color.WHITE;
	}
	
	protected void onInit() {
	}

	public final boolean isSelectedColored(){
		// True only when a palette color is selected; the placeholder and the no-selection state
		// give false.
		return (selectedIndex>=0) ? cells[selectedIndex].selectable:false;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		Rect cellRect = new Rect();

		cellRect.left = 0;
		cellRect.top = 0;
		cellRect.right = cellRect.left + cellWidth;
		cellRect.bottom = cellRect.top + cellHeight;
		int index = 0;
		for (ColorEntry entry : cells) {
			Paint p = this.paint;
			
			boolean selected = index == selectedIndex;
			
			// Each square is inset by a tenth of the cell's shorter side: a 50 by 40 cell gives an
			// inset of 4.
			int offset =  (cellRect.width() / 10);
			if (cellRect.width() > cellRect.height())
				offset =  (cellRect.height() / 10);
			
			Rect rect = new Rect(cellRect);
			
			rect.left += offset;
			rect.top += offset;
			rect.bottom -= offset;
			rect.right -= offset;
			
			// The one paint is shared by all cells and the previous cell left it in stroke mode,
			// so flags, shader and style are reset for each fill.
			p.setFlags(0);
			p.setShader(null);
			p.setStyle(Paint.Style.FILL);
				if (!entry.selectable)
					p.setColor(Color.WHITE);
				else {
					p.setColor(entry.color);
				}
				canvas.drawRect(rect, p);
				p.setStrokeWidth(2f);
				p.setStyle(Paint.Style.STROKE);
				if (!entry.selectable) {
					p.setColor(Color.BLACK);
					canvas.drawLine(rect.left, rect.top, rect.right,
							rect.bottom, p);
					canvas.drawLine(rect.left, rect.bottom, rect.right,
							rect.top, p);
				}

				// An unselected cell is outlined in the paint's current color, its own color or
				// black for the placeholder; a selected cell gets a red outline and a yellow one 1
				// px inside it.
				if (selected==false) {
					canvas.drawRect(rect, p);
				} else {
					p.setColor(Color.RED);
					canvas.drawRect(rect, p);
					rect.left += 1;
					rect.top += 1;
					rect.bottom -= 1;
					rect.right -= 1;
					p.setColor(0xfffffc00);
					canvas.drawRect(rect, p);
				}
			
			++index;

			// After every columns cells the cursor wraps to the left edge of the next row, for
			// example after index 3 with four columns.
			if (index % columns != 0) {
				cellRect.left += cellWidth;
				cellRect.right = cellRect.left + cellWidth;
			} else {
				cellRect.left = 0;
				cellRect.top += cellHeight;
				cellRect.right = cellRect.left + cellWidth;
				cellRect.bottom = cellRect.top + cellHeight;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// These sizes are used only when the parent leaves the size unspecified; AT_MOST takes the
		// whole available size.
		int desiredWidth = 100;
		int desiredHeight = 100;

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int width;
		int height;

		// Measure Width
		if (widthMode == MeasureSpec.EXACTLY) {
			// Must be this size
			width = widthSize;
		} else if (widthMode == MeasureSpec.AT_MOST) {
			// Can't be bigger than...
			width = widthSize;
		} else if (widthMode == MeasureSpec.UNSPECIFIED) {
			// Be whatever you want
			width = desiredWidth;
		} else {
			width = 0;
		}

		// Measure Height
		if (heightMode == MeasureSpec.EXACTLY) {
			// Must be this size
			height = heightSize;
		} else if (heightMode == MeasureSpec.AT_MOST) {
			// Can't be bigger than...
			height = heightSize;
		} else if (heightMode == MeasureSpec.UNSPECIFIED) {
			// Be whatever you want
			height = desiredHeight;
		} else {
			height = 0;
		}

		// MUST CALL THIS
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		getDrawingRect(bounds);
		// Integer division leaves any remainder unused at the right and bottom: 203 px wide gives
		// four 50 px columns and 3 spare pixels.
		cellWidth = bounds.width() / columns;
		cellHeight = bounds.height() / rows;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			selectCell(x, y);
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			selectCell(x, y);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			break;
		}
		// Returning true claims every gesture, so moves keep arriving even after the finger leaves
		// the grid.
		return true;
	}
	
	public final void selectColor(int color, boolean selectable) {
		if (selectable) {
			selectedIndex = -1;
			int total = cells.length;
			int index = 0;
			// The match is exact, alpha included, and the first selectable match wins: 0xff808080
			// finds index 13.
			for (; index < total; index++)
				if (cells[index].selectable && cells[index].color == color)
					break;
			// a color not in the palette leaves nothing selected
			if (index < total)
				selectedIndex = index;
		} else {
			// A non-selectable request always picks the placeholder, whatever color is passed;
			// this method requests no repaint.
			selectedIndex = 0;
		}
	}
}
