/*
 * Resolves the character formatting of a text run at one document position. setSpan loads the
 * run's own properties from the document tree and records where the run ends. lookupProperty then
 * falls back from those to the run's character style and then to the enclosing paragraph's style;
 * each style is resolved lazily and cached until setSpan moves to another run or paragraph, and
 * findProperty adds the superclass defaults last. The getters and applyToRenderer read through
 * that chain, so setSpan has to run before any of them, and reset drops the document, tree and
 * cached styles.
 */
package com.lanrobex.office.word.docmodel.properties;

import com.lanrobex.buffer.FeatureFlags;
import com.lanrobex.office.word.docmodel.DocumentModel;
import com.lanrobex.office.word.docmodel.DocumentTree;
import com.lanrobex.office.word.docmodel.impl.ElementListIterator;
import com.lanrobex.office.word.docmodel.style.Style;
import com.lanrobex.office.word.view.render.DrawingContext;
import com.lanrobex.office.word.view.render.TextMeasurer;

import java.util.Stack;

public final class RunPropertyResolver extends NoteAwareProperties
{
  /**
   * The current run's own properties from getPropertyAt, replaced on each full setSpan; getWidth,
   * getHeight, getVerticalOffset and the has* checks read only this, without style fallback.
   */
  public ElementProperties spanProps;
  private DocumentTree documentTree;
  /**
   * Last position of the current run, computed in setSpan as first position plus run length minus
   * one; the fast path in setSpan tests against it.
   */
  private int spanEnd;
  /**
   * Position last passed to setSpan, -1 after reset; style and field lookups in the tree start
   * here.
   */
  private int spanStart;
  /**
   * Holds each earlier spanProps that setSpan pushed; isRevisionSuppressed compares against the top
   * entry. Only reset() empties it.
   */
  public Stack spanStack = new Stack();
  /**
   * Cache for isHidden; setSpan clears both flags only when it loads a new run.
   */
  private boolean cachedBooleanResolved = false;
  private boolean cachedBoolean = false;
  /**
   * Character style of the current run, filled on the first lookup that misses spanProps; it may
   * stay null, and characterStyleResolved tells a cached null from an unresolved one.
   */
  private Style characterStyle;
  private boolean characterStyleResolved;
  /**
   * Style of the paragraph holding spanStart, with paragraphEnd its last position; setSpan keeps
   * both while later positions stay inside that paragraph.
   */
  private Style paragraphDefaultStyle;
  private int paragraphEnd;
  private boolean paragraphStyleResolved;

  /**
   * Full resolution: run, character style and paragraph style through lookupProperty, then
   * findDefaultProperty when that chain yields null.
   */
  private Property findProperty(int paramInt)
  {
    Property localProperty = lookupProperty(paramInt);
    if (localProperty == null)
      localProperty = findDefaultProperty(paramInt);
    return localProperty;
  }

  /**
   * With document and documentTree null, the next setSpan given a real tree fails the same-run
   * test and reloads everything. spanEnd, paragraphEnd and the isHidden cache are left as they
   * were, and the emptied stack makes isRevisionSuppressed return false until another run change.
   */
  public final void reset()
  {
    this.spanStart = -1;
    this.document = null;
    this.documentTree = null;
    this.spanProps = null;
    this.characterStyle = null;
    this.paragraphDefaultStyle = null;
    this.paragraphStyleResolved = false;
    this.characterStyleResolved = false;
    this.spanStack.removeAllElements();
  }

  /**
   * Picks the first source that is set: a highlight with a nonzero index (119), then a non-auto
   * color 109, then the opaque inverse of a non-auto color 108, and -1 when all three are unset or
   * auto.
   */
  public final int getHighlightColor()
  {
    int i;
    HighlightProperty localHighlightProperty = (HighlightProperty)findProperty(119);
    if (localHighlightProperty.getIndex() != 0)
      i = localHighlightProperty.getColor();
    else
    {
      ColorProperty localColorProperty2 = (ColorProperty)findProperty(109);
      if (!localColorProperty2.isAutoColor())
        i = localColorProperty2.getColorValue();
      else
      {
        ColorProperty localColorProperty1 = (ColorProperty)findProperty(108);
        // Inverting flips every bit and the OR forces the top byte: an RGB value of 0x00FF0000
        // becomes 0xFF00FFFF.
        if (!localColorProperty1.isAutoColor())
          i = 0xFF000000 | (localColorProperty1.getRgbValue() ^ 0xFFFFFFFF);
        else
          i = -1;
      }
    }
    return i;
  }

  public final int getComplexFontSize()
  {
    return ((IntProperty)findProperty(112)).getValue();
  }

  public final int getFontSize()
  {
    return ((IntProperty)findProperty(107)).getValue();
  }

  /**
   * Reads size property 122 from the run itself only, -1 when the run has none; getHeight does the
   * same for the height.
   */
  public final int getWidth()
  {
    int i;
    SizeProperty localSizeProperty = (SizeProperty)this.spanProps.getProperty(122);
    if (localSizeProperty == null)
      i = -1;
    else
      i = localSizeProperty.getWidth();
    return i;
  }

  /**
   * Run-only read with -1 for absent, the same test hasVerticalOffset applies.
   */
  public final int getVerticalOffset()
  {
    return this.spanProps.getInt(121, -1);
  }

  public final int getHeight()
  {
    int i;
    SizeProperty localSizeProperty = (SizeProperty)this.spanProps.getProperty(122);
    if (localSizeProperty == null)
      i = -1;
    else
      i = localSizeProperty.getHeight();
    return i;
  }

  public final int getSpanStart()
  {
    return this.spanStart;
  }

  /**
   * Snapshots the fully resolved value of each listed id into a new map; an empty array gives an
   * empty map, and a repeated id just writes the same value twice.
   */
  public final HashMapElementProperties copyProperties(int[] paramArrayOfInt)
  {
    HashMapElementProperties localHashMapElementProperties = new HashMapElementProperties();
    for (int i = 0; i < paramArrayOfInt.length; i++)
    {
      int j = paramArrayOfInt[i];
      localHashMapElementProperties.setProperty(j, findProperty(j));
    }
    return localHashMapElementProperties;
  }

  /**
   * Returns the resolved value including style and default fallbacks, not the run's raw entry.
   */
  @Override
  public final Property getRawProperty(int paramInt)
  {
    return findProperty(paramInt);
  }

  public final int getSpanEnd()
  {
    return this.spanEnd;
  }

  /**
   * Searches the run, then its character style, then its paragraph style, without the defaults
   * that findProperty adds; each style is looked up once per run or paragraph and then reused.
   */
  @Override
  public final Property lookupProperty(int paramInt)
  {
    Property localObject = this.spanProps.getProperty(paramInt);
    if (localObject == null)
    {
      if (!this.characterStyleResolved)
      {
        // Property 0 on the run holds a style index; without it the document's default span style
        // applies.
        IntProperty localIntProperty1 = (IntProperty)this.spanProps.getProperty(0);
        DocumentModel localDocument1 = this.document;
        Style localStyle;
        // A document with no style table leaves the character style null.
        if (localDocument1.getStyles() != null)
        {
          if (localIntProperty1 == null)
            localStyle = localDocument1.getStyles().getDefaultSpanStyle();
          else
          {
            localStyle = localDocument1.getStyles().getStyle(localIntProperty1.getValue());
            if ((localStyle != null) && (localStyle.getName().equals("Hyperlink")))
            {
              // spans inside a field whose code has this prefix fall back to the default span style
              boolean bool = false;
              synchronized (this.documentTree.getFieldRanges())
              {
                // The field cursor starts at the run's position; the loop ends at the first field
                // whose trimmed code (property 700, empty when absent) starts with the HYPERLINK
                // prefix, all while holding the field-range list's monitor.
                ElementListIterator localElementListIterator = this.documentTree.getFieldCursor(this.spanStart);
                while ((localElementListIterator.hasNext()) && (!bool))
                  bool = ((ElementProperties)localElementListIterator.next()).getString(700, "").trim().startsWith(FieldProperties.HYPERLINK_FIELD);
              }
              if (bool)
                localStyle = localDocument1.getStyles().getDefaultSpanStyle();
            }
          }
        }
        else
          localStyle = null;
        // Cached even when null, so a miss is not recomputed for every property id of the same
        // run.
        this.characterStyle = localStyle;
        this.characterStyleResolved = true;
      }
      localObject = findSpanStyleProperty(this.characterStyle, paramInt);
      if (localObject == null)
      {
        if (!this.paragraphStyleResolved)
        {
          // paragraphEnd lets setSpan tell whether a later position is still in this paragraph: at
          // spanStart 40 with 25 counted positions it is 64.
          ElementProperties localElementProperties = this.documentTree.getPropertyAt(this.spanStart, ElementPropertiesType.paragraphProperties);
          this.paragraphEnd = (this.documentTree.countAt(this.spanStart, ElementPropertiesType.paragraphProperties) + this.spanStart - 1);
          IntProperty localIntProperty2 = (IntProperty)localElementProperties.getProperty(0);
          DocumentModel localDocument2 = this.document;
          // No style table gives null; otherwise property 0 of the paragraph picks the style, or
          // the default paragraph style when that property is absent.
          this.paragraphDefaultStyle = ((localDocument2.getStyles() != null) ? localIntProperty2 == null ? localDocument2.getStyles().getDefaultParagraphStyle() : localDocument2.getStyles().getStyle(localIntProperty2.getValue()) : null);
          this.paragraphStyleResolved = true;
        }
        localObject = findSpanStyleProperty(this.paragraphDefaultStyle, paramInt);
      }
    }
    return localObject;
  }

  /**
   * The code (property 700) of the HYPERLINK field around this run, or null outside one.
   */
  public final String getHyperlinkCode()
  {
    synchronized (this.documentTree.getFieldRanges())
    {
      // Walks fields from the run's position and returns the first trimmed code carrying the
      // prefix, under the same lock lookupProperty takes.
      ElementListIterator localElementListIterator = this.documentTree.getFieldCursor(this.spanStart);
      while (localElementListIterator.hasNext())
      {
        String code = ((ElementProperties)localElementListIterator.next()).getString(700, "").trim();
        if (code.startsWith(FieldProperties.HYPERLINK_FIELD))
          return code;
      }
    }
    return null;
  }

  public final int getFontIndex()
  {
    return ((IntProperty)findProperty(100)).getValue();
  }

  /**
   * Underline type (106), 0 for none.
   */
  public final int getUnderlineStyle()
  {
    return ((IntProperty)findProperty(106)).getValue();
  }

  /**
   * Vertical alignment (112): 0 baseline, 1 superscript, 2 subscript.
   */
  public final int getVerticalAlign()
  {
    return ((IntProperty)findProperty(112)).getValue();
  }

  /**
   * Falls back to getColor when property 113 is absent or auto, so an unset underline follows the
   * text color.
   */
  public final int getUnderlineColor()
  {
    ColorProperty localColorProperty = (ColorProperty)findProperty(113);
    if ((localColorProperty != null) && (!localColorProperty.isAutoColor()))
      return localColorProperty.getColorValue();
    return getColor();
  }

  /**
   * Mirrors getHighlightColor with 108 and 109 swapped: a non-auto 108 wins, a non-auto 109 gives
   * its opaque inverse, and with both auto the result is 0xFF000000 (-16777216).
   */
  public final int getColor()
  {
    ColorProperty localColorProperty = (ColorProperty)findProperty(108);
    int i;
    if (!localColorProperty.isAutoColor())
      i = localColorProperty.getColorValue();
    else
    {
      localColorProperty = (ColorProperty)findProperty(109);
      if (!localColorProperty.isAutoColor())
        i = 0xFF000000 | (localColorProperty.getRgbValue() ^ 0xFFFFFFFF);
      else
        i = -16777216;
    }
    return i;
  }

  /**
   * Moves the resolver to a position. A position at or after the current one, within the cached
   * run and in the same document and tree, keeps every cache; anything else loads the new run.
   * Example: a run covering 10 to 19 is loaded at 10; setSpan(15) then takes the fast path, but a
   * following setSpan(12) reloads because 12 is before 15.
   */
  public final void setSpan(DocumentModel paramDocument, DocumentTree paramDocumentTree, int paramInt)
  {
    // still inside the cached span: only move the position
    if ((this.spanStart <= paramInt) && (paramInt <= this.spanEnd) && (this.documentTree == paramDocumentTree) && (this.document == paramDocument))
      this.spanStart = paramInt;
    else
    {
      // The outgoing span is kept for isRevisionSuppressed's comparison.
      if (this.spanProps != null)
        this.spanStack.push(this.spanProps);
      // The isHidden cache belongs to the old run.
      this.cachedBoolean = false;
      this.cachedBooleanResolved = false;
      this.spanProps = paramDocumentTree.getPropertyAt(paramInt, ElementPropertiesType.spanProperties);
      // A run of 5 positions found at 30 gives spanEnd 34.
      this.spanEnd = (paramDocumentTree.countAt(paramInt, ElementPropertiesType.spanProperties) + paramInt - 1);
      // The character style depends on the run's own property 0, so it is always re-resolved.
      this.characterStyleResolved = false;
      // The paragraph style stays cached only when the new position lies after the old spanStart
      // and no further than paragraphEnd; moving back or past the paragraph's end forces a fresh
      // lookup. Both branches then store the same position, document and tree.
      if ((this.paragraphStyleResolved) && ((this.spanStart >= paramInt) || (paramInt > this.paragraphEnd)))
      {
        this.paragraphStyleResolved = false;
        this.spanStart = paramInt;
        this.document = paramDocument;
        this.documentTree = paramDocumentTree;
      }
      else
      {
        this.spanStart = paramInt;
        this.document = paramDocument;
        this.documentTree = paramDocumentTree;
      }
    }
  }

  /**
   * The run that was current before the last full setSpan, or null when none has been pushed since
   * reset.
   */
  private ElementProperties peekSpanProperties()
  {
    ElementProperties localObject;
    if (!this.spanStack.isEmpty())
      localObject = (ElementProperties)this.spanStack.peek();
    else
      localObject = null;
    return localObject;
  }

  /**
   * False when no earlier run is stacked. With one stacked, it is true when the current run has no
   * property 138 and false when only the previous run lacks it. When both carry revision data with
   * span properties under 1805, the two runs' changes are compared; every path that falls through
   * returns true.
   */
  public final boolean isRevisionSuppressed()
  {
    boolean bool;
    if (peekSpanProperties() != null)
    {
      ContainerProperty localContainerProperty1 = (ContainerProperty)peekSpanProperties().getProperty(138);
      ContainerProperty localContainerProperty2 = (ContainerProperty)this.spanProps.getProperty(138);
      if (localContainerProperty2 != null)
      {
        if (localContainerProperty1 == null)
          return false;
        RevisionsProperties localRevisionsProperties1 = (RevisionsProperties)localContainerProperty1.getProperties();
        RevisionsProperties localRevisionsProperties2 = (RevisionsProperties)localContainerProperty2.getProperties();
        ContainerProperty localContainerProperty3 = (ContainerProperty)localRevisionsProperties1.getProperty(1805);
        ContainerProperty localContainerProperty4 = (ContainerProperty)localRevisionsProperties2.getProperty(1805);
        if ((localContainerProperty3 != null) && (localContainerProperty4 != null))
        {
          SpanProperties localSpanProperties1 = (SpanProperties)localContainerProperty3.getProperties();
          SpanProperties localSpanProperties2 = (SpanProperties)localContainerProperty4.getProperties();
          ElementProperties localElementProperties1 = peekSpanProperties();
          // Each run's difference from the span properties recorded in its own revision entry; the
          // next step compares these two differences.
          HashMapElementProperties localHashMapElementProperties1 = localElementProperties1.getDifference(localSpanProperties1);
          HashMapElementProperties localHashMapElementProperties2 = this.spanProps.getDifference(localSpanProperties2);
          if ((localHashMapElementProperties1 != null) && (localHashMapElementProperties2 != null))
          {
            HashMapElementProperties localHashMapElementProperties3 = localHashMapElementProperties2.getDifference(localHashMapElementProperties1);
            if ((localHashMapElementProperties3 != null) && (!localHashMapElementProperties3.isEmpty()))
              return localHashMapElementProperties3._properties.size() == 0;
          }
        }
      }
      bool = true;
    }
    else
      bool = false;
    return bool;
  }

  /**
   * Run-only check: property 124 set to anything but -1; hasNoteMarkEnd does the same with 125.
   */
  public final boolean hasNoteMarkStart()
  {
    boolean bool;
    if (this.spanProps.getInt(124, -1) != -1)
      bool = true;
    else
      bool = false;
    return bool;
  }

  public final boolean hasNoteMarkEnd()
  {
    boolean bool;
    if (this.spanProps.getInt(125, -1) != -1)
      bool = true;
    else
      bool = false;
    return bool;
  }

  /**
   * True when the run itself carries property 131, whatever its value.
   */
  public final boolean hasSymbol()
  {
    boolean bool;
    if (this.spanProps.getProperty(131) != null)
      bool = true;
    else
      bool = false;
    return bool;
  }

  public final boolean hasVerticalOffset()
  {
    boolean bool;
    if (this.spanProps.getInt(121, -1) != -1)
      bool = true;
    else
      bool = false;
    return bool;
  }

  /**
   * Resolves property 123 once per run through the full chain and caches it; a null result caches
   * false. The fast path of setSpan keeps the cache, since positions inside one run share it.
   */
  public final boolean isHidden()
  {
    if (!this.cachedBooleanResolved)
    {
      this.cachedBooleanResolved = true;
      this.cachedBoolean = false;
      BooleanProperty localBooleanProperty = (BooleanProperty)findProperty(123);
      if (localBooleanProperty == null)
        return this.cachedBoolean;
      this.cachedBoolean = localBooleanProperty._value;
    }
    return this.cachedBoolean;
  }

  /**
   * Returns false only when property 126 is false, the run has no vertical offset, and properties
   * 125 and 124 are both absent; any one of those makes it true.
   */
  @Override
  public final boolean checkNoteMarks()
  {
    boolean bool = false;
    if ((!getBoolean(126, false)) && (!hasVerticalOffset()))
    {
      int k;
      if (getProperty(125) == null)
        k = 0;
      else
        k = 1;
      // debug check that the footnote property matches the marker character
      if (FeatureFlags.enabled)
      {
        // Reads the single character at the run's position to compare against the property.
        CharSequence localCharSequence = this.documentTree.getTextRange(this.spanStart, 1);
        if (k != (localCharSequence.charAt(0) != '\ue004' ? 0 : 1))
          System.out.println("FootNote " + localCharSequence);
      }
      if (k == 0)
      {
        int m;
        if (getProperty(124) == null)
          m = 0;
        else
          m = 1;
        // debug check that the endnote property matches the marker character
        if (FeatureFlags.enabled)
        {
          CharSequence localCharSequence = this.documentTree.getTextRange(this.spanStart, 1);
          if (m != (localCharSequence.charAt(0) != '\ue003' ? 0 : 1))
            System.out.println("EndNote " + localCharSequence);
        }
        if (m == 0)
          return bool;
      }
    }
    return true;
  }

  /**
   * Pushes the run's resolved font, style, size, color, script level, spacing, effects and caps
   * mode into the context's text measurer, so it must follow setSpan for the run being drawn.
   */
  public final void applyToRenderer(DrawingContext paramDrawingContext)
  {
    TextMeasurer localTextMeasurer = paramDrawingContext.getMeasurer();
    IntProperty localIntProperty1 = (IntProperty)findProperty(100);
    // Property 100 holds a font index that the document turns into a name.
    localTextMeasurer.setFontName(this.document.getFontName(localIntProperty1.getValue()));
    localTextMeasurer.setItalic(((BooleanProperty)findProperty(104)).getValue());
    localTextMeasurer.setBold(((BooleanProperty)findProperty(105)).getValue());
    // The size value is cast to float and scaled by the drawing context before it reaches the
    // measurer.
    localTextMeasurer.setFontSize(paramDrawingContext.scaleLength((float)((IntProperty)findProperty(107)).getValue()));
    ColorProperty localColorProperty = (ColorProperty)findProperty(108);
    if (!localColorProperty.isAutoColor())
      localTextMeasurer.setColor(localColorProperty.getColorValue());
    else
      localTextMeasurer.setColor(-16777216);
    // Ids as the importers and exporters write them: 112 vertical alignment (1 superscript,
    // 2 subscript), 114 strikethrough (1 single, 2 double), 117 character spacing.
    int verticalAlign = ((IntProperty)findProperty(112)).getValue();
    localTextMeasurer.setScriptLevel(verticalAlign);
    localTextMeasurer.setCharSpacing(((IntProperty)findProperty(117)).getValue());
    // Effects from the previously drawn run are cleared before this run's are set.
    localTextMeasurer.clearEffects();
    // Raised or lowered text in 0xFF000000 is switched to -1 (0xFFFFFFFF). Strikethrough keeps its
    // color.
    if (verticalAlign == 1 || verticalAlign == 2)
    {
      if (verticalAlign == 1)
        localTextMeasurer.setSuperscript();
      else
        localTextMeasurer.setSubscript();
      if (localTextMeasurer.getColor() == -16777216)
        localTextMeasurer.setColor(-1);
    }
    else if (((IntProperty)findProperty(114)).getValue() != 0)
      localTextMeasurer.setStrikethrough();
    // Caps mode is reset first; property 128 is tested before 127, so a run with both gets mode 2.
    localTextMeasurer.setCapsMode(0);
    if (((BooleanProperty)findProperty(128)).getValue())
      localTextMeasurer.setCapsMode(2);
    else if (((BooleanProperty)findProperty(127)).getValue())
      localTextMeasurer.setCapsMode(1);
  }
}
