/*
 * Serializable base for every style kind: a name, a default flag, a base style index, and flags
 * plus a priority kept in StyleProperties under ids 1200 to 1209. The flag getters read through
 * StyleProperties, which falls back to its DEFAULT table, so an unset flag reads false and an
 * unset priority reads 99. Setters store boxed values through setProperty. remap rewrites the base
 * index when it is set; subclasses call it first and then remap their own indices and properties.
 */
package com.lanrobex.office.word.docmodel.style;

import com.lanrobex.office.word.docmodel.impl.PropertiesRemapper;
import com.lanrobex.office.word.docmodel.properties.BooleanProperty;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.word.docmodel.properties.Property;

import java.io.Serializable;

public abstract class Style
  implements Serializable
{
  private static final long serialVersionUID = -7329203049374496618L;
  /**
   * -1 means no base style; remap leaves it unchanged in that case.
   */
  protected int _baseID = -1;
  private boolean _default;
  private String _name;
  private StyleProperties _styleProps = new StyleProperties();

  public final int getBaseId()
  {
    return this._baseID;
  }

  public final String getName()
  {
    return this._name;
  }

  /**
   * Reads id 1207 from the style's own properties without the DEFAULT fallback, so it returns null
   * when the id was never set.
   */
  public final Property getStyleValue()
  {
    return this._styleProps.getProperty(1207);
  }

  /**
   * Reads id 1201, which setPriority writes; a style that never set it reports 99.
   */
  public final int getPriority()
  {
    return this._styleProps.getIntValue();
  }

  public abstract int getStyleType();

  public void remap(PropertiesRemapper paramPropertiesRemapper)
  {
    if (this._baseID != -1)
      this._baseID = paramPropertiesRemapper.mapStyleId(this._baseID);
  }

  public final boolean isQFormat()
  {
    return this._styleProps.getBooleanValue(1203);
  }

  public final boolean isCustomStyle()
  {
    return this._styleProps.getBooleanValue(1200);
  }

  public final boolean isDefault()
  {
    return this._default;
  }

  public final boolean isSemiHidden()
  {
    return this._styleProps.getBooleanValue(1204);
  }

  public final boolean isUnhideWhenUsed()
  {
    return this._styleProps.getBooleanValue(1205);
  }

  public final boolean isLocked()
  {
    return this._styleProps.getBooleanValue(1206);
  }

  /**
   * Hidden (1208) and automatically redefined (1209) styles, as the .doc style sheet stores them.
   */
  public final boolean isHidden()
  {
    return this._styleProps.getBooleanValue(1208);
  }

  public final void setHidden(boolean paramBoolean)
  {
    setProperty(1208, BooleanProperty.valueOf(paramBoolean));
  }

  public final boolean isAutoRedefine()
  {
    return this._styleProps.getBooleanValue(1209);
  }

  public final void setAutoRedefine(boolean paramBoolean)
  {
    setProperty(1209, BooleanProperty.valueOf(paramBoolean));
  }

  public final boolean isPrimary()
  {
    return this._styleProps.getBooleanValue(1202);
  }

  public final void setQFormat(boolean paramBoolean)
  {
    setProperty(1203, BooleanProperty.valueOf(paramBoolean));
  }

  public final void setBaseId(int paramInt)
  {
    this._baseID = paramInt;
  }

  public final void setCustomStyle(boolean paramBoolean)
  {
    setProperty(1200, BooleanProperty.valueOf(paramBoolean));
  }

  /**
   * The default flag is a plain field, not a stored property; Styles reads it when deciding which
   * style becomes the default of its type.
   */
  public final void setDefault(boolean paramBoolean)
  {
    this._default = paramBoolean;
  }

  public final void setSemiHidden(boolean paramBoolean)
  {
    setProperty(1204, BooleanProperty.valueOf(paramBoolean));
  }

  public final void setUnhideWhenUsed(boolean paramBoolean)
  {
    setProperty(1205, BooleanProperty.valueOf(paramBoolean));
  }

  public final void setName(String paramString)
  {
    this._name = paramString;
  }

  /**
   * Accepts any id, but the getters here only read ids 1200 to 1209.
   */
  public final void setProperty(int paramInt, Property paramProperty)
  {
    this._styleProps.setProperty(paramInt, paramProperty);
  }

  public final void setLocked(boolean paramBoolean)
  {
    setProperty(1206, BooleanProperty.valueOf(paramBoolean));
  }

  public final void setPriority(int paramInt)
  {
    setProperty(1201, IntProperty.valueOf(paramInt));
  }

  /**
   * Stores true under 1202, so isPrimary reads true afterwards.
   */
  public final void markPrimary()
  {
    setProperty(1202, BooleanProperty.valueOf(true));
  }
}
