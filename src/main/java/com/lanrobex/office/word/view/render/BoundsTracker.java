/*
 * Keeps a stack of box bounds and their running intersection, which apply passes to a
 * DrawingContext as a clip. add pushes an entry and narrows the intersection. remove pops back
 * through a given box, then rebuilds the intersection from the optional fixed bounds and the
 * entries that remain. reset empties the stack.
 */
package com.lanrobex.office.word.view.render;

import com.lanrobex.office.word.view.geometry.Rect2;
import com.lanrobex.office.word.view.box.Box;
import java.util.ArrayList;

final class BoundsTracker
{
  protected ArrayList<BoxBounds> entries = new ArrayList();
  protected Rect2 fixedBounds = null;
  protected Rect2 union = new Rect2(0, 0, 0, 0);
  /**
   * False means nothing has been recorded yet, so apply sets no clip.
   */
  protected boolean dirty = false;

  protected BoundsTracker()
  {
  }

  protected final void add(Box box, Rect2 bounds)
  {
    if ((box != null) && (bounds != null))
    {
      BoxBounds entry = new BoxBounds(box, bounds);
      this.entries.add(entry);
      if (this.dirty)
        this.union.union(bounds);
      else
      {
        // The first rectangle is copied rather than intersected, because intersecting with the
        // zero rectangle would empty it.
        this.union.set(bounds);
        this.dirty = true;
      }
    }
  }

  protected final void reset()
  {
    this.entries.clear();
    this.dirty = false;
    if (this.fixedBounds != null)
    {
      // Fixed bounds, when set, seed the intersection even with no entries.
      this.union.set(this.fixedBounds);
      this.dirty = true;
    }
    else
    {
      this.union.setBounds(0, 0, 0, 0);
    }
  }

  private void recompute()
  {
    this.dirty = false;
    if (this.fixedBounds != null)
    {
      this.union.set(this.fixedBounds);
      this.dirty = true;
    }
    else
    {
      this.union.setBounds(0, 0, 0, 0);
    }
    int size = this.entries.size();
    for (int i = 0; i < size; i++)
    {
      BoxBounds entry = (BoxBounds)this.entries.get(i);
      if (this.dirty)
      {
        this.union.union(entry.bounds);
      }
      else
      {
        this.union.set(entry.bounds);
        this.dirty = true;
      }
      // An emptied rectangle is all zeros, and any later intersection keeps it empty, so the loop
      // stops early.
      if (!this.union.isValid())
        break;
    }
  }

  // drops the given box and every entry added after it
  protected final void remove(Box box)
  {
    if (box != null)
    {
      // The search runs from the newest entry, so the latest entry for a repeated box is the one
      // matched.
      int i = this.entries.size() - 1;
      while (i >= 0)
      {
        BoxBounds entry = (BoxBounds)this.entries.get(i);
        if ((entry != null) && (entry.box == box))
          break;
        i--;
      }
      // A box that is not on the stack leaves entries and intersection unchanged.
      if (i >= 0)
      {
        while (this.entries.size() > i)
          this.entries.remove(-1 + this.entries.size());
        recompute();
      }
    }
  }

  protected final void apply(DrawingContext context)
  {
    if (this.dirty)
      context.clipTo(this.union);
  }

  protected final void setFixedBounds(Rect2 bounds)
  {
    // The given rectangle is kept by reference; recompute copies its edges into the intersection.
    this.fixedBounds = bounds;
    recompute();
  }
}
