/*
 * Pairs a box with the rectangle recorded for it, the entry type of BoundsTracker's stack.
 */
package com.lanrobex.office.word.view.render;

import com.lanrobex.office.word.view.geometry.Rect2;
import com.lanrobex.office.word.view.box.Box;

public final class BoxBounds
{
  protected Box box;
  protected Rect2 bounds;

  protected BoxBounds(Box box, Rect2 bounds)
  {
    this.box = box;
    this.bounds = bounds;
  }
}
