package com.lanrobex.mfconverter.emf.objects;

import android.graphics.Point;
import android.graphics.Rect;

import com.lanrobex.mfconverter.emf.objects.text.TextRecord;

/** Text of a TEXTOUT or EXTTEXTOUT record. */
public final class TextObject implements TextRecord {
	private Point position;
	private byte[] bytes;
	/**
	 * Kept apart from bytes; both can be set, and TextHandler prefers the text.
	 */
	private String text;
	private Rect bounds;

	public void setPosition(Point position) {
		this.position = position;
	}

	@Override
	public Point getPosition() {
		return position;
	}

	/**
	 * Raw bytes only; getText stays null until setText(String) is called.
	 */
	public void setText(byte[] bytes) {
		this.bytes = bytes;
	}

	@Override
	public void setText(String text) {
		this.text = text;
	}

	@Override
	public byte[] getBytes() {
		return bytes;
	}

	@Override
	public String getText() {
		return text;
	}

	/** A box the text is clipped to; the text is shrunk to fit its width. */
	public void setBounds(Rect bounds) {
		this.bounds = bounds;
	}

	@Override
	public Rect getBounds() {
		return bounds;
	}

	@Override
	public boolean needsFit() {
		// A box of any size, even an empty one, turns fitting on.
		return bounds != null;
	}
}
