package com.lanrobex.office.word;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

/**
 * Uses the no-argument Handler constructor, so it runs on the looper of the thread that creates
 * it, and that thread must have a looper. Message values other than 0 and 1 are ignored.
 */
final class IconRefreshHandler extends Handler {
	final WordEditor editor;

	IconRefreshHandler(final WordEditor editor) {
		super();
		this.editor = editor;
	}

	@Override
	public final void handleMessage(final Message message) {
		switch (message.what) {
		// Sets the bold, italic, underline and strike icons to their on or off drawables from the
		// editor flags. All four icons are reset on every message.
		case 0:
			if (this.editor.boldOn) {
				final Drawable boldOnDrawable = this.editor.getResources().getDrawable(DrawableIds.J);
				// setCompoundDrawables draws a drawable at its current bounds, so each icon is
				// given an iconSize square here or it would not be sized. The view ids 10, 11, 12
				// and 20 are the same numbers used as keys in ToolbarItemTable.
				boldOnDrawable.setBounds(0, 0, this.editor.iconSize, this.editor.iconSize);
				((TextView) this.editor.toolbarLayout.findViewById(10)).setCompoundDrawables(null,
						boldOnDrawable, null, null);
			} else {
				final Drawable boldOnDrawable = this.editor.getResources().getDrawable(DrawableIds.P);
				boldOnDrawable.setBounds(0, 0, this.editor.iconSize, this.editor.iconSize);
				((TextView) this.editor.toolbarLayout.findViewById(10)).setCompoundDrawables(null,
						boldOnDrawable, null, null);
			}

			if (this.editor.italicOn) {
				final Drawable italicOnDrawable = this.editor.getResources().getDrawable(DrawableIds.ac);
				italicOnDrawable.setBounds(0, 0, this.editor.iconSize, this.editor.iconSize);
				((TextView) this.editor.toolbarLayout.findViewById(11))
						.setCompoundDrawables(null, italicOnDrawable, null, null);
			} else {
				final Drawable italicOnDrawable = this.editor.getResources().getDrawable(DrawableIds.O);
				italicOnDrawable.setBounds(0, 0, this.editor.iconSize, this.editor.iconSize);
				((TextView) this.editor.toolbarLayout.findViewById(11))
						.setCompoundDrawables(null, italicOnDrawable, null, null);
			}

			if (this.editor.underlineOn) {
				final Drawable underOnDrawable = this.editor.getResources().getDrawable(DrawableIds.af);
				underOnDrawable.setBounds(0, 0, this.editor.iconSize, this.editor.iconSize);
				((TextView) this.editor.toolbarLayout.findViewById(12)).setCompoundDrawables(null,
						underOnDrawable, null, null);
			} else {
				final Drawable underOnDrawable = this.editor.getResources().getDrawable(DrawableIds.ae);
				underOnDrawable.setBounds(0, 0, this.editor.iconSize, this.editor.iconSize);
				((TextView) this.editor.toolbarLayout.findViewById(12)).setCompoundDrawables(null,
						underOnDrawable, null, null);
			}

			if (this.editor.strikeOn) {
				final Drawable strikeOnDrawable = this.editor.getResources().getDrawable(DrawableIds.B);
				strikeOnDrawable.setBounds(0, 0, this.editor.iconSize, this.editor.iconSize);
				((TextView) this.editor.toolbarLayout.findViewById(20)).setCompoundDrawables(null,
						strikeOnDrawable, null, null);
			} else {
				final Drawable strikeOnDrawable = this.editor.getResources().getDrawable(DrawableIds.c);
				strikeOnDrawable.setBounds(0, 0, this.editor.iconSize, this.editor.iconSize);
				((TextView) this.editor.toolbarLayout.findViewById(20)).setCompoundDrawables(null,
						strikeOnDrawable, null, null);
			}
			break;

		case 1:
			// The int cast truncates the position source's value.
			this.editor.getWordView().updatePosition((int) this.editor.positionSource.getDragOffset());
			break;
		}
	}
}
