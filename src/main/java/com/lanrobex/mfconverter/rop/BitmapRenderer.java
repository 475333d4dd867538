package com.lanrobex.mfconverter.rop;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.lanrobex.mfconverter.emf.enums.Rop3Enum;

/**
 * Draws a bit-block transfer onto the canvas in logical units. The raster operations that the
 * RasterOp classes cover combine the target's pixels, the source and the pattern (the brush)
 * pixel by pixel; the others without a source fill with their colour, and those with one copy it.
 */
public final class BitmapRenderer {

	/** The RasterOp of rop, or null for one that no class covers or that reads a missing source. */
	static RasterOp rasterOp(Rop3Enum rop, boolean withSource) {
		// Only the cases listed get a RasterOp; those that read the source need withSource, or
		// render falls back to its plain fill or copy.
		switch (rop) {
		case DSTINVERT:
			return new DstInvert();
		case NOTPATTERN:
			return new NotPattern();
		case SRCCOPY:
			return withSource ? new SrcCopy() : null;
		case SRCAND:
			return withSource ? new AndRop() : null;
		case SRCPAINT:
			return withSource ? new OrRop() : null;
		case NOTSRCCOPY:
			return withSource ? new NotSource() : null;
		case SRCERASE:
			return withSource ? new NotDstAndSrc() : null;
		default:
			return null;
		}
	}

	public void render(Bitmap source, Canvas canvas, Paint brush, Bitmap target, int xSrc, int ySrc, int wSrc,
			int hSrc, int x, int y, int width, int height, Rop3Enum rop) {
		// D leaves the destination as it is, so nothing is drawn.
		if (canvas == null || rop == Rop3Enum.D) {
			return;
		}
		RectF dst = new RectF(x, y, x + width, y + height);
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		// A zero source width or height draws the whole source bitmap.
		Rect src = wSrc != 0 && hSrc != 0 ? new Rect(xSrc, ySrc, xSrc + wSrc, ySrc + hSrc) : null;
		RasterOp op = rasterOp(rop, source != null);
		// Combining needs the target's pixels; without a target these operations fall back to the
		// fill or copy below.
		if (op != null && target != null) {
			combine(op, source, src, dst, canvas, target, brush);
			return;
		}
		if (source == null) {
			// Without a source only black, white and the brush are filled; PATCOPY with no brush
			// draws nothing.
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
		// Every other operation with a source is drawn as a plain copy.
		canvas.drawBitmap(source, src, dst, paint);
	}

	/**
	 * Draws op over the target's pixels under dst: the source and the brush are drawn into layers
	 * of those pixels, the source's alpha is the coverage, and the result goes back through the
	 * clip. Pixels not drawn yet are the white of the page.
	 */
	private static void combine(RasterOp op, Bitmap source, Rect src, RectF dst, Canvas canvas, Bitmap target,
			Paint brush) {
		Matrix m = canvas.getMatrix();
		RectF device = new RectF();
		// The destination in device pixels, rounded outward and cut to the target; a box wholly
		// outside draws nothing.
		m.mapRect(device, dst);
		Rect r = new Rect();
		device.roundOut(r);
		if (!r.intersect(0, 0, target.getWidth(), target.getHeight())) {
			return;
		}
		int w = r.width();
		int h = r.height();
		int[] d = new int[w * h];
		int[] s = new int[w * h];
		int[] p = new int[w * h];
		Bitmap layer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(layer);
		// Shifts drawing so the w by h layer starts at r's top-left corner.
		m.postTranslate(-r.left, -r.top);
		c.setMatrix(m);
		// The brush is drawn first and its pixels kept as the pattern, then the layer is cleared
		// for the source; with no brush p stays all zero.
		if (brush != null) {
			c.drawRect(dst, brush);
			layer.getPixels(p, 0, w, 0, 0, w, h);
			layer.eraseColor(Color.TRANSPARENT);
		}
		if (source != null) {
			c.drawBitmap(source, src, dst, new Paint(Paint.FILTER_BITMAP_FLAG));
		} else {
			// Without a source, the default opaque black paint gives full coverage.
			c.drawRect(dst, new Paint());
		}
		layer.getPixels(s, 0, w, 0, 0, w, h);
		target.getPixels(d, 0, w, r.left, r.top, w, h);
		for (int i = 0; i < d.length; i++) {
			// Transparent target pixels count as the white page.
			int di = Color.alpha(d[i]) == 0 ? Color.WHITE : d[i];
			// RGB comes from op; alpha is the source's coverage, so pixels the source missed are
			// transparent and leave the target unchanged when drawn back.
			d[i] = op.apply(di, s[i], p[i]) & 0xFFFFFF | s[i] & 0xFF000000;
		}
		layer.setPixels(d, 0, w, 0, 0, w, h);
		canvas.save();
		// The layer is already in device pixels, so drawing uses the identity matrix; the canvas
		// clip still applies.
		canvas.setMatrix(null);
		canvas.drawBitmap(layer, r.left, r.top, null);
		canvas.restore();
		layer.recycle();
	}
}
