/*
 * Default paragraph style "Normal" with property 1207 set. StyleResolver creates it when none
 * exists, and Heading1 and PlainText take its index as their base.
 */
package com.lanrobex.office.word.docmodel.style.internal;

import com.lanrobex.office.word.docmodel.properties.BooleanProperty;
import com.lanrobex.office.word.docmodel.style.ParagraphStyle;

public class Normal extends ParagraphStyle
{
  private static final long serialVersionUID = 1L;
  
  public Normal()
  {
    setDefault(true);
    setName("Normal");
    
    setProperty(1207, BooleanProperty.TRUE);
  }
}
