/*
 * Property map for style-level values that answers reads from the shared DEFAULT table when a
 * style has no value of its own. getBooleanValue returns false for a stored value that is not a
 * BooleanProperty. getIntValue reads id 1201 and returns -1 for a value that is not an
 * IntProperty. Both throw IllegalArgumentException when neither map holds the id.
 */
package com.lanrobex.office.word.docmodel.style;

import com.lanrobex.office.word.docmodel.properties.BooleanProperty;
import com.lanrobex.office.word.docmodel.properties.HashMapElementProperties;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.word.docmodel.properties.Property;

public class StyleProperties extends HashMapElementProperties
{
  private static final long serialVersionUID = 1L;
  /**
   * Fallback values for ids 1200-1209. getBooleanValue and getIntValue need every id they query to
   * be listed here.
   */
  public static final StyleProperties DEFAULT = new StyleProperties();

  static
  {
    DEFAULT.setProperty(1200, BooleanProperty.FALSE);
    DEFAULT.setProperty(1201, IntProperty.valueOf(99));
    DEFAULT.setProperty(1202, BooleanProperty.FALSE);
    DEFAULT.setProperty(1203, BooleanProperty.FALSE);
    DEFAULT.setProperty(1204, BooleanProperty.FALSE);
    DEFAULT.setProperty(1205, BooleanProperty.FALSE);
    DEFAULT.setProperty(1206, BooleanProperty.FALSE);
    DEFAULT.setProperty(1207, BooleanProperty.FALSE);
    DEFAULT.setProperty(1208, BooleanProperty.FALSE);
    DEFAULT.setProperty(1209, BooleanProperty.FALSE);
  }

  /**
   * Example: a style that never set 1204 gets BooleanProperty.FALSE from DEFAULT and reads false.
   */
  protected final boolean getBooleanValue(int paramInt)
  {
    Property localProperty = getProperty(paramInt);
    if (localProperty == null)
      localProperty = DEFAULT.getProperty(paramInt);
    // Reached only for an id missing from both maps, such as getBooleanValue(1300) on a style that
    // never stored 1300.
    if (localProperty == null)
      throw new IllegalArgumentException("Wrong property.");
    boolean bool1;
    if (!(localProperty instanceof BooleanProperty))
      bool1 = false;
    else
      bool1 = ((BooleanProperty)localProperty).getValue();
    return bool1;
  }

  /**
   * Has no id parameter: it reads 1201, the id setPriority writes, so an unset priority comes back
   * as the DEFAULT 99.
   */
  protected final int getIntValue()
  {
    Property localProperty = getProperty(1201);
    if (localProperty == null)
      localProperty = DEFAULT.getProperty(1201);
    if (localProperty == null)
      throw new IllegalArgumentException("Wrong property.");
    int i;
    if (!(localProperty instanceof IntProperty))
      i = -1;
    else
      i = ((IntProperty)localProperty).getValue();
    return i;
  }
}
