/*
 * Wraps the platform ScaleGestureDetector behind a version check. On releases before FROYO no
 * detector is built, handleTouch consumes nothing, and the factor and focus read as 0. Callers
 * feed each touch event to handleTouch, and the callback reads the current values back through the
 * getters during its events.
 */
package com.lanrobex.office.word.gesture;

import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public final class PinchZoomDetector {
	private ScaleGestureDetector scaleDetector;

	public PinchZoomDetector(Context context, PinchCallback pinchHandler) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			this.scaleDetector = new ScaleGestureDetector(context, new PinchScaleListener(this, pinchHandler));
		}
	}

	public final boolean handleTouch(MotionEvent event) {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO ? false : this.scaleDetector.onTouchEvent(event);
	}

	public final float getScaleFactor() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO ? 0.0f : this.scaleDetector.getScaleFactor();
	}

	public final float getFocusX() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO ? 0.0f : this.scaleDetector.getFocusX();
	}

	public final float getFocusY() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO ? 0.0f : this.scaleDetector.getFocusY();
	}
}
