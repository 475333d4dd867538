/*
 * Character style "Plain Text Char", marked custom and based on the given index. StyleResolver
 * supplies that index as the default character style, only after checking it is not -1.
 */
package com.lanrobex.office.word.docmodel.style.internal;

import com.lanrobex.office.word.docmodel.DocumentModel;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.word.docmodel.properties.SpanProperties;
import com.lanrobex.office.word.docmodel.style.SpanStyle;

public class PlainTextChar extends SpanStyle
{
  private static final long serialVersionUID = 1L;
  
  public PlainTextChar(int baseStyleIndex, DocumentModel model)
  {
    setName("Plain Text Char");
    setBaseId(baseStyleIndex);
    setCustomStyle(true);
    setPriority(99);
    setSpanProperties(createCharProperties(model));
  }
  
  /**
   * Builds new properties on each call. Property 100 stores whatever index model.getFontIndex
   * returns for "Courier New", so the result depends on the model's font table.
   */
  public static SpanProperties createCharProperties(DocumentModel model) {
    SpanProperties properties = new SpanProperties();
    properties.setProperty(100, IntProperty.valueOf(model.getFontIndex("Courier New")));
    properties.setProperty(107, IntProperty.valueOf(21));
    return properties;
  }
}
