package com.lanrobex.handwrite.model;

import android.graphics.Bitmap;

import com.lanrobex.handwrite.result.WritingResult;

/**
 * The committed strokes of a pad: a WritingResult over the pad's bitmap.
 */
public class HandwriteImage extends WritingResult {
	public HandwriteImage(Bitmap bitmap) {
		// left and width stay 0 until the caller sets them.
		this.bitmap = bitmap;
	}
}
