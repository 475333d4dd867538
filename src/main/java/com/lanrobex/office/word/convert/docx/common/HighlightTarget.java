package com.lanrobex.office.word.convert.docx.common;

import com.lanrobex.office.word.docmodel.properties.HighlightProperty;

/**
 * Receives the highlight colour read by HighlightHandler.
 */
public interface HighlightTarget {

	/**
	 * Called at most once per highlight element, and only when val is present.
	 */
	void setHighlight(final HighlightProperty highlightProperty);
}
