/*
 * Indexed, name-keyed list of a document's styles, plus the document-wide default paragraph and
 * span properties. Each style that addStyle adds, or that the copy constructor or readExternal
 * finds in the list, goes through registerDefault. registerDefault records the default style of
 * each type and its index, and a later default of the same type replaces an earlier one.
 * ensureDefaults creates default property sets when none exist. Serialization writes the list and
 * then the two property sets, and reading follows the same order.
 */
package com.lanrobex.office.word.docmodel.style;

import com.lanrobex.office.util.NamedObjectsList;
import com.lanrobex.office.word.docmodel.DocumentModel;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.word.docmodel.properties.ParagraphProperties;
import com.lanrobex.office.word.docmodel.properties.SpanProperties;
import com.lanrobex.office.word.docmodel.properties.ThemeFontProperty;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;

public class Styles extends NamedObjectsList
{
  /**
   * Fallback paragraph and span properties for the whole document, set by ensureDefaults, the
   * setters, the copy constructor or readExternal.
   */
  ElementProperties _defaultParagraphProperties;
  ElementProperties _defaultSpanProperties;
  private NumberingStyle _defaultNumberingStyle;
  private ParagraphStyle _defaultParagraphStyle;
  private SpanStyle _defaultSpanStyle;
  private TableStyle _defaultTableStyle;
  /**
   * Each default id stays -1 until a default style of that type is registered.
   */
  private int _defaultNumberingStyleId = -1;
  private int _defaultParagraphStyleId = -1;
  private int _defaultSpanStyleId = -1;
  private int _defaultTableStyleId = -1;

  public Styles()
  {
  }

  /**
   * Keeps the styles marked used (the others become null, so indices stay), the defaults among
   * them and the default paragraph and span properties.
   */
  public Styles(Styles paramStyles, boolean[] paramArrayOfBoolean)
  {
    super(paramStyles, paramArrayOfBoolean);
    this._defaultParagraphProperties = paramStyles._defaultParagraphProperties;
    this._defaultSpanProperties = paramStyles._defaultSpanProperties;
    // Dropped styles are null here and skipped; indices match the source list, so the recorded
    // default ids stay valid in the copy.
    for (int j = 0; j < this._objects.size(); j++)
    {
      Style localStyle = (Style)this._objects.get(j);
      if (localStyle != null)
        registerDefault(localStyle, j);
    }
  }

  /**
   * Ignores styles not flagged default. Types 0 to 3 map to paragraph, span, table and numbering
   * defaults; any other type is ignored.
   */
  private void registerDefault(Style paramStyle, int paramInt)
  {
    if (paramStyle.isDefault())
      switch (paramStyle.getStyleType())
      {
      case 0:
        this._defaultParagraphStyle = (ParagraphStyle)paramStyle;
        this._defaultParagraphStyleId = paramInt;
        break;
      case 1:
        this._defaultSpanStyle = (SpanStyle)paramStyle;
        this._defaultSpanStyleId = paramInt;
        break;
      case 2:
        this._defaultTableStyle = (TableStyle)paramStyle;
        this._defaultTableStyleId = paramInt;
        break;
      case 3:
        this._defaultNumberingStyle = (NumberingStyle)paramStyle;
        this._defaultNumberingStyleId = paramInt;
        break;
      default:
        break;
      }
  }

  /**
   * The index comes from addOrGetIndex and is the one recorded if the style is a default.
   */
  public final int addStyle(Style paramStyle)
  {
    int i = addOrGetIndex(paramStyle);
    registerDefault(paramStyle, i);
    return i;
  }

  /**
   * Calls StyleResolver lookups for the default font, Normal, the normal table style, No List and
   * Hyperlink; the returned indices are discarded.
   */
  public static void initialize(DocumentModel paramDocument)
  {
    StyleResolver.getDefaultFontIndex(paramDocument);
    StyleResolver.getNormalIndex(paramDocument);
    StyleResolver.getNormalTableIndex(paramDocument);
    StyleResolver.getNoListIndex(paramDocument);
    StyleResolver.getStyleIndex("Hyperlink", paramDocument);
  }

  public final int getDefaultNumberingStyleId()
  {
    return this._defaultNumberingStyleId;
  }

  public final ElementProperties getDefaultParagraphProperties()
  {
    return this._defaultParagraphProperties;
  }

  public final ParagraphStyle getDefaultParagraphStyle()
  {
    return this._defaultParagraphStyle;
  }

  public final int getDefaultParagraphStyleId()
  {
    return this._defaultParagraphStyleId;
  }

  public final ElementProperties getDefaultSpanProperties()
  {
    return this._defaultSpanProperties;
  }

  public final SpanStyle getDefaultSpanStyle()
  {
    return this._defaultSpanStyle;
  }

  public final int getDefaultSpanStyleId()
  {
    return this._defaultSpanStyleId;
  }

  public final int getDefaultTableStyleId()
  {
    return this._defaultTableStyleId;
  }

  /**
   * Looks the style up by the name "Hyperlink", since keyOf makes style names the keys.
   */
  public final int getHyperlinkStyleId()
  {
    int i = indexOfKey("Hyperlink");
    return i == -1 ? -1 : i;
  }

  @Override
  protected final String keyOf(Serializable paramSerializable)
  {
    return ((Style)paramSerializable).getName();
  }

  public final Style getStyle(int paramInt)
  {
    return (Style)getObject(paramInt);
  }

  public final int getStyleIndex(String paramString)
  {
    return indexOfKey(paramString);
  }

  public final int getStyleCount()
  {
    return size();
  }

  /**
   * Fills only what is missing: a document with default span properties but none for paragraphs
   * gets just a new paragraph set. Existing sets are never replaced.
   */
  public final void ensureDefaults(DocumentModel paramDocument)
  {
    if (this._defaultParagraphProperties == null)
    {
      ParagraphProperties localParagraphProperties = new ParagraphProperties();
      localParagraphProperties.setProperty(204, IntProperty.valueOf(200));
      localParagraphProperties.setProperty(206, IntProperty.valueOf(276));
      localParagraphProperties.setProperty(205, IntProperty.valueOf(0));
      this._defaultParagraphProperties = localParagraphProperties;
    }
    if (this._defaultSpanProperties == null)
    {
      SpanProperties localSpanProperties = new SpanProperties();
      localSpanProperties.setProperty(107, IntProperty.valueOf(22));
      // The same font index goes into three ids, each wrapped as a theme font with the value 7.
      int i = paramDocument.getFontIndex("Calibri");
      localSpanProperties.setProperty(100, new ThemeFontProperty(i, 7));
      localSpanProperties.setProperty(102, new ThemeFontProperty(i, 7));
      localSpanProperties.setProperty(103, new ThemeFontProperty(i, 7));
      this._defaultSpanProperties = localSpanProperties;
    }
  }

  public static void refresh()
  {
  }

  /**
   * The superclass restores the style list first, registerDefault then rebuilds the default ids
   * from each style's own flag, and the two property sets are read in the order writeExternal
   * wrote them.
   */
  @Override
  public void readExternal(ObjectInput paramObjectInput)
    throws IOException, ClassNotFoundException
  {
    super.readExternal(paramObjectInput);
    int i = this._objects.size();
    for (int j = 0; j < i; j++)
    {
      Style localStyle = (Style)this._objects.get(j);
      if (localStyle != null)
        registerDefault(localStyle, j);
    }
    this._defaultParagraphProperties = ((ElementProperties)paramObjectInput.readObject());
    this._defaultSpanProperties = ((ElementProperties)paramObjectInput.readObject());
  }

  public final void setDefaultParagraphProperties(ElementProperties paramElementProperties)
  {
    this._defaultParagraphProperties = paramElementProperties;
  }

  public final void setDefaultSpanProperties(ElementProperties paramElementProperties)
  {
    this._defaultSpanProperties = paramElementProperties;
  }

  /**
   * Checked exceptions from the stream pass through rethrow unchanged, so this override need not
   * declare IOException.
   */
  @Override
  public void writeExternal(ObjectOutput paramObjectOutput)
  {
    try
    {
      super.writeExternal(paramObjectOutput);
      paramObjectOutput.writeObject(this._defaultParagraphProperties);
      paramObjectOutput.writeObject(this._defaultSpanProperties);
    }
    catch (Throwable localThrowable)
    {
      throw rethrow(localThrowable);
    }
  }

  // rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable paramThrowable) throws T
  {
    // The cast to T is unchecked and erased, so the original throwable, checked or not, propagates
    // as is; the method never returns normally, which lets callers write throw rethrow(...).
    throw (T)paramThrowable;
  }
}
