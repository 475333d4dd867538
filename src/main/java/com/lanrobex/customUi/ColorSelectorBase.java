/*
 * Draws a round, focusable swatch button: the selected color as a filled circle, or a pale
 * crossed-out circle when disabled, under a radial ring whose shading turns from grey to amber
 * while pressed. Touch handling tracks the pressed flag and calls onSelect when a press is
 * released inside the view; subclasses override onSelect to open a picker. Subclasses write
 * selectedColor, enabled and colorChanged directly, and the base reads only the first two, when
 * drawing. The ring gradients depend on the view width, so they are rebuilt on each size change.
 */
package com.lanrobex.customUi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorSelectorBase extends View {
	
	protected Rect bounds = new Rect();
	protected Paint colorPaint = new Paint();

	protected Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected Paint pressedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	protected TextPaint textPaint = new TextPaint();

	protected boolean pressed = false;

	protected boolean colorChanged = false;

	/**
	 * Four evenly spaced stops: the inner third of the ring radius stays fully transparent and the
	 * shading deepens toward the rim.
	 */
	protected final int[] normalColors = { 0, 0, 0xffD5D5D5, 0xff919191 };

	protected final int[] pressedColors = { 0, 0, 0xffFAE18A, 0xffFEC500 };

	protected int selectedColor;
	
	protected boolean enabled;

	private void initGradients() {
		getDrawingRect(bounds);
		int centerX = (bounds.left + bounds.right) / 2;
		int centerY = (bounds.top + bounds.bottom) / 2;
		// Ring radius is two fifths of the width, for example 24 for a 60 px wide view.
		int radius = bounds.width() * 2 / 5;
		// A RadialGradient needs a positive radius; before the view has a size the width is 0, the
		// shaders are left unset, and onSizeChanged builds them later.
		if (radius > 0) {
			RadialGradient shader = new RadialGradient(centerX, centerY,
					radius, normalColors, null, Shader.TileMode.CLAMP);
			normalPaint.setShader(shader);
			normalPaint.setStyle(Paint.Style.FILL);

			RadialGradient pressedShader = new RadialGradient(centerX, centerY,
					radius, pressedColors, null, Shader.TileMode.CLAMP);
			pressedPaint.setShader(pressedShader);
			pressedPaint.setStyle(Paint.Style.FILL);
		}
	}

	public ColorSelectorBase(Context context, AttributeSet attrs) {
		super(context, attrs);

		// enable trackball and keys buttons
		setFocusable(true);

		// Transparent background so only the drawn circles show.
		setBackgroundColor(0);

		// Flags 0 means the swatch circle is drawn without anti-aliasing.
		colorPaint.setFlags(0);
		colorPaint.setShader(null);

		selectedColor = Color.WHITE;
		enabled = false;

		initGradients();
	}

	protected void onSelect() {
	}

	@Override
	protected void onDraw(Canvas canvas) {

		getDrawingRect(bounds);

		colorPaint.setStyle(Paint.Style.FILL);
		if (enabled){
			colorPaint.setColor(selectedColor);
		}
		else{
			colorPaint.setColor(0xfff2f2f2);
		}
		
		final int cx = (bounds.left + bounds.right) / 2;
		final int cy = (bounds.top + bounds.bottom) / 2;
		// Swatch radius is seven twenty-fifths of the width: 60 px gives 420 / 25 = 16, inside the
		// ring radius of 24.
		final int colorWidth = bounds.width() * 7 / 25;

		canvas.drawCircle(cx, cy, colorWidth, colorPaint);

		if (!enabled) {
			// The cross reaches four fifths of the swatch radius from the center: 16 gives 12.
			final int xColorSize = colorWidth * 4 / 5;
			colorPaint.setStyle(Paint.Style.STROKE);
			colorPaint.setColor(0xffd7d7d6);
			canvas.drawLine(cx - xColorSize, cy - xColorSize, cx + xColorSize,
					cy + xColorSize, colorPaint);
			canvas.drawLine(cx - xColorSize, cy + xColorSize, cx + xColorSize,
					cy - xColorSize, colorPaint);
		}

		final int radius = bounds.width() * 2 / 5;

		// Drawn last so the ring's shading lies over the swatch edge.
		canvas.drawCircle(cx, cy, radius, pressed ? pressedPaint
				: normalPaint);

	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		// Losing focus mid-press clears the highlight so the ring does not stay amber.
		if (!gainFocus) {
			pressed = false;
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		textPaint.setTypeface(Typeface.DEFAULT);
		// The measure specs are ignored; the view is a square three font line spacings wide, for
		// example 19 gives 57 by 57.
		final int width = (int) textPaint.getFontSpacing();
		setMeasuredDimension(width * 3, width * 3);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		initGradients();
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int y = (int) event.getY();
		int x = (int) event.getX();
		boolean ret = false;

		getDrawingRect(bounds);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// A touch-down outside the view returns false, so the view does not claim the gesture.
			if (bounds.contains(x, y)) {
				pressed = true;
				invalidate();
				ret = true;
			}
			break;

		case MotionEvent.ACTION_MOVE:
			// Dragging out clears the highlight and dragging back in restores it.
			if (!bounds.contains(x, y) && pressed) {
				pressed = false;
				invalidate();
			} else {
				if (bounds.contains(x, y) && !pressed) {
					pressed = true;
					invalidate();
				}
			}
			ret = true;
			break;

		case MotionEvent.ACTION_UP:
			// Selection fires only on a release inside the view while still pressed, and it runs
			// before the pressed state is cleared.
			if (bounds.contains(x, y) && pressed)
				onSelect();
			pressed = false;
			invalidate();
			ret = true;
			break;
		}

		return ret;
	}
}
