/*
 * Resolves the formatting of one list level for a paragraph: `bind` picks the numbering entry and
 * its definition, and then the getters answer from that level's definition. Each level lookup
 * first tries the bound entry, then the definition reached through property 800, then
 * `LvlProperties.DEFAULT`. Run lookups try the level's run properties, then the paragraph's base
 * accessor, then the list style's span chain, and finally the document and built-in span defaults.
 * The level data is loaded lazily on first use and cached until the next `bind` or `reset`, so
 * `bind` must run before any getter.
 */
package com.lanrobex.office.word.docmodel.properties;

import com.lanrobex.office.word.docmodel.DocumentModel;
import com.lanrobex.office.word.docmodel.style.NumberingStyle;
import com.lanrobex.office.word.docmodel.style.Style;
import com.lanrobex.office.word.docmodel.style.Styles;
import com.lanrobex.office.word.util.RunStyleApplier;
import com.lanrobex.office.word.view.render.DrawingContext;

/**
 * Repraesentiert eine Liste, die im Dokument verwendet wird.
 */
public final class ListLevelResolver extends NoteAwareProperties {

	/**
	 * Definition reached from the bound entry through property 800, or null when the entry has no
	 * such link; it is the second place a level definition is searched.
	 */
	private ElementProperties numberingProperties;
	/**
	 * Run accessor of the paragraph, consulted after the level's own run properties; it must be
	 * non-null whenever `lookupProperty` reaches it.
	 */
	private PropertyAccessor baseProperties;
	int index;
	int level;

	/**
	 * Repraesentiert das Listen-Ober-Element.
	 */

	private ElementProperties elementProperties;

	boolean resolved;

	Style paragraphStyle;

	/**
	 * Guards `ensureLevelLoaded` so that the level definition, its two containers and the list
	 * style are read only once per binding.
	 */
	private boolean levelLoaded;

	/**
	 * Die relevante Listenebene wird in diesem Attribut gespeichert.
	 * 
	 * @see #ensureLevelLoaded()
	 */

	private ElementProperties levelDefinition;

	/**
	 * Enthaelt alle Eigenschaften der Listenbeschreibung, die die Formatierung
	 * eines Textfeldes im Absatz betreffen, also Schriftart, Groesse, Farbe
	 * etc.
	 * 
	 * @see #ensureLevelLoaded()
	 */

	private ElementProperties levelRunProperties;

	private ElementProperties levelParagraphProperties;

	private Style listStyle;
	
	/**
	 * Only the document, the base accessor and the lazy cache are cleared; the entry, the
	 * definition and the index fields keep their values until the next `bind`.
	 */
	public final void reset() {
		document = null;
		baseProperties = null;
		resolved = false;
		paragraphStyle = null;
		levelLoaded = false;
		levelDefinition = null;
		levelRunProperties = null;
		levelParagraphProperties = null;
		listStyle = null;
	}
	
	public final int getIndent() {
		return ((IntProperty) getLevelProperty(908)).getValue();
	}
	
	/**
	 * The order is a highlight with a nonzero index, then an explicit text colour, then a colour
	 * derived from the background.
	 */
	public final int getTextColor() {
		HighlightProperty highlightProp = (HighlightProperty) findPropertyWithFallback(119);
		if (highlightProp != null) {
			if (highlightProp.getIndex() != 0) {
				return highlightProp.getColor();
			}
		}
		
		ColorProperty textColorProp = (ColorProperty) findPropertyWithFallback(109);
		if (textColorProp == null) {
			textColorProp = (ColorProperty) SpanProperties.DEFAULT.getProperty(109);
		}
		if (!textColorProp.isAutoColor()) {
			return textColorProp.getColorValue();
		}
		
		ColorProperty bgColorProp = ((ColorProperty) findPropertyWithFallback(108));
		if (!bgColorProp.isAutoColor()) {
			// The background RGB is inverted and made opaque; for example, a background of
			// 0x00FFFFFF gives ~0x00FFFFFF = 0xFF000000, which is opaque black.
			return ~bgColorProp.getRgbValue() | 0xff000000;
		} else {
			// Automatischer Hintergrund: weiss
			return 0xffffffff;
		}
	}

	public final int getFontSize() {
		return ((IntProperty) findPropertyWithFallback(112))
				.getValue();
	}

	public final String getNumberText() {

		IntProperty numberStyleProperty = (IntProperty) findPropertyWithFallback(100);
		return document.getFontName(numberStyleProperty.getValue());
	}

	/**
	 * `listLevel` indexes `LIST_PROPERTY_IDS`, so it must lie inside that array. The bound entry
	 * wins over the linked definition, and the result falls back to `LvlProperties.DEFAULT`, so it
	 * is never null.
	 */
	private ElementProperties getLevelDefinition(int listLevel) {
		ElementProperties lvlDefinition;
		{
			LvlDefinitionProperty property = (LvlDefinitionProperty) elementProperties
					.getProperty(ListProperties.LIST_PROPERTY_IDS[listLevel]);
			lvlDefinition = (property == null) ? null : property.getProperties();
		}
		if (lvlDefinition == null && numberingProperties != null) {
			LvlDefinitionProperty property = (LvlDefinitionProperty) numberingProperties
					.getProperty(ListProperties.LIST_PROPERTY_IDS[listLevel]);
			lvlDefinition = (property == null) ? null : property.getProperties();
		}
		return (lvlDefinition != null) ? lvlDefinition : LvlProperties.DEFAULT;
	}
	
	/**
	 * A property the level does not set is taken from `LvlProperties.DEFAULT`.
	 */
	private static Property findPropertyIn(ElementProperties lvl, int property) {
		Property result = lvl.getProperty(property);
		return result != null ? result : LvlProperties.DEFAULT.getProperty(property);
	}
	
	private final Property getLevelProperty(int property) {
		ensureLevelLoaded();
		return findPropertyIn(levelDefinition, property);
	}
	
	/**
	 * A null from `lookupProperty` goes to the document's default span properties and then to
	 * `SpanProperties.DEFAULT`.
	 */
	private Property findPropertyWithFallback(int property) {
		Property result = lookupProperty(property);
		return result != null ? result : findDefaultProperty(property);
	}
	
	/**
	 * @return Liefert den Startwert der aktuellen Listenebene.
	 */
	public final int getStart() {
		return ((IntProperty) getLevelProperty(900)).getValue();
	}
	
	/**
	 * No list property limits the numbers, so 0: numbers never wrap.
	 */
	public final int getMaxValue() {
		return 0;
	}

	/**
	 * The value numbering goes back to when it wraps: the level's start value.
	 */
	public final int getRestartValue() {
		return getStart();
	}

	/**
	 * Reads any level without touching the cached current level, so it can be called for parent
	 * levels while formatting the number text.
	 */
	public final int getStartAt(int level) {
		return ((IntProperty) findPropertyIn(getLevelDefinition(level), 900)).getValue();
	}
	
	/**
	 * Unlike the other level getters, this uses no default fallback, so it returns null when the
	 * level has no property 907.
	 */
	public final StringProperty getLevelText() {
		ensureLevelLoaded();
		return (StringProperty) levelDefinition.getProperty(907);
	}
	
	/**
	 * Searches only the level's paragraph properties and the list style's paragraph chain, and
	 * returns null when neither sets the property; the caller supplies any defaults.
	 */
	public final Property getPropertyOrStyle(int property) {
		Property result = null;
		ensureLevelLoaded();
		if (levelParagraphProperties != null) {
			result = levelParagraphProperties.getProperty(property);
		}
		if (result == null && listStyle != null) {
			result = findParagraphStyleProperty(listStyle, property);
		}
		return result;
	}

	@Override
	public final Property getRawProperty(int property) {
		return findPropertyWithFallback(property);
	}

	public final int getSuffix() {
		return ((IntProperty) getLevelProperty(903)).getValue();
	}
	
	/**
	 * With no level run properties and no list style, the answer comes from the base accessor
	 * alone.
	 */
	@Override
	public final Property lookupProperty(int property) {
		Property result = null;
		ensureLevelLoaded();
		if (levelRunProperties != null) {
			result = levelRunProperties.lookupProperty(property);
		}
		// Properties 106 and 113 skip the paragraph's run, so `getNumberSize` and `getNumberColor`
		// see only level, list style or default values.
		if (result == null && property != 106
				&& property != 113) {
			result = baseProperties.lookupProperty(property);
		}
		if (result == null && listStyle != null) {
			result = findSpanStyleProperty(listStyle, property);
		}
		return result;
	}
	
	public final int getNumberFormat() {
		return ((IntProperty) getLevelProperty(902)).getValue();
	}
	
	public final int getNumberFormatAt(int level) {
		return ((IntProperty) findPropertyIn(getLevelDefinition(level), 902)).getValue();
	}
	
	public final int getAlignment() {
		return ((IntProperty) getLevelProperty(906)).getValue();
	}

	public final int getNumberSize() {
		return ((IntProperty) findPropertyWithFallback(106)).getValue();
	}
	
	/**
	 * When 113 is missing or automatic, the colour of property 108 is used instead.
	 */
	public final int getNumberColor() {
		ColorProperty textColorProp = (ColorProperty) findPropertyWithFallback(113);
		if (textColorProp != null && !textColorProp.isAutoColor()) {
			return textColorProp.getColorValue();
		} else {
			return ((ColorProperty) findPropertyWithFallback(108)).getColorValue();
		}
	}

	/**
	 * Bindet die Liste an das Dokument, den Listeneintrag und die Ebene.
	 */
	public final void bind(DocumentModel document, int index, int level,
			PropertyAccessor baseProperties) {
		this.document = document;
		this.baseProperties = baseProperties;
		this.index = index;
		this.level = level;
		
		// The list at `index` must exist, because its property 800 is read without a null check.
		elementProperties = this.document.getList(index);

		{
			int abstractNumId = elementProperties.getInt(800, -1);
			if (abstractNumId != -1) {
				ElementProperties numDefinition = this.document.getList(abstractNumId);
				// Die Definition verweist auf eine Nummerierungsformatvorlage
				int pStyleId = numDefinition.getInt(803, -1);
				if (pStyleId != -1) {
					Styles styles = this.document.getStyles();
					NumberingStyle numberingSpec = (NumberingStyle) styles.getStyle(pStyleId);
					int definitionId = numberingSpec
							.getNumberingId();
					numDefinition = this.document.getList(definitionId);
					int listFamilyId = numDefinition.getInt(
							800, -1);
					if (listFamilyId != -1) {
						numDefinition = this.document
								.getList(listFamilyId);
					}
				}
				numberingProperties = numDefinition;
			} else {
				numberingProperties = null;
			}
		}

		// `ensureLevelLoaded` assigns its containers and list style only when they are present, so
		// they are cleared here to keep the previous binding's values from surviving.
		resolved = false;
		paragraphStyle = null;
		levelLoaded = false;
		levelDefinition = null;
		levelRunProperties = null;
		levelParagraphProperties = null;
		listStyle = null;
	}

	@Override
	public final boolean checkNoteMarks() {
		return false;
	}
	
	private final void ensureLevelLoaded() {
		if (!levelLoaded) {
			// The level must be set by `bind` first, because it indexes the property id table.
			levelDefinition = getLevelDefinition(level);
			if (levelDefinition != null) {
				ContainerProperty paragraphPropertiesContainer = (ContainerProperty) levelDefinition.getProperty(909);
				if (paragraphPropertiesContainer != null) {
					levelParagraphProperties = paragraphPropertiesContainer.getProperties();
				}
				ContainerProperty runPropertiesContainer = (ContainerProperty) levelDefinition.getProperty(910);
				if (runPropertiesContainer != null) {
					levelRunProperties = runPropertiesContainer.getProperties();
				}
				
				// A level that names a style through property 904 adds that style's span and
				// paragraph chains as a final lookup step.
				int listStyleId = levelDefinition.getInt(904, -1);
				if (listStyleId != -1) {
					listStyle = document.getStyles().getStyle(listStyleId);
				}
			}
			levelLoaded = true;
		}
	}
	
	public final void applyTo(DrawingContext context) {
		RunStyleApplier.applyRunProperties(document, context, this);
	}

}
