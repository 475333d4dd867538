/*
 * Per-level store of paragraph properties with an enabled flag, used through LevelListener.
 */
package com.lanrobex.office.OOXML.drawing.shape.textstyle;

import com.lanrobex.office.OOXML.drawing.StyleProvider;

public interface ListStyleTarget extends StyleProvider {
	ParagraphProperties2 getLevel(int level);
	void setLevel(int level, ParagraphProperties2 p);
	boolean isEnabled();
}
