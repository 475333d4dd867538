package com.lanrobex.handwrite.stroke;

/**
 * Smooths a stroke: each point is moved half-way from the last smoothed point towards the new
 * sample, and the first point after a reset is passed on as it is.
 */
public class PointFilter {
	private final StrokeSink sink;
	/**
	 * A single reused instance: the sink gets the same object every time and must copy it to keep
	 * a value.
	 */
	private final TouchPoint smoothed = new TouchPoint();
	private boolean started;

	public PointFilter(StrokeSink sink) {
		this.sink = sink;
	}

	public void add(TouchPoint point) {
		if (!started) {
			smoothed.set(point.x, point.y, point.size, point.pressure, point.time, point.toolType);
			started = true;
		} else {
			// Each step halves the distance to the sample. From x=0, samples at 10 give 5, then
			// 7.5.
			smoothed.set((smoothed.x + point.x) / 2, (smoothed.y + point.y) / 2,
					(smoothed.size + point.size) / 2, (smoothed.pressure + point.pressure) / 2,
					point.time, point.toolType);
		}
		sink.onPoint(smoothed);
	}

	/**
	 * Call between strokes, so the next stroke does not start averaged toward the end of the last
	 * one.
	 */
	public void reset() {
		started = false;
	}
}
