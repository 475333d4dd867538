package com.lanrobex.handwrite.writer;

/**
 * The editing view beside the handwriting panel: its input and selection are refreshed when
 * writing is inserted.
 */
public interface WritingHost {
	void restartInput();

	void showSelectionHandles();
}
