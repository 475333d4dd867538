package com.lanrobex.mfconverter.render;

/** An entry of the metafile's object table. */
public interface GdiObject {
	/**
	 * Applies this entry to the context; Renderable entries select themselves into it.
	 */
	void render(RenderContext context);
}
