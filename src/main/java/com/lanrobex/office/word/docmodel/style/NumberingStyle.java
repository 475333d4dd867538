/*
 * Style of type 3 that carries a set of paragraph properties. Its numbering id is property 209 of
 * those properties, or -1 when they are absent or lack it. Remapping rewrites the base style index
 * and then those properties.
 */
package com.lanrobex.office.word.docmodel.style;

import com.lanrobex.office.word.docmodel.impl.PropertiesRemapper;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;

public class NumberingStyle extends Style
{
  private static final long serialVersionUID = 5842206735772806434L;
  private ElementProperties _paragraphProps;

  public final int getNumberingId()
  {
    // A style with no paragraph properties reports -1 rather than failing.
    return this._paragraphProps != null ? this._paragraphProps.getInt(209, -1) : -1;
  }

  public final ElementProperties getParagraphProperties()
  {
    return this._paragraphProps;
  }

  @Override
  public final int getStyleType()
  {
    return 3;
  }

  @Override
  public final void remap(PropertiesRemapper paramPropertiesRemapper)
  {
    super.remap(paramPropertiesRemapper);
    paramPropertiesRemapper.remapProperties(this._paragraphProps);
  }

  public final void setParagraphProperties(ElementProperties paramElementProperties)
  {
    this._paragraphProps = paramElementProperties;
  }
}
