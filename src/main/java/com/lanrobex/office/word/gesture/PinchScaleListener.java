/*
 * Adapts the platform scale listener to PinchCallback. Begin and scale events are forwarded with
 * the PinchZoomDetector wrapper, so callbacks read focus and factor through the wrapper's getters.
 * The callback's return values go back to the platform detector unchanged.
 */
package com.lanrobex.office.word.gesture;

import android.view.ScaleGestureDetector;

final class PinchScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
	final PinchZoomDetector pinchHandler;

	private final PinchCallback callback;

	PinchScaleListener(PinchZoomDetector pinchHandler, PinchCallback callback) {
		this.pinchHandler = pinchHandler;
		this.callback = callback;
	}

	@Override
	public final void onScaleEnd(ScaleGestureDetector detector) {
		// Nothing to do when the gesture ends.
	}

	@Override
	public final boolean onScaleBegin(ScaleGestureDetector detector) {
		return this.callback.onScaleBegin(this.pinchHandler);
	}

	@Override
	public final boolean onScale(ScaleGestureDetector detector) {
		return this.callback.onScale(this.pinchHandler);
	}
}
