package com.lanrobex.mfconverter.rop;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.lanrobex.mfconverter.emf.enums.Rop3Enum;

/**
 * Draws a bit-block transfer onto the canvas in logical units. The raster operations that
 * read the destination are drawn with the blend mode that gives the same result for black and
 * white pixels (SRCAND multiplies, SRCPAINT lightens).
 */
public final class BitmapRenderer {

	public void render(Bitmap source, Canvas canvas, Paint brush, Paint pen, int xSrc, int ySrc, int wSrc,
			int hSrc, int x, int y, int width, int height, Rop3Enum rop) {
		if (canvas == null || rop == Rop3Enum.D) {
			return;
		}
		RectF dst = new RectF(x, y, x + width, y + height);
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		if (source == null) {
			switch (rop) {
			case BLACKNESS:
				paint.setColor(Color.BLACK);
				break;
			case WHITENESS:
				paint.setColor(Color.WHITE);
				break;
			case PATCOPY:
				if (brush == null) {
					return;
				}
				paint.set(brush);
				paint.setStyle(Paint.Style.FILL);
				break;
			default:
				Log.w("RENDER", "raster operation without source not drawn: " + rop);
				return;
			}
			canvas.drawRect(dst, paint);
			return;
		}
		Rect src = wSrc != 0 && hSrc != 0 ? new Rect(xSrc, ySrc, xSrc + wSrc, ySrc + hSrc) : null;
		switch (rop) {
		case SRCAND:
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
			break;
		case SRCPAINT:
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN));
			break;
		case NOTSRCCOPY:
			paint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[] {
					-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0 })));
			break;
		default:
			break;
		}
		canvas.drawBitmap(source, src, dst, paint);
	}
}
