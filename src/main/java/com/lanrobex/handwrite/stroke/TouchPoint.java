package com.lanrobex.handwrite.stroke;

/**
 * One sample of a pointer: position, contact size, pressure, event time and tool type.
 */
public class TouchPoint {
	public float x;
	public float y;
	public float size;
	public float pressure;
	public long time;
	public int toolType;

	/**
	 * Overwrites every field, so one instance can be reused for each sample.
	 */
	public void set(float x, float y, float size, float pressure, long time, int toolType) {
		this.x = x;
		this.y = y;
		this.size = size;
		this.pressure = pressure;
		this.time = time;
		this.toolType = toolType;
	}
}
