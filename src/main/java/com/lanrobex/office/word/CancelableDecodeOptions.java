/*
 * Adapts BitmapFactory.Options to the metafile renderer's config type: isOpaque reports the
 * wrapped options' mCancel flag, and the application instance goes to the base constructor.
 */
package com.lanrobex.office.word;

import android.graphics.BitmapFactory;

import com.lanrobex.OliveOfficeApp;
import com.lanrobex.mfconverter.AndroidRenderConfig;

final class CancelableDecodeOptions extends AndroidRenderConfig {
	
	private BitmapFactory.Options options;
	
	@Override
	public final boolean isOpaque() {
		return this.options.mCancel;
	}
	
	public CancelableDecodeOptions(BitmapFactory.Options paramOptions) {
		super(OliveOfficeApp.getInstance());
		this.options = paramOptions;
	}
}
