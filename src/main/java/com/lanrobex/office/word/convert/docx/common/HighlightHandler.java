/*
 * Turns the val attribute of a highlight-style element into a HighlightProperty and hands it to a
 * HighlightTarget. The name-to-colour table is static and shared by every instance. The first
 * constructor call that finds it null fills it, and clearHighlightMap drops it so that the next
 * construction rebuilds it.
 */
package com.lanrobex.office.word.convert.docx.common;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.UnexpectedElementHandler;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.word.docmodel.properties.HighlightProperty;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.xml.sax.Attributes;

/**
 * Maps the "val" attribute of a highlight element to a HighlightProperty;
 * unknown values become HighlightProperty.NONE.
 */
public class HighlightHandler extends UnexpectedElementHandler {
	/**
	 * Keys are the sixteen colour names put in by the constructor, and values are the matching
	 * HighlightProperty constants. It is null until first construction and again after
	 * clearHighlightMap.
	 */
	private static HashMap highlightColors;
	/**
	 * The target is held weakly, so this handler does not keep it alive; it must stay referenced
	 * elsewhere while parsing runs.
	 */
	protected WeakReference highlightMap;

	public HighlightHandler(String tagName, HighlightTarget target) {
		super(tagName);
		assert (target != null);
		this.highlightMap = new WeakReference(target);
		if (highlightColors == null) {
			highlightColors = new HashMap();
			highlightColors.put("black", HighlightProperty.BLACK);
			highlightColors.put("blue", HighlightProperty.BLUE);
			highlightColors.put("cyan", HighlightProperty.CYAN);
			highlightColors.put("darkBlue", HighlightProperty.DARK_BLUE);
			highlightColors.put("darkCyan", HighlightProperty.DARK_CYAN);
			highlightColors.put("darkGray", HighlightProperty.DARK_GRAY);
			highlightColors.put("darkGreen", HighlightProperty.DARK_GREEN);
			highlightColors.put("darkMagenta", HighlightProperty.DARK_MAGENTA);
			highlightColors.put("darkRed", HighlightProperty.DARK_RED);
			highlightColors.put("darkYellow", HighlightProperty.DARK_YELLOW);
			highlightColors.put("green", HighlightProperty.GREEN);
			highlightColors.put("lightGray", HighlightProperty.LIGHT_GRAY);
			highlightColors.put("magenta", HighlightProperty.MAGENTA);
			highlightColors.put("red", HighlightProperty.RED);
			highlightColors.put("white", HighlightProperty.WHITE);
			highlightColors.put("yellow", HighlightProperty.YELLOW);
		}
	}

	public static final void clearHighlightMap() {
		HighlightHandler.highlightColors = null;
	}

	@Override
	public final void onStart(String tagName, Attributes attributes, XmlPartParser parser) throws OOXMLException {
		super.onStart(tagName, attributes, parser);
		if (this.highlightMap != null) {
			String value = this.getAttribute(attributes, "val", parser);
			// With no val attribute, no call reaches the target and any highlight it already has
			// is left alone. An unrecognised value such as "purple" instead sets NONE.
			if (value != null) {
				final HighlightProperty highlightProperty = (HighlightProperty) HighlightHandler.highlightColors.get(value);
				if (highlightProperty != null) {
					((HighlightTarget) this.highlightMap.get()).setHighlight(highlightProperty);
				} else {
					((HighlightTarget) this.highlightMap.get()).setHighlight(HighlightProperty.NONE);
				}
			}
		}
	}
}
