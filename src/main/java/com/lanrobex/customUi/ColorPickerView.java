package com.lanrobex.customUi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Hue wheel under a radial saturation overlay. Touches set the color, which is then shown in the
 * indicator.
 */
public class ColorPickerView extends View {

	private Paint sweepPaint;
	private Paint radialPaint;
	private Paint indicatorPaint;

	private Rect drawingRect = new Rect();

	/**
	 * The 130 values are placeholders until onSizeChanged sets real geometry.
	 */
	private int radius = 130;

	private int centerX = 130;

	private int centerY = 130;

	/**
	 * There are nine evenly spaced stops. The first and last are the same red, so the sweep closes
	 * seamlessly at angle 0.
	 */
	private final int[] hueColors = { 0xFFFF0000, 0xFFFF00FF, 0xFF0000FF,
			0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00, 0xFFFFFFFF, 0xFF000000,
			0xFFFF0000 };

	/**
	 * Seven evenly spaced stops run from the center to the rim. updateColor must mirror this
	 * spacing.
	 */
	private final int[] satColors = { 0xffffffff, 0xffffffff, 0x88ffffff,
			0x00ffffff, 0x00000000, 0x88000000, 0xcc000000 };

	private int color;

	/**
	 * Example: start 0, end 255, position 0.5 gives round(127.5), which is 128.
	 */
	private static int interpolate(int start, int end, float position) {
		return Math.round((end - start) * position) + start;
	}

	private void updateColor(float x, float y) {
		// View y grows downward, so positive angles run clockwise on screen, as SweepGradient
		// does.
		float angle = (float) Math.atan2(y, x);
		// need to turn angle [-PI ... PI] into unit [0....1]
		float unit = angle / (2 * (float) Math.PI);
		// Maps into [0, 1). Example: -PI/2 gives -0.25, which becomes 0.75.
		if (unit < 0) {
			unit += 1;
		}

		double x2 = Math.sqrt(x * x + y * y);

		int c0, c1;
		int[] mColors = hueColors;
		float p;

		// For a tiny negative angle, unit + 1 rounds to exactly 1.0f. The second branch catches
		// that before index + 1 runs past the array.
		if (unit <= 0) {
			color = mColors[0];
		} else if (unit >= 1) {
			color = mColors[mColors.length - 1];
		} else {
			// pick pair of adjacent colors, and interp between them

			// compute which pair we're between, with 0...length-1 being the
			// count
			p = unit * (mColors.length - 1);

			// now p is between 0...length-1, specifying which pair to pick
			// between
			int index = (int) p;
			// now p is just the fractional portion [0...1) between the indexed
			// color
			// and the next one
			p -= index;

			// Example: unit 0.3 gives p 2.4, so stops 2 and 3 blend at 0.4.
			c0 = mColors[index];
			c1 = mColors[index + 1];

			int a = interpolate(Color.alpha(c0), Color.alpha(c1), p);
			int r = interpolate(Color.red(c0), Color.red(c1), p);
			int g = interpolate(Color.green(c0), Color.green(c1), p);
			int b = interpolate(Color.blue(c0), Color.blue(c1), p);
			color = Color.argb(a, r, g, b);
		}

		float unit2;
		int color2;
		// Distance is measured in stop widths. With radius 130, each stop is about 21.7 px, so 65
		// px gives 3.0, stop 3 exactly.
		unit2 = (float) (x2 / ((double) radius / (satColors.length - 1)));
		// At or beyond the rim the result is opaque black, not the last stop.
		if (unit2 >= satColors.length - 1) {
			color2 = 0xFF000000;
		} else {
			// pick pair of adjacent colors, and interp between them

			// compute which pair we're between, with 0...length-1 being the
			// count
			p = unit2;

			// now p is between 0...length-1, specifying which pair to pick
			// between
			int index = (int) p;
			// now p is just the fractional portion [0...1) between the indexed
			// color
			// and the next one
			p -= index;

			c0 = satColors[index];
			c1 = satColors[index + 1];

			int a = interpolate(Color.alpha(c0), Color.alpha(c1), p);
			int r = interpolate(Color.red(c0), Color.red(c1), p);
			int g = interpolate(Color.green(c0), Color.green(c1), p);
			int b = interpolate(Color.blue(c0), Color.blue(c1), p);
			color2 = Color.argb(a, r, g, b);
		}

		// The overlay alpha is the blend weight. 0 keeps the hue, and 255 takes the overlay RGB.
		// Example: 0x88 gives 136/255, about 0.53.
		float p2 = Color.alpha(color2);
		p2 = p2 / 255;
		int r = interpolate(Color.red(color), Color.red(color2), p2);
		int g = interpolate(Color.green(color), Color.green(color2), p2);
		int b = interpolate(Color.blue(color), Color.blue(color2), p2);
		// The picked color is always fully opaque.
		color = Color.argb(255, r, g, b);
		indicatorPaint.setColor(color);
	}

	/**
	 * The AttributeSet constructor starts at 0, which is transparent black.
	 */
	public ColorPickerView(Context context, int color) {
		super(context);

		initPaints(color);
		// enable trackball
		setFocusable(true);
	}

	public ColorPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initPaints(0);
		// enable trackball and keys buttons
		setFocusable(true);
	}

	private void initPaints(int color) {
		// Gradients are centered at the origin because onDraw translates the canvas to the view
		// center first.
		SweepGradient s = new SweepGradient(0, 0, hueColors, null);
		sweepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		sweepPaint.setShader(s);
		sweepPaint.setStyle(Paint.Style.FILL);

		Shader rs = new RadialGradient(0, 0, radius, satColors, null,
				Shader.TileMode.CLAMP);

		radialPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		radialPaint.setShader(rs);
		radialPaint.setStyle(Paint.Style.FILL);

		this.color = color;

		indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		indicatorPaint.setColor(this.color);
		indicatorPaint.setStrokeWidth(5f);

		getDrawingRect(drawingRect);
	}

	public final int getColor() {
		return this.color;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.translate(centerX, centerY);
		canvas.drawCircle(0, 0, radius, sweepPaint);
		canvas.drawCircle(0, 0, radius, radialPaint);
		// After the translate, the indicator lands at view point (25, 25), whatever was touched.
		int positionX = 50 / 2;
		int positionY = 50 / 2;
		canvas.drawCircle(positionX - centerX, positionY - centerY, 20,
				indicatorPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The desired size applies only when UNSPECIFIED. AT_MOST takes the whole offered size.
		int desiredWidth = 260;
		int desiredHeight = 285;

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
		centerX = w / 2;
		centerY = h / 2;

		// The wheel fits the shorter side. Shaders are rebuilt because the radial one bakes in the
		// radius.
		radius = Math.min(w, h) / 2;
		getDrawingRect(drawingRect);
		SweepGradient s = new SweepGradient(0, 0, hueColors, null);
		sweepPaint.setShader(s);
		sweepPaint.setStyle(Paint.Style.FILL);

		Shader rs = new RadialGradient(0, 0, radius, satColors, null,
				Shader.TileMode.CLAMP);

		radialPaint.setShader(rs);
		radialPaint.setStyle(Paint.Style.FILL);
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touch coordinates are made relative to the center so angle and distance match the drawn
		// wheel.
		float x = event.getX() - centerX;
		float y = event.getY() - centerY;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			updateColor(x, y);

			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			updateColor(x, y);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			break;
		}
		// Returning true keeps MOVE and UP events coming for this gesture.
		return true;
	}

	/**
	 * Only the indicator color changes. The wheel is not recomputed.
	 */
	public final void setColor(int color) {
		this.color = color;
		indicatorPaint.setColor(this.color);
		invalidate();
	}
}
