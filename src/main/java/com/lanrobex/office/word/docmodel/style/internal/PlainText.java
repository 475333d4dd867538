/*
 * Paragraph style "Plain Text", based on the given index and linked by name to "Plain Text Char".
 * StyleResolver passes the Normal style's index as the base.
 */
package com.lanrobex.office.word.docmodel.style.internal;

import com.lanrobex.office.word.docmodel.DocumentModel;
import com.lanrobex.office.word.docmodel.properties.BooleanProperty;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.word.docmodel.properties.ParagraphProperties;
import com.lanrobex.office.word.docmodel.style.ParagraphStyle;

public class PlainText extends ParagraphStyle
{
  private static final long serialVersionUID = 1L;
  
  public PlainText(int baseStyleIndex, DocumentModel model) {
    setName("Plain Text");
    setUnhideWhenUsed(true);
    setPriority(99);
    setBaseId(baseStyleIndex);
    setProperty(1207, BooleanProperty.TRUE);
    // Run properties come from PlainTextChar.createCharProperties, so the paragraph and character
    // styles carry equal span settings in separate objects. That call needs the model to look up
    // the font index.
    setSpanProperties(PlainTextChar.createCharProperties(model));
    
    // These paragraph-level values exist only on the paragraph style; PlainTextChar sets no
    // paragraph properties.
    ParagraphProperties properties = new ParagraphProperties();
    properties.setProperty(206, IntProperty.valueOf(240));
    
    properties.setProperty(205, IntProperty.valueOf(0));
    properties.setProperty(204, IntProperty.valueOf(0));
    setParagraphProperties(properties);
  }
}
