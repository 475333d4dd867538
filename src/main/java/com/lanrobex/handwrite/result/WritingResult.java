package com.lanrobex.handwrite.result;

import android.graphics.Bitmap;

/**
 * A written stroke: its bitmap and the horizontal span (left, width) that holds ink.
 */
public class WritingResult {
	public Bitmap bitmap;
	/**
	 * Both default to 0, an empty span.
	 */
	public int left;
	public int width;
}
