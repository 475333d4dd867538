/*
 * Pinch gesture callback; both methods receive the PinchZoomDetector wrapper, not the platform
 * detector.
 */
package com.lanrobex.office.word.gesture;

public interface PinchCallback {
	boolean onScaleBegin(PinchZoomDetector detector);

	boolean onScale(PinchZoomDetector detector);
}
