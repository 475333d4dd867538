package com.lanrobex.mfconverter;

import android.app.Application;
import android.graphics.Bitmap;

import com.lanrobex.mfconverter.io.BitmapSettings;

/**
 * Render settings based on the display metrics of the application.
 */
public class AndroidRenderConfig implements BitmapSettings {

	/**
	 * The vertical screen density
	 */
	private float dpi;

	private Application application;

	public AndroidRenderConfig(Application application) {
		this.application = application;
		// The density is read once here, so later display changes are not seen.
		dpi = this.application.getResources().getDisplayMetrics().ydpi;
	}

	@Override
	public final float getScale() {
		// The scale is the vertical density in dots per inch.
		return dpi;
	}

	@Override
	public final Bitmap.Config getConfig() {
		return Bitmap.Config.ARGB_4444;
	}

	@Override
	public boolean isOpaque() {
		// Returning false keeps MetafileConverter.render() reading past the first record.
		return false;
	}

}
