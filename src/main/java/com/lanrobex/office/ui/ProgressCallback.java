/*
 * Progress hooks for loaders; the base versions do nothing, so subclasses override only what they
 * need.
 */
package com.lanrobex.office.ui;

public abstract class ProgressCallback {
	private int maxProgress = 100;

	public void showProgress() {
	}

	public void hideProgress() {
	}
}
