/*
 * Creates built-in styles on demand and returns their indexes in the model's style table. Each
 * public getter first asks the style table for an existing id and calls createBuiltinStyle only
 * when that lookup gives -1. Built-in styles that need a base style get its index through these
 * same getters before they are built. Linked paragraph and character pairs are added first and
 * then resolve each other by name. A result of -1 means the style was neither found nor created.
 */
package com.lanrobex.office.word.docmodel.style;

import com.lanrobex.office.word.docmodel.DocumentModel;
import com.lanrobex.office.word.docmodel.style.internal.DefaultParagraphFont;
import com.lanrobex.office.word.docmodel.style.internal.Heading1;
import com.lanrobex.office.word.docmodel.style.internal.Heading1Char;
import com.lanrobex.office.word.docmodel.style.internal.Hyperlink;
import com.lanrobex.office.word.docmodel.style.internal.NoList;
import com.lanrobex.office.word.docmodel.style.internal.Normal;
import com.lanrobex.office.word.docmodel.style.internal.NormalTable;
import com.lanrobex.office.word.docmodel.style.internal.PlainText;
import com.lanrobex.office.word.docmodel.style.internal.PlainTextChar;

public final class StyleResolver
{
  /**
   * Builds the style whose name matches exactly and adds it to the model. Matching is
   * case-sensitive, so "heading 1" and "Heading 1 Char" are different names. Any other name adds
   * nothing and returns -1.
   */
  private static int createBuiltinStyle(String name, DocumentModel model)
  {
    int i = -1;
    
    switch (1) {
    default:
      NoList noList;
      if (name.equals("Normal"))
      {
        Normal normal = new Normal();
        i = model.getStyles().addStyle(normal);
      } else if (name.equals("Default Paragraph Font"))
      {
        DefaultParagraphFont defaultParagraphFont = new DefaultParagraphFont();
        i = model.getStyles().addStyle(defaultParagraphFont);
      } else if (name.equals("heading 1"))
      {
        // The order matters: "heading 1" is added before "Heading 1 Char" is resolved. That branch
        // looks up "heading 1" in turn and must find it, or the two branches would keep creating
        // each other.
        Heading1 heading1 = new Heading1(getNormalIndex(model));
        i = model.getStyles().addStyle(heading1);
        getStyleIndex("Heading 1 Char", model);
        model.getStyles(); Styles.refresh();
      } else if (name.equals("Heading 1 Char"))
      {
        Heading1Char heading1Char = new Heading1Char(getDefaultFontIndex(model));
        i = model.getStyles().addStyle(heading1Char);
        getStyleIndex("heading 1", model);
        model.getStyles(); Styles.refresh();
      } else if (name.equals("Plain Text"))
      {
        PlainText plainText = new PlainText(getNormalIndex(model), model);
        i = model.getStyles().addStyle(plainText);
        // The result is -1 when the linked "Plain Text Char" cannot be resolved.
        if (getStyleIndex("Plain Text Char", model) != -1) {
          model.getStyles(); Styles.refresh();
        } else { i = -1;
        } } else if (name.equals("Plain Text Char"))
      {
        int j = getDefaultFontIndex(model);
        
        // Without a default character style to base it on, nothing is added and -1 is returned.
        if (j != -1)
        {
          PlainTextChar plainTextChar = new PlainTextChar(j, model);
          
          i = model.getStyles().addStyle(plainTextChar);
          if (getStyleIndex("Plain Text", model) != -1) {
            model.getStyles(); Styles.refresh();
          } else { i = -1;
          } } } else if (name.equals("Hyperlink"))
      {
        int k = getDefaultFontIndex(model);
        
        // This is the same guard as above: Hyperlink is built only on top of a resolved default
        // character style.
        if (k != -1)
        {
          Hyperlink hyperlink = new Hyperlink(k);
          
          i = model.getStyles().addStyle(hyperlink);
        }
        
      }
      else if (name.equals("Normal Table"))
      {
        NormalTable normalTable = new NormalTable();
        
        i = model.getStyles().addStyle(normalTable);
      }
      else if (name.equals("No List"))
      {
        noList = new NoList();
        
        i = model.getStyles().addStyle(noList);
      }
      break;
    }
    return i;
  }
  
  /**
   * Returns the default character style's id, creating "Default Paragraph Font" when the style
   * table reports none. getNoListIndex, getNormalTableIndex and getNormalIndex follow the same
   * pattern for their own default kinds.
   */
  public static int getDefaultFontIndex(DocumentModel model)
  {
    int i = model.getStyles().getDefaultSpanStyleId();
    
    if (i == -1) {
      i = createBuiltinStyle("Default Paragraph Font", model);
    }
    return i == -1 ? -1 : i;
  }
  
  public static int getNoListIndex(DocumentModel model)
  {
    int i = model.getStyles().getDefaultNumberingStyleId();
    
    if (i == -1) {
      i = createBuiltinStyle("No List", model);
    }
    return i == -1 ? -1 : i;
  }
  
  public static int getNormalTableIndex(DocumentModel model)
  {
    int i = model.getStyles().getDefaultTableStyleId();
    
    if (i == -1) {
      i = createBuiltinStyle("Normal Table", model);
    }
    return i == -1 ? -1 : i;
  }
  
  public static int getNormalIndex(DocumentModel model)
  {
    int i = model.getStyles().getDefaultParagraphStyleId();
    
    if (i == -1) {
      i = createBuiltinStyle("Normal", model);
    }
    return i == -1 ? -1 : i;
  }
  
  /**
   * Resolves any style by name. For a name createBuiltinStyle does not know, a missing style stays
   * -1.
   */
  public static int getStyleIndex(String name, DocumentModel model)
  {
    int i = model.getStyles().getStyleIndex(name);
    
    if (i == -1) {
      i = createBuiltinStyle(name, model);
    }
    return i;
  }
}
