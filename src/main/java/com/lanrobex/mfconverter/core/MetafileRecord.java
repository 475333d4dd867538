package com.lanrobex.mfconverter.core;

import com.lanrobex.mfconverter.render.RenderContext;

/** One record of a metafile; the type is the record id of the EMF or WMF specification. */
public abstract class MetafileRecord {
	/**
	 * Set once in the constructor; getType is final, so subclasses cannot report another id.
	 */
	private final int type;

	protected MetafileRecord(int type) {
		this.type = type;
	}

	public final int getType() {
		return type;
	}

	/** Plays the record; records that only carry data draw nothing. */
	public void render(RenderContext context) {
	}
}
