/*
 * A LinearLayout toolbar that fades in and out over 500 ms and consumes touches, so they do not
 * reach views beneath it. Its content comes from a layout named in its XML attributes or passed
 * later to inflateLayout. ActivityWithToolbar shows and hides it.
 */
package com.lanrobex.office.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import com.lanrobex.office.resourceids.AttrIds;

public class PopupToolbar extends LinearLayout {
	/**
	 * @see android.view.View#View(Context)
	 */
	public PopupToolbar(Context context) {
		this(context, null);
	}

	/**
	 * @see android.view.View#View(Context,AttributeSet)
	 */
	public PopupToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(false);
		// Index 0 of the styleable array holds the layout to inflate. A value of 0 means none was
		// given, and inflation is skipped.
		TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.styleableAttrs);
		int layoutId = a.getResourceId(0, 0);
		a.recycle();
		if (layoutId != 0) {
			((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutId, this, true);
		}
	}

	/**
	 * Appends the layout's views as children after any views already inflated.
	 */
	public final void inflateLayout(int layoutId) {
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(layoutId, this, true);
	}

	/**
	 * The alpha animation starts and the new visibility is set straight away, without waiting for
	 * the animation to end.
	 */
	private void animateVisibility(int visibility, float fromAlpha, float toAlpha) {
		final AlphaAnimation animation = new AlphaAnimation(fromAlpha, toAlpha);
		animation.setDuration(500);
		startAnimation(animation);
		setVisibility(visibility);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		/*
		 * Consumes the event so that it does not reach the parent.
		 */
		return true;
	}

	public final void show() {
		animateVisibility(VISIBLE, 0, 1);
	}

	public final void hide() {
		animateVisibility(GONE, 1, 0);
	}
}
