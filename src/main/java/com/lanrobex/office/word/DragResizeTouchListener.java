/*
 * Handles touches on the handwrite toggle only: dragging resizes the handwriting panel, and a
 * short touch counts as a click.
 */
package com.lanrobex.office.word;

import android.view.MotionEvent;
import android.view.View;

final class DragResizeTouchListener implements View.OnTouchListener {
	final WordEditor editor;

	DragResizeTouchListener(final WordEditor editor) {
		this.editor = editor;
		this.tapEnabled = true;
		this.touchSlop = 8;
		this.tapped = false;
	}

	/** Maximum movement, in pixels, for a touch to still count as a tap. */
	int touchSlop;

	private float lastY;

	@Override
	public final boolean onTouch(final View view, final MotionEvent eventyDude) {
		final boolean consumed;

		// Touches on any other view return false, leaving them to other handlers.
		if (view == this.editor.getHandwriteToggle()) {
			consumed = true;
			final float x = eventyDude.getRawX();
			final float y = eventyDude.getRawY();
			switch (eventyDude.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The panel may grow to 70% of the word view's height; a 1000-pixel view gives
				// 700.
				this.editor.handwriteHelper.setMaxHeight((int) (this.editor.getWordView().getHeight() * 0.7));
				// In two-panel mode the starting height is the sum of both drawing views.
				if (this.editor.handwriteHelper.isDoublePanel()) {
					this.editor.handwriteHelper.setPanelHeight(this.editor.getTopDrawView().getHeight()
							+ this.editor.getBottomDrawView().getHeight());
				} else {
					this.editor.handwriteHelper.setPanelHeight(this.editor.getTopDrawView().getHeight());
				}
				this.lastY = y;
				this.downX = x;
				this.downY = y;
				this.tapEnabled = true;
				this.tapped = false;
				this.editor.getHandwriteToggle().setPressed(true);

				break;
			case MotionEvent.ACTION_UP:

				// A tap needs movement under touchSlop on both axes. Down at (100,200) and up at
				// (105,206) moves 5 and 6, both under 8, so it is a tap.
				if (Math.abs(this.downX - x) < this.touchSlop && Math.abs(this.downY - y) < this.touchSlop) {
					this.tapped = true;
				}

				this.editor.getHandwriteToggle().setPressed(false);

				break;
			case MotionEvent.ACTION_MOVE:
				if (this.editor.handwriteMode) {
					// lastY - y is positive when the finger moves up. lastY advances only when
					// resizeBy accepts a step, so rejected movement adds up into the next step.
					if (this.editor.handwriteHelper.resizeBy(this.lastY - y)) {

						this.editor.handwriteHelper.updateLayout();

						final int left = this.editor.getHandwriteToggle().getLeft();
						final int top = this.editor.getHandwriteToggle().getTop();
						final int right = this.editor.getHandwriteToggle().getRight();
						final int bottom = this.editor.getHandwriteToggle().getBottom();

						// The new top is y + (top - lastY), which keeps the finger's offset from
						// the toggle's top. Left, right and bottom stay fixed.
						this.editor.getHandwriteToggle().layout(left, (int) (y + (top - this.lastY)), right, bottom);
						this.lastY = y;
						this.editor.getHandwriteToggle().requestLayout();
					}
					this.tapEnabled = false;
					this.tapped = false;
				}
				break;
			}
			// The click fires on the same event that set tapped, which happens only on ACTION_UP.
			if (this.tapped) {
				this.editor.getHandwriteToggle().performClick();
			}
		} else {
			consumed = false;
		}
		return consumed;
	}

	private float downX;

	private float downY;

	private boolean tapEnabled;

	private boolean tapped;
}
