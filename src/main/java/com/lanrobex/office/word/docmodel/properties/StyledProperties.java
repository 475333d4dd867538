/*
 * Gives property resolvers the fallback lookups they share: default span values, and walks up a
 * style's base chain for paragraph or span properties. Subclasses supply `lookupProperty` and set
 * `document` before any helper runs.
 */
package com.lanrobex.office.word.docmodel.properties;

import com.lanrobex.office.word.docmodel.DocumentModel;
import com.lanrobex.office.word.docmodel.style.ParagraphStyle;
import com.lanrobex.office.word.docmodel.style.SpanStyle;
import com.lanrobex.office.word.docmodel.style.Style;
import com.lanrobex.office.word.docmodel.style.Styles;

/**
 * Klasse, die bei Suchvorgaengen Formatvorlagen und Standardattribute
 * verwendet, wenn das konkrete Textobjekt die Eigenschaft nicht besitzt.
 */
public abstract class StyledProperties extends PropertyAccessor {

	/**
	 * Tries the document's default span properties first and then the built-in
	 * `SpanProperties.DEFAULT`, so the result is null only if both lack the property.
	 */
	protected final Property findDefaultProperty(int property) {
		Property p = null;
		ElementProperties defaultSpan = document.getStyles().getDefaultSpanProperties();
		if (defaultSpan != null) {
			p = defaultSpan.getProperty(property);
		}
		if (p == null) {
			p = SpanProperties.DEFAULT.getProperty(property);
		}
		return p;
	}
	
	@Override
	abstract public Property lookupProperty(int property);

	/**
	 * Must be set by the subclass before any helper runs, because every helper dereferences it
	 * through `getStyles`.
	 */
	protected DocumentModel document;

	/**
	 * Walks from the given style through each `getBaseId` and returns the first match. Styles that
	 * are not paragraph styles are passed over but their bases are still followed. The walk ends
	 * when `getStyle` returns null, so the base chain must end in such an id.
	 */
	protected final Property findParagraphStyleProperty(Style symbolicStyle, int property) {
		Property result = null;
		Styles styles = document.getStyles();
		Style style = symbolicStyle;
		while (style != null) {
			if (style instanceof ParagraphStyle) {
				ParagraphStyle paragraph = (ParagraphStyle) style;
				ElementProperties paragraphProperties = paragraph.getParagraphProperties();
				if (paragraphProperties != null) {
					result = paragraphProperties.getProperty(property);
					if (result != null) {
						break;
					}
				}
			}
			style = styles.getStyle(style.getBaseId());
		}
		return result;
	}

	/**
	 * This is the same base-chain walk as above, except that it reads span properties from span
	 * styles only.
	 */
	protected final Property findSpanStyleProperty(Style symbolicStyle, int property) {
		Property result = null;
		Styles styles = document.getStyles();
		Style style = symbolicStyle;
		while (style != null) {
			if (style instanceof SpanStyle) {
				SpanStyle span = (SpanStyle) style;
				ElementProperties spanProperties = span.getSpanProperties();
				if (spanProperties != null) {
					result = spanProperties.getProperty(property);
					if (result != null) {
						break;
					}
				}
			}
			style = styles.getStyle(style.getBaseId());
		}
		return result;
	}

}
