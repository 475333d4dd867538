package com.lanrobex.handwrite.stroke;

/**
 * Receives the points of a stroke after filtering.
 */
public interface StrokeSink {
	/**
	 * PointFilter passes the same instance each time; copy it to keep it.
	 */
	void onPoint(TouchPoint point);
}
