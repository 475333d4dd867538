/*
 * A HorizontalScrollView that holds a ScrollListener field, which onScrollChanged checks for null;
 * each scroll change is passed on to the superclass.
 */
package com.lanrobex.office.word.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class OliveHorizontalScrollView extends HorizontalScrollView
{

	private ScrollListener listener;

	public OliveHorizontalScrollView(Context context)
	{
		super(context);

	}

	public OliveHorizontalScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

	}

	public OliveHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle)
	{
		super(context, attrs, defStyle);

	}

	@Override
	public void onScrollChanged(int x, int y, int oldx, int oldy)
	{

		if (this.listener != null)
		{

		}

		// Keeps the platform's own scroll-change handling.
		super.onScrollChanged(x, y, oldx, oldy);
	}

}
