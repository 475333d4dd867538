/*
 * Holds an int value that must lie between 0 and a limit of 1000 fixed in the constructor;
 * setValue stores the value and then calls the subclass hook onValueChanged on every change.
 */
package com.lanrobex.buffer;

/**
 * Implementation of a nominal value inside a range.
 */
public abstract class BoundedValue {

	private int limit, capacity, start, value;

	public BoundedValue() {
		this.limit = 1000;
		this.start = 0;
		this.value = 0;
		this.capacity = this.limit - this.start;
	}

	public final void setValue(final int value) {
		// The range check is an assert, so it only runs when the JVM has assertions enabled.
		assert (value >= 0 && value <= this.limit);
		this.value = value;
		final int start = this.start;
		final int capacity = this.capacity;
		final int limit = this.limit;
		onValueChanged();
	}

	protected abstract void onValueChanged();
}
