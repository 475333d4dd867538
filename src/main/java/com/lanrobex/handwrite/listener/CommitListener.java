package com.lanrobex.handwrite.listener;

import com.lanrobex.handwrite.model.HandwriteImage;

/**
 * Receives the written strokes, cropped, once the pad commits them.
 */
public interface CommitListener {
	/**
	 * The image's left and width give the span that holds ink.
	 */
	void onCommit(HandwriteImage image);
}
