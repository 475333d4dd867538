package com.lanrobex.office.word.view.format;

/**
 * Callback that receives a progress value and a current value.
 */
public interface LayoutListener {
	public void onProgress(int progress, int current);
}
