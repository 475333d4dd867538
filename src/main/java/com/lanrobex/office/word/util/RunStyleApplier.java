/*
 * Reads run formatting from property sets and pushes it onto a DrawingContext's TextMeasurer.
 * Every lookup goes through findProperty, which takes the run's own value and otherwise the one
 * from SpanProperties.DEFAULT, so a run only needs to store what differs from the defaults.
 * applyRunProperties sets font, style, size, color, script level, spacing, effects and caps mode
 * in turn. The two getters serve callers that need a single value.
 */
package com.lanrobex.office.word.util;

import android.graphics.Color;

import com.lanrobex.office.word.docmodel.DocumentModel;
import com.lanrobex.office.word.docmodel.properties.BooleanProperty;
import com.lanrobex.office.word.docmodel.properties.ColorProperty;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.word.docmodel.properties.Property;
import com.lanrobex.office.word.docmodel.properties.PropertyAccessor;
import com.lanrobex.office.word.docmodel.properties.SpanProperties;
import com.lanrobex.office.word.view.render.DrawingContext;
import com.lanrobex.office.word.view.render.TextMeasurer;

/**
 * Helper class to apply run style properties to
 * {@link DrawingContext} and {@link TextMeasurer}
 */
public final class RunStyleApplier {
		
	/**
	 * Returns the int stored under id 106, falling back to the default set.
	 */
	public static int getCharacterSpacing(final ElementProperties props) {
		return ((IntProperty) findProperty(106,
				props, SpanProperties.DEFAULT)).getValue();
	}

	/**
	 * A non-auto color under id 113 takes precedence. Otherwise id 108 from the run or the
	 * defaults is used, and an auto color there renders as black.
	 */
	public static int getTextColor(final ElementProperties props) {
		ColorProperty fgColor = (ColorProperty) props
				.getProperty(113);
		if (fgColor == null || fgColor.isAutoColor()) {
			fgColor = (ColorProperty) findProperty(
					108, props,
					SpanProperties.DEFAULT);
		}
		return fgColor.isAutoColor() ? Color.BLACK : fgColor.getColorValue();
	}

	public static void applyRunProperties(final DocumentModel documentModel,
			final DrawingContext context, final PropertyAccessor props) {
		final TextMeasurer textMeasurer = context.getMeasurer();

		// Id 100 holds an index resolved through getFontName, not a font name.
		String fontName = documentModel
				.getFontName(((IntProperty) findProperty(
						100, props, SpanProperties.DEFAULT))
						.getValue());
		textMeasurer.setFontName(fontName);
		textMeasurer.setItalic(((BooleanProperty) findProperty(
				104, props, SpanProperties.DEFAULT))
				.getValue());
		textMeasurer.setBold(((BooleanProperty) findProperty(
				105, props, SpanProperties.DEFAULT))
				.getValue());
		// The stored size is an integer that context.scaleLength turns into the measurer's font
		// size.
		textMeasurer.setFontSize(context.scaleLength((float) ((IntProperty) findProperty(
				107, props, SpanProperties.DEFAULT))
				.getValue()));

		ColorProperty fgColor = (ColorProperty) findProperty(
				108, props, SpanProperties.DEFAULT);

		// The color is set before the effects below, which compare it against black to decide
		// whether to switch to white.
		if (!fgColor.isAutoColor()) {
			textMeasurer.setColor(fgColor.getColorValue());
		} else {
			textMeasurer.setColor(Color.BLACK);
		}

		int subscript = ((IntProperty) findProperty(
				112, props, SpanProperties.DEFAULT))
				.getValue();
		textMeasurer.setScriptLevel(subscript);
		int spacing = ((IntProperty) findProperty(
				114, props, SpanProperties.DEFAULT))
				.getValue();
		textMeasurer.setCharSpacing(spacing);

		IntProperty textEffect = (IntProperty) findProperty(
				115, props, SpanProperties.DEFAULT);

		// Effects are cleared first so none carry over from a run measured earlier with the same
		// measurer; a missing or 0 id 115 leaves the run without effects.
		textMeasurer.clearEffects();
		if (textEffect != null && textEffect.getValue() != 0) {
			// Values 2 and 3 and any unlisted non-zero value also turn black text white; 4 only
			// sets strikethrough.
			switch (textEffect.getValue()) {
			case 2:
				textMeasurer.setSuperscript();
				if (textMeasurer.getColor() == Color.BLACK) {
					textMeasurer.setColor(Color.WHITE);
				}
				break;
			case 3:
				textMeasurer.setSubscript();
				if (textMeasurer.getColor() == Color.BLACK) {
					textMeasurer.setColor(Color.WHITE);
				}
				break;
			case 4:
				textMeasurer.setStrikethrough();
				break;

			default:
				textMeasurer.setSuperscript();
				if (textMeasurer.getColor() == Color.BLACK) {
					textMeasurer.setColor(Color.WHITE);
				}
				break;
			}
		}
		// Caps mode is reset for the same reason. Id 128 wins over id 127, so mode 2 is tried
		// before mode 1.
		textMeasurer.setCapsMode(0);

		boolean smallCaps = ((BooleanProperty) findProperty(
				128, props, SpanProperties.DEFAULT))
				.getValue();
		if (smallCaps) {
			textMeasurer.setCapsMode(2);
		} else if (((BooleanProperty) findProperty(127,
				props, SpanProperties.DEFAULT)).getValue()) {
			textMeasurer.setCapsMode(1);
		}

	}

	/**
	 * Returns the run's own value for propId, else the fallback's, else null; either source may be
	 * null.
	 */
	private static Property findProperty(final int propId,
			final PropertyAccessor current, final PropertyAccessor def) {
		Property prop = null;
		if (current != null) {
			prop = current.getProperty(propId);
		}
		if (prop == null && def != null) {
			prop = def.getProperty(propId);
		}
		return prop;
	}
}
