package com.lanrobex.handwrite.stroke;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The strokes written since the last commit, in a bitmap of the pad's size. content is null once
 * the bitmap is recycled.
 */
public class StrokeBuffer extends StrokeCanvas {
	public Bitmap bitmap;

	public StrokeBuffer(int width, int height, Bitmap.Config config) {
		bitmap = Bitmap.createBitmap(width, height, config);
		// content draws straight into bitmap, which has the size and config given.
		content = new Canvas(bitmap);
	}

	public void draw(Canvas canvas, Paint paint) {
		canvas.drawBitmap(bitmap, 0, 0, paint);
	}

	public void recycle() {
		// content is cleared before the bitmap is recycled, so a later StrokeCanvas draw ends on
		// null.
		content = null;
		bitmap.recycle();
	}

	public int width() {
		return bitmap.getWidth();
	}

	public int height() {
		return bitmap.getHeight();
	}
}
