package com.lanrobex.office.word.docmodel.properties;

import com.lanrobex.office.word.docmodel.DocumentModel;
import com.lanrobex.office.word.docmodel.DocumentTree;
import com.lanrobex.office.word.docmodel.style.Style;
import com.lanrobex.office.word.docmodel.style.Styles;
import com.lanrobex.office.word.view.render.DrawingContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Diese Klasse dient der Verwaltung der Absatzeigenschaften im Dokument.
 * Es sind auch vereinfachte Zugriffsmethoden auf haeufig gebrauchte
 * Einzelattribute vorhanden.
 */

public final class ParagraphPropertiesResolver extends StyledProperties {

	public ElementProperties properties;

	/**
	 * Die Sequenz, in der der Absatz liegt.
	 * 
	 * @see #update(DocumentModel, DocumentTree, int)
	 */

	private DocumentTree sequence;

	/**
	 * Der Stil des Absatzes. Er wird nur auf Anfrage bestimmt - also lazy
	 * initialization.
	 */

	private Style style;

	/**
	 * Flag, damit der Stil nicht mehrfach geladen wird.
	 * 
	 * @see #resolveStyle()
	 * @see #style
	 */
	private boolean styleResolved = false;

	private int tableColumn = -1;

	private RunPropertyResolver numberingCache = null;

	/**
	 * Resolver fuer die Nummerierung.
	 * 
	 * @see #resolveNumbering()
	 */

	private ListLevelResolver numbering;

	private boolean keepLinesValue = false;

	private boolean keepLinesLoaded = false;

	private int paragraphIndex;

	private int endIndex;

	private int numberingId;

	private int level;

	private boolean listLoaded;

	/**
	 * The helper built with the byte constructor has no helper of its own. This lets it be loaded
	 * with a neighbouring paragraph without its contextual-spacing methods reaching further.
	 */
	public ParagraphPropertiesResolver() {
		previousProperties = new ParagraphPropertiesResolver((byte) 0);
	}

	public ParagraphPropertiesResolver(byte unused) {
	}

	/**
	 * The list resolvers are kept and only reset, so they are reused by the next update.
	 */
	public final void reset() {
		properties = null;
		sequence = null;
		style = null;
		styleResolved = false;
		if (numberingCache != null) {
			numberingCache.reset();
		}
		if (numbering != null) {
			numbering.reset();
		}
		listLoaded = false;
	}

	/**
	 * Liefert die abstrakte Nummerierungs-ID der Liste des Absatzes. Ist keine
	 * gesetzt, wird die Nummerierungs-ID geliefert, ohne Liste -1.
	 */
	public final int getStyleNumberingId() {
		int id = numberingId;
		if (id != -1) {
			ElementProperties numDefinition = document.getList(id);
			if (numDefinition != null) {
				int abstractNumId = numDefinition.getInt(800, -1);
				if (abstractNumId != -1) {
					return abstractNumId;
				}
			}
		}
		return id;
	}

	/**
	 * (Twips) Liefert den Wert des Einzugs des Absatzes. Falls diese
	 * Eigenschaft nicht gesetzt wurde, wird der Wert im referenzierten Style
	 * gesucht. Falls auch dort nichts gefunden wird, wird der im Format
	 * definierte "Defaultabsatz" verwendet. Entspricht
	 * {@link #getRawProperty(int)} auf diese Eigenschaft.
	 * 
	 */

	public final int getRightIndent() {
		return ((IntProperty) lookupWithDefaults(201))
				.getValue();
	}

	/**
	 * (Twips) Liefert den Wert des Einzugs der ersten Zeile des Absatzes.
	 * Falls diese Eigenschaft nicht gesetzt wurde, wird der Wert im
	 * referenzierten Style gesucht. Falls auch dort nichts gefunden wird, wird
	 * der im Format definierte "Defaultabsatz" verwendet.
	 * 
	 */

	public final int getFirstLineIndent() {
		return ((IntProperty) lookupWithDefaults(202))
				.getValue();
	}

	/**
	 * (Twips) Liefert den Wert des Einzugs des Absatzes. Falls diese
	 * Eigenschaft nicht gesetzt wurde, wird der Wert im referenzierten Style
	 * gesucht. Falls auch dort nichts gefunden wird, wird der im Format
	 * definierte "Defaultabsatz" verwendet.
	 * 
	 */

	public final int getLeftIndent() {
		return ((IntProperty) lookupWithDefaults(200))
				.getValue();
	}

	public final int getBottomSpacing() {
		return ((IntProperty) lookupWithDefaults(206))
				.getValue();
	}

	/**
	 * Falls diese Eigenschaft nicht gesetzt wurde, wird der Wert im
	 * referenzierten Style gesucht. Falls auch dort nichts gefunden wird, wird
	 * der im Format definierte "Defaultabsatz" verwendet.
	 * 
	 */

	public final int getHangingIndent() {
		return ((IntProperty) lookupWithDefaults(205))
				.getValue();
	}

	/**
	 * (-1) Liefert den aktuellen Nummerierungsindex des Absatzes. Wird keine
	 * Nummerierung verwendet, wird -1 zurueckgeliefert.
	 */
	public final int getCurrentNumberingId() {
		return numberingId;
	}

	/**
	 * Liefert die Listenebene des Absatzes. Sie wird beim ersten Aufruf nach
	 * dem Zuweisen der Absatzdaten geladen.
	 * 
	 * @return Die Listenebene oder null, falls die Eigenschaften des Absatzes
	 *         keine Liste definieren.
	 */
	public final ListLevelResolver resolveNumbering() {
		// Binds only on the first call after update. Later calls return the same object until the
		// paragraph changes. The run resolver covers the span ending at endIndex.
		if (!listLoaded) {
			listLoaded = true;
			if (numberingId != -1) {
				if (numberingCache == null) {
					numberingCache = new RunPropertyResolver();
				}
				numberingCache.setSpan(document, sequence, endIndex);
				if (numbering == null) {
					numbering = new ListLevelResolver();
				}
				numbering.bind(document, numberingId, level, numberingCache);
				return numbering;
			}
		} else if (numberingId != -1) {
			return numbering;
		}
		return null;
	}

	/**
	 * Berechnet bei gegebener Position einen naechsten Tabstopp in Pixeln.
	 * 
	 * @param position
	 *            Die lokale Position innerhalb einer Zeile.
	 * @param context
	 *            Der Zeichenkontext, in dem der Tabstopp berechnet werden soll.
	 * @return Die Breite bis zum naechsten Tabstopp.
	 */
	public final float getNextTabStop(float position, DrawingContext context) {
		return computeTabStop(position, context, ParagraphProperties.defaultHangingIndent);
	}

	/**
	 * Liefert bei gegebenem Einheitenwert die Eigenschaft. Falls diese
	 * Eigenschaft nicht gesetzt wurde, wird der Wert im referenzierten Style
	 * gesucht. Falls auch dort nichts gefunden wird, wird der im Format
	 * definierte "Defaultabsatz" verwendet.
	 * 
	 * @param property
	 *            Die gewuenschte Eigenschaft.
	 * @return Die Eigenschaft.
	 */
	private Property lookupWithDefaults(int property) {
		Property p = lookupProperty(property);
		if (p == null) {
			ElementProperties defaultParagraph = document.getStyles()
					.getDefaultParagraphProperties();
			if (defaultParagraph != null) {
				p = defaultParagraph.getProperty(property);
			}
			if (p == null) {
				p = ParagraphProperties.DEFAULT.getProperty(property);
			}
		}
		return p;
	}

	/**
	 * (Sequenzieller Index) Liefert den Index des relevanten Textabsatzes in
	 * der Sequenz.
	 */

	public final int getParagraphIndex() {
		return paragraphIndex;
	}

	/**
	 * (Sequenzieller Index) Liefert den 0-basierten Index, bis zu dem der
	 * Absatz (und damit auch die Eigenschaften) reicht.
	 */

	public final int getEndIndex() {
		return endIndex;
	}

	public final HashMapElementProperties collectProperties(int[] properties) {
		HashMapElementProperties result = new HashMapElementProperties();
		for (int index = 0; index < properties.length; index++) {
			result.setProperty(properties[index], lookupWithDefaults(properties[index]));
		}
		return result;
	}

	/**
	 * Liefert die Standardeigenschaft. Die Kette Absatz, Vorgabeabsatz,
	 * Fallback wird durchgesehen!
	 */
	@Override
	public final Property getRawProperty(int property) {
		return lookupWithDefaults(property);
	}

	public final int getListIndent() {
		return ((IntProperty) lookupWithDefaults(201))
				.getValue();
	}

	private ParagraphPropertiesResolver previousProperties;

	/**
	 * Liefert den Abstand des Absatzes, abgeglichen mit dem folgenden Absatz
	 * derselben Zellengruppe.
	 */

	public final int getSpaceBeforeContextual() {
		// Compares this paragraph's 204 with 203 of the paragraph after endIndex, but only inside
		// the same cell group. A smaller own value yields 0, so 120 against 240 gives 0. With
		// equal style ids, contextual spacing on this paragraph also gives 0. If only the
		// neighbour has it, its value is subtracted instead.
		int myValue = ((IntProperty) lookupWithDefaults(204))
				.getValue();
		if (previousProperties != null) {
			int size = sequence.getSize();
			if (endIndex + 1 < size) {
				if (isSameCellGroup(endIndex + 1)) {
					ElementProperties prev = sequence.getPropertyAt(endIndex + 1,
							ElementPropertiesType.paragraphProperties);
					previousProperties.update(prev, endIndex + 1, endIndex + 1, sequence, document);
					int pBelow = ((IntProperty) previousProperties
							.lookupWithDefaults(203)).getValue();
					if (myValue < pBelow) {
						myValue = 0;
					}
					if (myValue > 0 && getStyleIdValue() == previousProperties.getStyleIdValue()) {
						if (isContextualSpacing()) {
							myValue = 0;
						} else if (previousProperties.isContextualSpacing()) {
							myValue -= pBelow;
						}
					}
					// The shared helper is cleared after each use. These methods must not be
					// nested, because the helper holds only one neighbour at a time.
					previousProperties.reset();
				}
			}
		}
		return myValue;
	}
	
	/**
	 * Liefert den Abstand des Absatzes, abgeglichen mit dem vorhergehenden
	 * Absatz derselben Zellengruppe.
	 */

	public final int getSpaceAfterContextual() {
		// Mirrors getSpaceBeforeContextual with the previous paragraph. Here a tie also yields 0:
		// with 240 on both sides, only the other side keeps its value, so the gap counts once.
		int myValue = ((IntProperty) lookupWithDefaults(203))
				.getValue();
		if (previousProperties != null && paragraphIndex > 0) {
			if (isSameCellGroup(paragraphIndex - 1)) {
				ElementProperties prev = sequence.getPropertyAt(paragraphIndex - 1,
						ElementPropertiesType.paragraphProperties);
				previousProperties.update(prev, paragraphIndex - 1, paragraphIndex - 1, sequence,
						document);
				int pAbove = ((IntProperty) previousProperties
						.lookupWithDefaults(204)).getValue();
				if (myValue <= pAbove) {
					myValue = 0;
				}
				if (myValue > 0 && getStyleIdValue() == previousProperties.getStyleIdValue()) {
					if (isContextualSpacing()) {
						myValue = 0;
					} else if (previousProperties.isContextualSpacing()) {
						myValue -= pAbove;
					}
				}
				previousProperties.reset();
			}
		}
		return myValue;
	}

	/**
	 * Liefert bei gegebenem Einheitenwert die Eigenschaft. Falls diese
	 * Eigenschaft nicht gesetzt wurde, wird der Wert in der Liste und danach
	 * im referenzierten Style gesucht.
	 * 
	 * @param property
	 *            Die gewuenschte Eigenschaft.
	 * @return Die Eigenschaft.
	 */
	@Override
	public final Property lookupProperty(int property) {
		// Direct properties win. Only when they lack the value are the style and, for a paragraph
		// in a list, the list level consulted. The list level comes before the paragraph style.
		Property p = properties.getProperty(property);
		if (p == null) {
			resolveStyle();
			if (numberingId != -1) {
				p = numbering.getPropertyOrStyle(property);
			}
			if (p == null && style != null) {
				p = findParagraphStyleProperty(style, property);
			}
		}
		return p;
	}

	private int getStyleIdValue() {
		return properties.getInt(0, -1);
	}

	/**
	 * Berechnet bei gegebener Position einen vorherigen Tabstopp in Pixeln.
	 * 
	 * @param position
	 *            Die lokale Position innerhalb einer Zeile.
	 * @param context
	 *            Der Zeichenkontext, in dem der Tabstopp berechnet werden soll.
	 * @return Die Breite bis zum Tabstopp.
	 */
	public final float getPreviousTabStop(float position, DrawingContext context) {
		return computeTabStop(position, context, ParagraphProperties.defaultLeftIndent);
	}

	/**
	 * Direct and style tab lists are merged by ascending position, assuming both are sorted. On
	 * equal positions only the direct tab is kept. Style tabs held in anything other than an
	 * ArrayList are ignored.
	 */
	private float computeTabStop(float position, DrawingContext context, int start) {
		TabsProperty direct = (TabsProperty) properties.getProperty(221);
		resolveStyle();
		TabsProperty styleValue;
		if (style != null) {
			Property value = findParagraphStyleProperty(style, 221);
			if (value instanceof TabsProperty) {
				styleValue = (TabsProperty) value;
			} else {
				styleValue = null;
			}
		} else {
			styleValue = null;
		}
		List<TabElement> tabs;
		if (direct != null) {
			if (styleValue != null) {
				// Merge!
				int directSize = direct.getElementCount();
				int styleSize = styleValue.getElementCount();
				tabs = new ArrayList<TabElement>(directSize + styleSize);
				int directCounter = 0;
				int styleCounter = 0;
				while (directCounter < directSize || styleCounter < styleSize) {
					if (directCounter < directSize && styleCounter < styleSize) {
						// beides vorhanden
						TabElement d = (TabElement) direct.getElement(directCounter);
						TabElement s = (TabElement) styleValue.getElement(styleCounter);
						if (d._position != s._position) {
							if (d._position < s._position) {
								tabs.add(d);
								directCounter++;
							} else {
								tabs.add(s);
								styleCounter++;
							}
						} else {
							tabs.add(d);
							directCounter++;
							styleCounter++;
						}
					} else if (directCounter < directSize && styleCounter >= styleSize) {
						tabs.add((TabElement) direct.getElement(directCounter));
						directCounter++;
					} else if (directCounter >= directSize && styleCounter < styleSize) {
						tabs.add((TabElement) styleValue.getElement(styleCounter));
						styleCounter++;
					}
				}
			} else {
				// The direct property's own list is used here, not a copy. It is only read below.
				tabs = direct._elements;
			}
		} else if (styleValue != null) {
			if (styleValue._elements instanceof ArrayList) {
				tabs = (ArrayList<TabElement>) styleValue._elements;
			} else {
				tabs = null;
			}
		} else {
			tabs = null;
		}
		float dest = 0;
		if (tabs == null) {
			// Keine Tabstopps: feste Schrittweite
			while (position > dest) {
				dest += context.ptToPx(start);
			}
			return dest - position;
		}
		int size = tabs.size();
		TabElement tab;
		int i = 0;
		// Takes the first tab at or beyond position. Past the last tab, it keeps stepping by start
		// from that tab.
		do {
			if (i < size) {
				tab = tabs.get(i);
				dest = context.ptToPx(tab._position);
			} else {
				dest += context.ptToPx(start);
				tab = null;
			}
			i++;
		} while (position > dest);
		float result = dest - position;
		float hangingIndent = context.ptToPx(ParagraphProperties.defaultTabStop);
		// The distance to the found stop is returned only for a stepped stop or alignment 1, and
		// only when it is at least one default tab stop. Every other case returns the default tab
		// stop width.
		if ((tab == null || tab._alignment == 1) && !(result < hangingIndent)) {
			hangingIndent = result;
		}
		return hangingIndent;
	}

	public final DocumentTree getSequence() {
		return sequence;
	}

	/**
	 * Laedt die Absatzeigenschaften fuer die Position <code>segment</code>,
	 * falls sie nicht bereits fuer diese Position geladen sind.
	 */

	public final void bind(DocumentModel document, DocumentTree sequence, int segment) {
		// Reloads only when segment lies outside paragraphIndex..endIndex or the document or
		// sequence changed. With segment 10 and getElementLength 5, endIndex becomes 14.
		if (this.properties == null || paragraphIndex > segment || segment > endIndex
				|| this.document != document || this.sequence != sequence) {
			keepLinesValue = false;
			keepLinesLoaded = false;
			ElementProperties paragraph = sequence.getPropertyAt(segment,
					ElementPropertiesType.paragraphProperties);
			int start = sequence.getStartIndex(segment, ElementPropertiesType.paragraphProperties);
			int finish = sequence.countAt(segment, ElementPropertiesType.paragraphProperties)
					+ segment - 1;
			update(paragraph, start, finish, sequence, document);
		}
	}

	public final void update(ElementProperties properties, int paragraphIndex, int endIndex,
			DocumentTree sequence, DocumentModel document) {
		this.properties = properties;
		this.sequence = sequence;
		this.document = document;
		this.paragraphIndex = paragraphIndex;
		this.endIndex = endIndex;
		styleResolved = false;
		tableColumn = -1;
		listLoaded = false;
		// numberingId is set to -1 before the lookups of 209 and 210, so they cannot pass through
		// the previous paragraph's list resolver.
		int invalidNumberingId = numberingId;
		numberingId = -1;
		IntProperty numberingIdProperty = (IntProperty) lookupWithDefaults(209);
		int numberingIdValue = numberingIdProperty != null ? numberingIdProperty.getValue() : -1;
		if (numberingIdValue >= 0) {
			IntProperty numberingLevelProperty = (IntProperty) lookupWithDefaults(210);
			int numberingLevelValue = numberingLevelProperty != null ? numberingLevelProperty
					.getValue() : 0;
			// Gleiche Liste und Ebene: bisherige Zuordnung beibehalten
			if (listLoaded && invalidNumberingId == numberingIdValue
					&& level == numberingLevelValue) {
				numberingId = invalidNumberingId;
			} else {
				numberingId = numberingIdValue;
				level = numberingLevelValue;
				listLoaded = false;
				resolveNumbering();
			}
		} else {
			// A paragraph without a list counts as loaded, so resolveNumbering returns null
			// without further work.
			listLoaded = true;
			level = -1;
		}
	}

	/**
	 * Without a style id, the document's default style is used. Without a Styles object, style
	 * stays null. Either result is cached until the next update.
	 */
	private void resolveStyle() {
		if (!styleResolved) {
			IntProperty pStyleIdProp = (IntProperty) properties.getProperty(0);
			Styles styles = document.getStyles();
			Object objectStyle = null;
			if (styles != null) {
				if (pStyleIdProp == null) {
					objectStyle = styles.getDefaultParagraphStyle();
				} else {
					objectStyle = styles.getStyle(pStyleIdProp.getValue());
				}
			}
			style = (Style) objectStyle;

			styleResolved = true;
		}
	}

	private boolean isContextualSpacing() {
		BooleanProperty contextualSpacing = (BooleanProperty) lookupWithDefaults(207);
		return contextualSpacing.getValue();
	}

	/**
	 * tableColumn caches this paragraph's offset until the next update. Two offsets of 0 always
	 * match. Equal non-zero offsets match only when their cell property sums are equal.
	 */
	private boolean isSameCellGroup(int index) {
		boolean sameCellGroup = false;
		if (tableColumn == -1) {
			tableColumn = sequence.getTableDepth(paragraphIndex);
		}
		int offset = tableColumn;
		int offset1 = sequence.getTableDepth(index);
		if (offset == 0 && offset1 == 0) {
			sameCellGroup = true;
		} else {
			if (offset == offset1) {
				if (sequence.getTableElementStart(paragraphIndex, offset,
						ElementPropertiesType.cellProperties) != sequence.getTableElementStart(index,
						offset, ElementPropertiesType.cellProperties)) {
					sameCellGroup = false;
				} else {
					sameCellGroup = true;
				}
			} else {
				sameCellGroup = false;
			}
		}
		return sameCellGroup;
	}

	/**
	 * Prueft, ob der Absatz nicht umbrochen werden darf.
	 */
	public final boolean isKeepLines() {
		if (!keepLinesLoaded) {
			keepLinesLoaded = true;
			keepLinesValue = false;
			BooleanProperty keepLines = (BooleanProperty) lookupWithDefaults(220);
			if (keepLines == null) {
				return keepLinesValue;
			} else {
				keepLinesValue = keepLines._value;
			}
		}
		return keepLinesValue;
	}

	public final int getNumberingId() {
		return numberingId;
	}

	public final int getLevel() {
		return level;
	}

	/**
	 * The list level (210) set on the paragraph itself, or null.
	 */
	public final Property getIndentLevel() {
		return properties.getProperty(210);
	}

	/**
	 * Paragraph alignment (208): left 0, center 1, right 2, both 3, distribute 4.
	 */
	public final int getAlignment() {
		return ((IntProperty) lookupWithDefaults(208)).getValue();
	}

}
