/*
 * Hands the drawn bitmap to the view's commit listener. The image is cropped horizontally to the
 * touched x range plus margins. Afterwards the buffer is replaced with a blank one, and the range
 * is reset so the next strokes measure it again.
 */
package com.lanrobex.handwrite.view;

import android.graphics.Bitmap;
import android.graphics.Paint;

import com.lanrobex.handwrite.listener.CommitListener;
import com.lanrobex.handwrite.model.HandwriteImage;
import com.lanrobex.handwrite.stroke.StrokeBuffer;

final class CommitStrokeRunnable implements Runnable {
	final DrawView view;

	CommitStrokeRunnable(final DrawView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		HandwriteImage image = new HandwriteImage(this.view.buffer.bitmap);
		// The crop starts 50 pixels left of the leftmost touch, clamped at 0.
		image.left = (int) (view.minX - 50);
		if (image.left < 0) {
			image.left = 0;
		}
		// With minX 120 and maxX 300: left = 70 and width = 330, so the crop ends 100 pixels right
		// of maxX.
		image.width = (int) (view.maxX + 100 - image.left);
		// If the crop would run past the bitmap, it is shortened to end at the bitmap's right
		// edge.
		if (image.bitmap.getWidth() < image.width
				|| image.bitmap.getWidth() < image.left + image.width) {
			image.width = image.bitmap.getWidth() - image.left;
		}
		CommitListener commitListener = this.view.commitListener;
		int clipTop = this.view.getTop();
		int clipBottom = this.view.getBottom();
		Paint paint = this.view.strokePaint;
		commitListener.onCommit(image);
		this.view.invalidate();
		// The old buffer is recycled only after onCommit returns. A blank buffer at the view's
		// current size replaces it.
		this.view.buffer.recycle();
		this.view.buffer = new StrokeBuffer(this.view.width, this.view.height,
				Bitmap.Config.ARGB_8888);
		// The range is inverted (min at the view width, max at 0), so the first later touch sets
		// both bounds.
		view.minX = view.width;
		view.maxX = 0;
	}
}
