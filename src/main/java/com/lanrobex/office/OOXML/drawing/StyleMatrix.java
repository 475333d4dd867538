/*
 * Stores per-level paragraph styles for a shape's text list style, together with an index, an
 * enabled flag and a theme source. setLevel fills a level, and getLevel returns a clone of that
 * level, else of level 0, else of ParagraphProperties2.DEFAULT. Only reset creates the styles
 * array, with ten levels.
 */
package com.lanrobex.office.OOXML.drawing;

import com.lanrobex.office.OOXML.drawing.shape.textstyle.ListStyleTarget;
import com.lanrobex.office.OOXML.drawing.shape.textstyle.ParagraphProperties2;
import com.lanrobex.office.OOXML.theme.ThemeContext;

import java.util.Vector;

public final class StyleMatrix implements ListStyleTarget {
	private int minIndex;

	private int maxIndex;

	private boolean ready;

	private boolean dirty;

	protected int index = -1;

	protected boolean enabled = true;

	private ParagraphProperties2[] styles;
	protected Vector styleEntries;
	protected Placeholder placeholder;
	protected ThemeContext styleSource;

	/**
	 * Example: if only level 0 is set, asking for level 3 gives a clone of level 0. Any exception,
	 * such as a level outside 0–9 or a call before reset, is printed and answered with a new
	 * ParagraphProperties2.
	 */
	@Override
	public final ParagraphProperties2 getLevel(int level) {
		ParagraphProperties2 result = null;
		try {
			if (styles[level] != null)
				return (ParagraphProperties2) styles[level].clone();
			if (level > 0 && styles[0] != null)
				return (ParagraphProperties2) styles[0].clone();
			result = (ParagraphProperties2) ParagraphProperties2.DEFAULT
					.clone();
		} catch (Exception e) {
			e.printStackTrace();
			result = new ParagraphProperties2();
		}
		return result;
	}

	public final ParagraphProperties2[] getStyles() {
		return styles;
	}

	@Override
	public final ThemeContext getStyle() {
		return styleSource;
	}

	public final int getIndex() {
		return index;
	}

	@Override
	public final boolean isEnabled() {
		return enabled;
	}

	public final void setMinIndex(int value) {
		minIndex = value;
	}

	public final void setMaxIndex(int v) {
		maxIndex = v;
	}

	@Override
	public final void setLevel(int level, ParagraphProperties2 style) {
		styles[level] = style;
	}

	/**
	 * Clears only the ready flag; styles, index and enabled are kept.
	 */
	public final void clearReady() {
		ready = false;
	}

	public final void setStyleSource(ThemeContext source) {
		styleSource = source;
	}

	public final void setIndex(int i) {
		index = i;
	}

	public final void setEnabled(boolean value) {
		enabled = value;
	}

	public final void reset() {
		placeholder = null;
		styleEntries = new Vector();
		enabled = true;
		index = -1;
		minIndex = -1;
		maxIndex = -1;
		styles = new ParagraphProperties2[10];
		dirty = false;
	}
}
