package com.lanrobex.mfconverter.emf.objects.text;

import android.graphics.Point;
import android.graphics.Rect;

/** A piece of text to draw: its bytes, decoded text, position and an optional box to fit. */
public interface TextRecord {
	byte[] getBytes();
	String getText();
	/**
	 * Lets a handler store the text it decoded from getBytes.
	 */
	void setText(String text);
	Point getPosition();
	Rect getBounds();
	/** True when the text must be shrunk to fit the width of its box. */
	boolean needsFit();
}
