/*
 * Default numbering style "No List" with priority 99, unhidden when used. StyleResolver creates it
 * when the model has no default numbering style.
 */
package com.lanrobex.office.word.docmodel.style.internal;

import com.lanrobex.office.word.docmodel.style.NumberingStyle;

public class NoList extends NumberingStyle
{
  private static final long serialVersionUID = 1L;
  
  public NoList()
  {
    setName("No List");
    setUnhideWhenUsed(true);
    setPriority(99);
    setDefault(true);
  }
}
