/*
 * Character style, type 1, holding span properties and the index of a linked style, -1 when unset.
 * remap maps the base index, then the link index when set, then the span properties;
 * ParagraphStyle builds on this and overrides the type.
 */
package com.lanrobex.office.word.docmodel.style;

import com.lanrobex.office.word.docmodel.impl.PropertiesRemapper;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;

public class SpanStyle extends Style
{
  private static final long serialVersionUID = 836442031041706837L;
  /**
   * -1 means no linked style, and remap skips mapping it in that case.
   */
  int _linkStyleID = -1;
  private ElementProperties _spanProps;

  public final int getLinkStyleId()
  {
    return this._linkStyleID;
  }

  public final ElementProperties getSpanProperties()
  {
    return this._spanProps;
  }

  @Override
  public int getStyleType()
  {
    return 1;
  }

  @Override
  public void remap(PropertiesRemapper paramPropertiesRemapper)
  {
    super.remap(paramPropertiesRemapper);
    if (this._linkStyleID != -1)
      this._linkStyleID = paramPropertiesRemapper.mapStyleId(this._linkStyleID);
    paramPropertiesRemapper.remapProperties(this._spanProps);
  }

  public final void setLinkStyleId(int paramInt)
  {
    this._linkStyleID = paramInt;
  }

  public final void setSpanProperties(ElementProperties paramElementProperties)
  {
    this._spanProps = paramElementProperties;
  }
}
