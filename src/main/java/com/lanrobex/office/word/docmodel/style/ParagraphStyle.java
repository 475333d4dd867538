/*
 * Paragraph style, type 0, built on the span style and adding its own paragraph properties and the
 * index of a next style. remap runs the span-style remap first, maps the next-style index only
 * when it is set, and then remaps the paragraph properties.
 */
package com.lanrobex.office.word.docmodel.style;

import com.lanrobex.office.word.docmodel.impl.PropertiesRemapper;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;

public class ParagraphStyle extends SpanStyle
{
  private static final long serialVersionUID = -8397901372070110579L;
  private ElementProperties _paragraphProps;
  /**
   * -1 means no next style; remap leaves it unchanged then, and getNextId returns it as is.
   */
  int _nextID = -1;

  public final int getNextId()
  {
    return this._nextID;
  }

  public final ElementProperties getParagraphProperties()
  {
    return this._paragraphProps;
  }

  @Override
  public final int getStyleType()
  {
    return 0;
  }

  @Override
  public final void remap(PropertiesRemapper paramPropertiesRemapper)
  {
    super.remap(paramPropertiesRemapper);
    if (this._nextID != -1)
      this._nextID = paramPropertiesRemapper.mapStyleId(this._nextID);
    paramPropertiesRemapper.remapProperties(this._paragraphProps);
  }

  public final void setNextId(int paramInt)
  {
    this._nextID = paramInt;
  }

  public final void setParagraphProperties(ElementProperties paramElementProperties)
  {
    this._paragraphProps = paramElementProperties;
  }
}
