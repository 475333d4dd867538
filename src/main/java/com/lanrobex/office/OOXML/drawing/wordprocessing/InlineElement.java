package com.lanrobex.office.OOXML.drawing.wordprocessing;

/**
 * Reads wp:inline. An inline drawing has no offset of its own: position is 0.
 */
public class InlineElement extends GraphicFrameElement {
	private final InlineListener listener;

	public InlineElement(InlineListener listener) {
		super("inline");
		this.listener = listener;
	}

	@Override
	protected final void onFrame() {
		// An inline drawing always reports position 0.
		listener.onInline(imageId, width, height, 0);
	}
}
