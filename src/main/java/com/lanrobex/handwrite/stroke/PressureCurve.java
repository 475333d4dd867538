package com.lanrobex.handwrite.stroke;

import android.content.Context;

/**
 * Maps the pressure of a finger (pressure plus contact size) to the 0..1 range that the pen width
 * is interpolated over.
 */
public class PressureCurve {
	public PressureCurve(Context context) {
	}

	public float apply(float pressure) {
		// Clamps only: 1.4 gives 1 and -0.2 gives 0.
		return Math.max(0f, Math.min(1f, pressure));
	}
}
