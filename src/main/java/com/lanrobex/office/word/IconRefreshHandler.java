/*
 * Redraws the format toolbar icons and the view position on the UI thread. Code 0 picks an on or
 * off drawable for each of the four style flags. Code 1 moves the word view to the drag offset.
 * Other codes are ignored.
 */
package com.lanrobex.office.word;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

final class IconRefreshHandler extends Handler {
	final WordEditor editor;

	IconRefreshHandler(final WordEditor editor) {
		super();
		this.editor = editor;
	}

	@Override
	public final void handleMessage(final Message message) {
		switch (message.what) {
		case 0:
			if (this.editor.boldOn) {
				// setCompoundDrawables draws a drawable within its current bounds, so every icon
				// is set to iconSize by iconSize first; without bounds it would not show.
				final Drawable boldDrawable = this.editor.getResources().getDrawable(DrawableIds.boldIconOn);
				boldDrawable.setBounds(0, 0, this.editor.iconSize, this.editor.iconSize);
				((TextView) this.editor.toolbarLayout.findViewById(10)).setCompoundDrawables(null,
						boldDrawable, null, null);
			} else {
				final Drawable boldDrawable = this.editor.getResources().getDrawable(DrawableIds.boldIconOff);
				boldDrawable.setBounds(0, 0, this.editor.iconSize, this.editor.iconSize);
				((TextView) this.editor.toolbarLayout.findViewById(10)).setCompoundDrawables(null,
						boldDrawable, null, null);
			}

			// The view ids 10, 11, 12 and 20 are the same numbers used as keys in ToolbarItemTable
			// for these items.
			if (this.editor.italicOn) {
				final Drawable italicDrawable = this.editor.getResources().getDrawable(DrawableIds.italicIconOn);
				italicDrawable.setBounds(0, 0, this.editor.iconSize, this.editor.iconSize);
				((TextView) this.editor.toolbarLayout.findViewById(11))
						.setCompoundDrawables(null, italicDrawable, null, null);
			} else {
				final Drawable italicDrawable = this.editor.getResources().getDrawable(DrawableIds.italicIconOff);
				italicDrawable.setBounds(0, 0, this.editor.iconSize, this.editor.iconSize);
				((TextView) this.editor.toolbarLayout.findViewById(11))
						.setCompoundDrawables(null, italicDrawable, null, null);
			}

			if (this.editor.underlineOn) {
				final Drawable underlineDrawable = this.editor.getResources().getDrawable(DrawableIds.underlineIconOn);
				underlineDrawable.setBounds(0, 0, this.editor.iconSize, this.editor.iconSize);
				((TextView) this.editor.toolbarLayout.findViewById(12)).setCompoundDrawables(null,
						underlineDrawable, null, null);
			} else {
				final Drawable underlineDrawable = this.editor.getResources().getDrawable(DrawableIds.underlineIconOff);
				underlineDrawable.setBounds(0, 0, this.editor.iconSize, this.editor.iconSize);
				((TextView) this.editor.toolbarLayout.findViewById(12)).setCompoundDrawables(null,
						underlineDrawable, null, null);
			}

			// Each flag is checked on its own, so all four icons are redrawn on every code 0
			// message, whichever one changed.
			if (this.editor.strikeOn) {
				final Drawable strikeDrawable = this.editor.getResources().getDrawable(DrawableIds.strikeIconOn);
				strikeDrawable.setBounds(0, 0, this.editor.iconSize, this.editor.iconSize);
				((TextView) this.editor.toolbarLayout.findViewById(20)).setCompoundDrawables(null,
						strikeDrawable, null, null);
			} else {
				final Drawable strikeDrawable = this.editor.getResources().getDrawable(DrawableIds.strikeIconOff);
				strikeDrawable.setBounds(0, 0, this.editor.iconSize, this.editor.iconSize);
				((TextView) this.editor.toolbarLayout.findViewById(20)).setCompoundDrawables(null,
						strikeDrawable, null, null);
			}
			break;

		case 1:
			// The float drag offset is cut to an int, so 12.9 becomes 12.
			this.editor.getWordView().updatePosition((int) this.editor.positionSource.getDragOffset());
			break;
		}
	}
}
