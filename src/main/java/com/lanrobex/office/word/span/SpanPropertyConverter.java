/*
 * Walks a Spanned text in runs bounded by span transitions. For each run, convertStyles hands
 * every span to a per-type converter that writes into one properties object, and each non-empty
 * result goes to the RangeEditor. A second walk inserts hyperlinks. The converter instances and
 * the in-progress properties object are reused across runs, and across calls through a weakly
 * cached instance.
 */
package com.lanrobex.office.word.span;

import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;

import com.lanrobex.office.word.docmodel.DocumentModel;
import com.lanrobex.office.word.docmodel.RangeEditor;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.SpanProperties;

import java.lang.ref.WeakReference;

/**
 * Applies the character styles and URL spans of a {@link Spanned} text to a
 * range of the document.
 */
public final class SpanPropertyConverter {

	/**
	 * Properties being filled for the current run. The object is kept while still empty so it can
	 * be reused, and dropped once it has been handed to a caller.
	 */
	private SpanProperties spanProperties;
	private StyleSpanConverter styleConverter = new StyleSpanConverter();
	private ForegroundColorConverter foregroundConverter = new ForegroundColorConverter();
	private BackgroundColorConverter backgroundConverter = new BackgroundColorConverter();
	private StrikethroughConverter strikethroughConverter = new StrikethroughConverter();
	private UnderlineConverter underlineConverter = new UnderlineConverter();
	private SubscriptConverter subscriptConverter = new SubscriptConverter();
	private SuperscriptConverter superscriptConverter = new SuperscriptConverter();
	private AbsoluteSizeConverter absoluteSizeConverter = new AbsoluteSizeConverter();
	private TypefaceConverter typefaceConverter = new TypefaceConverter();
	
	/**
	 * Returns the properties built from all recognised spans of one run, or null when none
	 * produced a property. The first matching instanceof branch picks the converter, and unknown
	 * spans are skipped.
	 */
	private ElementProperties convertStyles(CharacterStyle[] spans,
			DocumentModel document) {
		if (spanProperties == null) {
			spanProperties = new SpanProperties();
		}
		ElementProperties props = null;
		for (CharacterStyle span : spans) {
			SpanPropertyApplier converter;
			if (span instanceof StyleSpan) {
				converter = styleConverter;
			} else if (span instanceof StrikethroughSpan) {
				converter = strikethroughConverter;
			} else if (span instanceof AbsoluteSizeSpan) {
				converter = absoluteSizeConverter;
			} else if (span instanceof ForegroundColorSpan) {
				converter = foregroundConverter;
			} else if (span instanceof BackgroundColorSpan) {
				converter = backgroundConverter;
			} else if (span instanceof SuperscriptSpan) {
				converter = superscriptConverter;
			} else if (span instanceof SubscriptSpan) {
				converter = subscriptConverter;
			} else if (span instanceof UnderlineSpan) {
				converter = underlineConverter;
			} else if (span instanceof TypefaceSpan) {
				converter = typefaceConverter;
			} else {
				converter = null;
			}
			if (converter != null) {
				converter.apply(span, spanProperties, document);
			}
		}
		// Ownership passes to the caller here. Clearing the field makes the next run start from a
		// fresh object instead of mutating one the editor already holds.
		if (!spanProperties.isEmpty()) {
			props = spanProperties;
			spanProperties = null;
		}
		return props;
	}

	/**
	 * Held weakly so the garbage collector may reclaim the converter between calls;
	 * applySpanProperties builds a new one when the reference has been cleared.
	 */
	private static WeakReference cachedInstance;

	public static void applySpanProperties(final Spanned input,
			final RangeEditor target, final int offset) {
		final int length = input.length();

		SpanPropertyConverter converter;
		if (cachedInstance != null) {
			converter = (SpanPropertyConverter) cachedInstance.get();
		} else {
			converter = null;
		}
		if (converter == null) {
			converter = new SpanPropertyConverter();
			cachedInstance = new WeakReference(converter);
		}
		// Each pass covers [i, nextSpan), where the set of character styles does not change, so
		// the spans at the run's first character apply to all of it. For example, bold over 0..4
		// in a 10-character text gives the runs 0..4 and 4..10.
		for (int i = 0; i < length;) {
			final int nextSpan = input.nextSpanTransition(i, length,
					CharacterStyle.class);
			CharacterStyle[] styles = input.getSpans(i, i + 1,
					CharacterStyle.class);

			final ElementProperties props = converter.convertStyles(styles,
					target.getModel());
			if (props != null) {
				// Run positions are relative to input, so offset shifts them into the document;
				// runs with no recognised style are left untouched.
				target.setSpanProperties(offset + i, nextSpan - i, props);
			}
			i = nextSpan;
		}
		// Links get their own walk because URLSpan transitions need not line up with the style
		// runs. When several links overlap a run, only the first one's URL is used.
		for (int i = 0; i < length;) {
			final int nextSpan = input
					.nextSpanTransition(i, length, URLSpan.class);
			
			URLSpan[] styles = input
					.getSpans(i, i + 1, URLSpan.class);
			if (styles != null && styles.length > 0) {
				target.insertHyperlink(offset + i, nextSpan - i, styles[0].getURL());
			}
			i = nextSpan;
		}
	}
}
