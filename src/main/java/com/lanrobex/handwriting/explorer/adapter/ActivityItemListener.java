package com.lanrobex.handwriting.explorer.adapter;

import android.widget.CompoundButton;

import com.lanrobex.handwriting.explorer.FileHelper;
import com.lanrobex.handwriting.explorer.panel.BaseActivity;

import java.io.File;

/**
 * Activity CheckBox Event
 */
final class ActivityItemListener implements CompoundButton.OnCheckedChangeListener {
	/**
	 * The adapter
	 */
	final ActivitySelectAdapter owner;
	/**
	 * The location of Item
	 */
	private final int position;

	/**
	 * Construct function
	 * @param owner The ActivitySelectAdapter
	 * @param position The location of current item
	 */
	ActivityItemListener(ActivitySelectAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// The context must be a BaseActivity or the cast below throws. The activity is told only
		// after FileHelper has updated the starred set.
		if (isChecked) {
			FileHelper.addStarredFile((File) owner.items.get(position));
		} else {
			FileHelper.removeStarredFile((File) owner.items.get(position));
		}
		((BaseActivity) owner.context).onStarredChanged();

	}
}
