package com.lanrobex.handwrite.writer;

import android.graphics.Bitmap;

import com.lanrobex.handwrite.result.WritingResult;

/**
 * The view that handwriting is written into: it turns a written stroke into a picture of text size.
 */
public interface WritingView {
	void refreshWriting();

	void setStrokeHeight(int height);

	/**
	 * textSize sets the size of the returned picture.
	 */
	Bitmap createWritingBitmap(WritingResult result, int textSize);
}
