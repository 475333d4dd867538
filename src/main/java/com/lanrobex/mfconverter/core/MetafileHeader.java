package com.lanrobex.mfconverter.core;

import android.graphics.Rect;

/** The header of a metafile. */
public interface MetafileHeader {
	/** Size of the picture in pixels; empty when the file does not give it. */
	Rect getBounds();

	/** The picture rectangle in the units the records draw in before any mapping; may be null. */
	Rect getFrame();

	/**
	 * The format version number the header holds.
	 */
	int getVersion();
}
