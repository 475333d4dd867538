/*
 * Check box with three states: 0 unchecked, 1 checked, and 2 drawn as checked with a nine-patch
 * overlay on top. toggle moves from 0 to 1, or from 0 to 2 once setState(2) has been called, then
 * from 2 to 1 and from 1 back to 0. setState jumps to any state directly. Both paths keep the
 * inherited checked flag true for every state except 0.
 */
package com.lanrobex.customUi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.lanrobex.office.resourceids.DrawableIds;

public class ThreeStateCheckBox extends CheckBox {
	private NinePatch ninePatch;
	private boolean indeterminateEnabled;
	private boolean uncheckAllowed;
	private StateListener stateListener;
	/**
	 * The value is 0, 1 or 2, and it must change together with the inherited checked flag because
	 * isChecked reads only this field.
	 */
	private int state;
	
	public static final int[] STATE_COLORS = { 0xBB000000, 0xFF000000 };
	
	private void loadNinePatch() {
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.indeterminateOverlay);
		byte[] chunk = bitmap.getNinePatchChunk();
		ninePatch = new NinePatch(bitmap, chunk, null);
	}
	
	public ThreeStateCheckBox(Context context) {
		super(context);
		ninePatch = null;
		indeterminateEnabled = false;
		uncheckAllowed = true;
		stateListener = null;
		state = 0;
		setChecked(false);
		loadNinePatch();
	}

	public ThreeStateCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		ninePatch = null;
		indeterminateEnabled = false;
		uncheckAllowed = true;
		stateListener = null;
		state = 0;
		setChecked(false);
		loadNinePatch();
	}

	private void notifyListener() {
		if (stateListener != null) {
			// StateListener declares no callback, so nothing is invoked
			StateListener listener = stateListener;
			int currentState = state;
		}
	}

	public final int getState() {
		return state;
	}

	@Override
	public boolean isChecked() {
		return state == 1 || state == 2;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (state == 2 && ninePatch != null) {
			Rect rect = new Rect();
			this.getDrawingRect(rect);
			// Widens the overlay past the drawing rect by a twentieth of its width on each side; a
			// rect 40 pixels wide grows to 44.
			int d = rect.width() / 20;
			rect.left -= d;
			rect.right +=d;
			ninePatch.draw(canvas, rect);
		}
	}

	public final void setState(int state) {
		// Once state 2 has been set, later toggles from 0 go to 2.
		if (state == 2)
			indeterminateEnabled = true;
		this.state = state;
		if (this.state != 0)
			super.setChecked(true);
		else
			super.setChecked(false);
		invalidate();
	}

	@Override
	public void toggle() {
		if (state == 0) {
			if (indeterminateEnabled)
				state = 2;
			else
				state = 1;
			super.toggle();
			notifyListener();
		} else {
			if (state == 2) {
				// No super.toggle here because the inherited flag is already checked; only the
				// overlay needs redrawing.
				state = 1;
				invalidate();
				notifyListener();
			} else {
				if (!uncheckAllowed)
					return;
				state = 0;
				super.toggle();
				notifyListener();
			}
		}
	}
}
