/*
 * Stamps a brush shape onto a StrokeCanvas along a stroke and reports the area it touched. For the
 * first point after construction or reset, drawSegment places a single stamp. For each later point
 * it fills the gap from the previous point with closely spaced stamps, interpolating both position
 * and width. setMode chooses between erasing and painting in a tint color. The previous point and
 * width carry over between calls, so reset has to run between strokes.
 */
package com.lanrobex.handwrite.view;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.lanrobex.handwrite.stroke.StrokeCanvas;

final class BrushRenderer {
	private int mode;
	final DrawView view;
	private final RectF bounds;
	private final RectF resultRect;
	private float lastX;
	private float lastY;
	private float segmentLength;
	private float lastWidth;
	private float[] lastPoint;
	private int drawMode;

	private Path path;
	private PathMeasure pathMeasure;
	private Paint paint;
	int alpha;

	public BrushRenderer(final DrawView drawView) {
		this.lastX = 0.0f;
		this.lastY = 0.0f;
		this.segmentLength = 0.0f;
		// A negative width marks that there is no previous point, so the next drawSegment stamps
		// once instead of interpolating.
		this.lastWidth = -1.0f;
		this.lastPoint = new float[2];
		this.drawMode = 0;
		this.view = drawView;
		this.bounds = new RectF();
		this.resultRect = new RectF();
		this.path = new Path();
		this.pathMeasure = new PathMeasure();
		// Flag 1 is Paint.ANTI_ALIAS_FLAG.
		this.paint = new Paint(1);
		this.alpha = 255;
	}

	/**
	 * Mode 0 erases: with DST_OUT, each stamp removes the buffer's existing pixels. Any other
	 * value is used as the tint color. A SRC_ATOP filter recolors the black paint to that color,
	 * and the paint keeps this.alpha.
	 */
	public final void setMode(int mode) {
		this.mode = mode;
		if (mode == 0) {
			this.paint.setXfermode(new PorterDuffXfermode(
					PorterDuff.Mode.DST_OUT));
			this.paint.setColor(0xFF000000);
		} else {
			this.paint.setXfermode(null);
			this.paint.setColor(0xFF000000);
			this.paint.setAlpha(this.alpha);
			this.paint.setColorFilter(new PorterDuffColorFilter(mode,
					PorterDuff.Mode.SRC_ATOP));
		}
	}

	/**
	 * Clearing lastWidth to -1 is what makes the next segment start fresh; the coordinate resets
	 * alone would not.
	 */
	public final void reset() {
		float[] point = this.lastPoint;
		float f = this.lastPoint[1] = 0.0f;
		point[0] = f;
		this.lastY = f;
		this.lastX = f;
		this.lastWidth = -1.0f;
	}

	/**
	 * drawMode 1 draws a square with half-side w; every other value draws a circle of radius w.
	 * Either way, the stamp's bounding box is added to dirty.
	 */
	private void stamp(final StrokeCanvas canvas, float x, float y,
			final float w, final RectF dirty) {
		switch (drawMode) {
		case 1:
			canvas.drawRect(x - w, y - w, x + w, y + w, this.paint);
			break;
		default:
			canvas.drawCircle(x, y, w, this.paint);
			break;
		}
		dirty.union(x - w, y - w, x + w, y + w);
	}

	/**
	 * The returned rectangle is the shared resultRect, so its contents are overwritten by the next
	 * call.
	 */
	public final RectF drawSegment(final StrokeCanvas canvas, final float newX,
			final float newY, final float newWidth) {
		final RectF result = this.resultRect;
		result.setEmpty();

		if (this.lastWidth < 0.0f) {
			stamp(canvas, newX, newY, newWidth, result);
		} else {
			float xfrom = lastX;
			float yfrom = lastY;
			float xto = newX;
			float yto = newY;
			float x = 0.0f;
			this.segmentLength = (float) Math.sqrt((xto - xfrom)
					* (xto - xfrom) + (yto - yfrom) * (yto - yfrom));
			// The loop runs while x <= segmentLength. A zero-length segment still stamps once. A
			// length of 3.5 with w <= 16 stamps at x = 0, 1, 2 and 3.
			while (!(x > this.segmentLength)) {
				float pos = 0;
				// This guard avoids dividing zero by zero when the new point repeats the previous
				// one.
				if (x != 0.f) {
					pos = x / this.segmentLength;
				}
				float w = DrawView.lerp(this.lastWidth, newWidth, pos);
				float newXX = DrawView.lerp(xfrom, newX, pos);
				float newYY = DrawView.lerp(yfrom, newY, pos);
				stamp(canvas, newXX, newYY, w, result);
				// Wider brushes are stamped at larger steps.
				if (w <= 16.0f) {
					x += 1.0f;
				} else {
					// For example, w = 26 gives sqrt(0.1 * 100 + 1) ≈ 3.32 pixels per step.
					x += Math.sqrt(0.1f * Math.pow(w - 16.0f, 2.0) + 1.0);
				}
			}
		}

		// The new point becomes the start of the next segment.
		lastX = newX;
		lastY = newY;
		lastWidth = newWidth;

		return result;
	}
}
