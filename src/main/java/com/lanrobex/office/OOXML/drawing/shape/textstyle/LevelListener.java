/*
 * Adapts a ListStyleHandler to ParagraphTarget for one fixed list level. Paragraph properties are
 * fetched from and stored back into the handler's target at that level, and style lookups and the
 * enabled flag come from the same target.
 */
package com.lanrobex.office.OOXML.drawing.shape.textstyle;

import com.lanrobex.office.OOXML.theme.ThemeContext;

final class LevelListener implements ParagraphTarget {
	final ListStyleHandler owner;
	int level;

	public LevelListener(ListStyleHandler target, int level) {
		this.owner = target;
		this.level = level;
	}

	@Override
	public final void setParagraph(ParagraphProperties2 properties) {
		String levelName = owner.currentLevelName;
		owner.target.setLevel(level, properties);
	}

	@Override
	public final ParagraphProperties2 createParagraph() {
		String levelName = owner.currentLevelName;
		return owner.target.getLevel(level);
	}

	@Override
	public final ThemeContext getStyle() {
		return owner.target.getStyle();
	}

	@Override
	public final boolean isLevelEnabled() {
		return owner.target.isEnabled();
	}

}
