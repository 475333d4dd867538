package com.lanrobex.handwrite.stroke;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * What the brush stamps into: circles or squares drawn on content.
 */
public class StrokeCanvas {
	public Canvas content;

	public void drawRect(float left, float top, float right, float bottom, Paint paint) {
		// content must be set; draws use the canvas's own coordinates.
		content.drawRect(left, top, right, bottom, paint);
	}

	public void drawCircle(float x, float y, float radius, Paint paint) {
		content.drawCircle(x, y, radius, paint);
	}
}
