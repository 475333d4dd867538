/*
 * Holds an int and a flag set by setValue; until then getValue returns 0 and isAssigned returns
 * false.
 */
package com.lanrobex.office.parts;

public final class IntSlot {
	protected boolean assigned = false;;
	private int value;

	public final int getValue() {
		return value;
	}

	public final boolean isAssigned() {
		return assigned;
	}

	/**
	 * 设置整数值。
	 * 
	 * @param value 整数值
	 */
	public final void setValue(int value) {
		assigned = true;
		this.value = value;
	}
}
