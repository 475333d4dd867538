/*
 * Paragraph style "heading 1", based on the index passed in. StyleResolver supplies that index as
 * the Normal style.
 */
package com.lanrobex.office.word.docmodel.style.internal;

import com.lanrobex.office.word.docmodel.properties.BooleanProperty;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.word.docmodel.properties.ParagraphProperties;
import com.lanrobex.office.word.docmodel.style.ParagraphStyle;

public class Heading1 extends ParagraphStyle
{
  private static final long serialVersionUID = 1L;
  
  public Heading1(int styleIndex)
  {
    setName("heading 1");
    setProperty(1207, BooleanProperty.TRUE);
    setPriority(9);
    setBaseId(styleIndex);
    // The same index is also stored as the next id.
    setNextId(styleIndex);
    // Run properties come from Heading1Char.createCharProperties, so the heading and its linked
    // character style start with equal settings held in separate objects.
    setSpanProperties(Heading1Char.createCharProperties());
    
    ParagraphProperties pProps = new ParagraphProperties();
    pProps.setProperty(203, IntProperty.valueOf(480));
    pProps.setProperty(204, IntProperty.valueOf(0));
    setParagraphProperties(pProps);
  }
}
