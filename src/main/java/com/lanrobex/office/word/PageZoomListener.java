/*
 * Turns pinch gestures into zoom and scroll changes on a PageView. onScaleBegin must run first: it
 * records the screen focus and the matching unscaled document point, which onScale then keeps
 * under the moving focus while clamping the scale.
 */
package com.lanrobex.office.word;

import android.graphics.PointF;

import com.lanrobex.office.word.gesture.PinchCallback;
import com.lanrobex.office.word.gesture.PinchZoomDetector;

final class PageZoomListener implements PinchCallback {

	final PageView view;
	
	
	PageZoomListener(PageView view) {
		this.view = view;
	}

	@Override
	public final boolean onScale(PinchZoomDetector paramPinchZoomDetector) {

		float f1 = paramPinchZoomDetector.getScaleFactor();
		boolean bool;
		// Factor changes under 2% are ignored and leave scale and scroll untouched.
		if (Math.abs(f1 - 1.0F) >= 0.02D) {

			// Clamped between view width / maxWidth and 3; a width of 1080 with maxWidth 2160
			// gives a floor of 0.5.
			float f2 = this.view.scale * f1;
			if (f2 > 3.0F)
				f2 = 3.0F;
			else if (f2 < (float) this.view.getWidth() / this.view.maxWidth)
				f2 = (float) this.view.getWidth() / this.view.maxWidth;
			this.view.scale = f2;
			float f3 = this.view.documentTapPoint.x * this.view.scale;
			float f4 = this.view.documentTapPoint.y * this.view.scale;
			float f5 = paramPinchZoomDetector.getFocusX()
					- this.view.tapPoint.x;
			float f6 = paramPinchZoomDetector.getFocusY()
					- this.view.tapPoint.y;
			// The tap point cancels out, leaving scroll = document point * scale - current focus,
			// so the point first touched stays under the fingers.
			this.view.scrollTo((int) (f3 - this.view.tapPoint.x - f5),
					(int) (f4 - this.view.tapPoint.y - f6));
			this.view.invalidate();
			bool = true;

		} else {

			bool = false;
		}
		return bool;
	}

	@Override
	public final boolean onScaleBegin(
			PinchZoomDetector paramPinchZoomDetector) {

		boolean bool;
		if (paramPinchZoomDetector != null) {

			this.view.tapPoint = new PointF(paramPinchZoomDetector.getFocusX(),
					paramPinchZoomDetector.getFocusY());
			// Converts the screen focus to unscaled document coordinates using the current scroll
			// and scale.
			this.view.documentTapPoint = new PointF(
					(this.view.getScrollX() + this.view.tapPoint.x)
							/ this.view.scale,
					(this.view.getScrollY() + this.view.tapPoint.y)
							/ this.view.scale);
			bool = true;

		} else {

			bool = false;
		}
		return bool;
	}
}
