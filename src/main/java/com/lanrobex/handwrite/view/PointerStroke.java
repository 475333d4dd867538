/*
 * Gathers one pointer's touch points and sends them through a PointFilter, which calls back
 * onPoint with filtered points. onPoint turns the point's pressure into a brush width and draws a
 * segment from the previous point into the view's buffer. reset ends the stroke so the next point
 * starts a new one.
 */
package com.lanrobex.handwrite.view;

import android.graphics.RectF;
import android.view.MotionEvent;

import com.lanrobex.handwrite.stroke.PointFilter;
import com.lanrobex.handwrite.stroke.StrokeSink;
import com.lanrobex.handwrite.stroke.TouchPoint;

final class PointerStroke implements StrokeSink {

	private PointFilter pointFilter;
	private BrushRenderer renderer;
	final DrawView view;
	private float lastPressure;
	private int lastToolType;

	public PointerStroke(final DrawView view) {
		this.view = view;
		this.lastPressure = -1.0f;
		this.lastToolType = MotionEvent.TOOL_TYPE_UNKNOWN;
		this.pointFilter = new PointFilter(this);
		this.renderer = new BrushRenderer(view);
	}

	@Override
	public final void onPoint(final TouchPoint point) {
		// Stylus pressure is used as reported; other tools are mapped through the view's pressure
		// curve.
		float pressure = (point.toolType == MotionEvent.TOOL_TYPE_STYLUS) ? point.pressure
				: view.pressureCurve.apply(point.pressure);
		// The width is lerp(minWidth, maxWidth, pressure^exponent). With the defaults, pressure 1
		// gives 9.
		float translate = DrawView.lerp(view.minWidth, view.maxWidth,
				(float) Math.pow(pressure, view.pressureExponent));

		final RectF dirty = this.renderer.drawSegment(view.buffer, point.x,
				point.y, translate);
		dirty.roundOut(view.invalidRect);
		view.invalidRect.inset(-4, -4);
		view.invalidate();
	}

	public final void setMode(int mode) {
		this.renderer.setMode(mode);
	}

	/**
	 * Resetting the filter and the renderer together means the next point neither joins the old
	 * stroke nor interpolates from it.
	 */
	public final void reset() {
		this.lastPressure = -1.0f;
		this.pointFilter.reset();
		this.renderer.reset();
	}

	public final void addPoint(final TouchPoint point) {
		pointFilter.add(point);
		this.lastPressure = point.pressure;
		this.lastToolType = point.toolType;
	}
}
