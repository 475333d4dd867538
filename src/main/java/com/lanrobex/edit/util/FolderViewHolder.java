/*
 * Caches one row's child views so FolderAdapter can refill a recycled row without looking them up
 * again.
 */
package com.lanrobex.edit.util;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class FolderViewHolder {

	ImageView iconView;
	LinearLayout rowView;
	TextView subtitleView;
	TextView titleView;

	final FolderAdapter owner;

	FolderViewHolder(FolderAdapter owner) {
		this.owner = owner;
	}

}
