/*
 * Character style "Heading 1 Char", marked custom and based on the given index, which
 * StyleResolver supplies as the default character style. Its run properties are built by
 * createCharProperties, which Heading1 also calls.
 */
package com.lanrobex.office.word.docmodel.style.internal;

import com.lanrobex.office.word.docmodel.properties.BooleanProperty;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.word.docmodel.properties.SpanProperties;
import com.lanrobex.office.word.docmodel.properties.ThemedColorProperty;
import com.lanrobex.office.word.docmodel.style.SpanStyle;

public class Heading1Char extends SpanStyle
{
  private static final long serialVersionUID = 1L;
  
  public Heading1Char(int baseStyleIndex)
  {
    setName("Heading 1 Char");
    setBaseId(baseStyleIndex);
    setCustomStyle(true);
    setPriority(9);
    setSpanProperties(createCharProperties());
  }
  
  /**
   * Builds a new SpanProperties on every call. Heading1 and Heading1Char therefore never share one
   * instance, and changing one leaves the other unchanged.
   */
  public static SpanProperties createCharProperties() {
    SpanProperties properties = new SpanProperties();
    properties.setProperty(105, BooleanProperty.TRUE);
    properties.setProperty(108, new ThemedColorProperty(-13213807, "accent1", 191, 0));
    
    properties.setProperty(107, IntProperty.valueOf(28));
    return properties;
  }
}
