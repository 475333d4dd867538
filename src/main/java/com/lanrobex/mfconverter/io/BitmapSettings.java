/*
 * Groups the Bitmap.Config, scale factor and opacity flag a document receives.
 */
package com.lanrobex.mfconverter.io;

import android.graphics.Bitmap;

public interface BitmapSettings {
	Bitmap.Config getConfig(); 
	float getScale();
	boolean isOpaque();
}
