/*
 * Built-in default character style "Default Paragraph Font" with priority 1. StyleResolver creates
 * it when the model has no default character style.
 */
package com.lanrobex.office.word.docmodel.style.internal;

import com.lanrobex.office.word.docmodel.style.SpanStyle;

public class DefaultParagraphFont extends SpanStyle
{
  private static final long serialVersionUID = 1L;
  
  public DefaultParagraphFont()
  {
    setDefault(true);
    setName("Default Paragraph Font");
    setUnhideWhenUsed(true);
    setPriority(1);
  }
}
