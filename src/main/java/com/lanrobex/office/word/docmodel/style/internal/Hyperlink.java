/*
 * Character style "Hyperlink" based on the given index. StyleResolver builds it only after the
 * default character style resolves. It sets two run properties: a fixed ColorProperty and property
 * 106 set to 1.
 */
package com.lanrobex.office.word.docmodel.style.internal;

import com.lanrobex.office.word.docmodel.properties.ColorProperty;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.word.docmodel.properties.SpanProperties;
import com.lanrobex.office.word.docmodel.style.SpanStyle;

public class Hyperlink extends SpanStyle
{
  private static final long serialVersionUID = 1L;
  
  public Hyperlink(int baseStyleIndex)
  {
    setName("Hyperlink");
    setBaseId(baseStyleIndex);
    SpanProperties properties = new SpanProperties();
    properties.setProperty(108, new ColorProperty(-16776961));
    properties.setProperty(106, IntProperty.valueOf(1));
    setSpanProperties(properties);
  }
}
