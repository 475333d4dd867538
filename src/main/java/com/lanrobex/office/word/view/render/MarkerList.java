/*
 * Collects markers at space and tab positions in text ranges and hands them out in order through a
 * cursor. scan appends markers and sets spaceWidth from the width given to setWidth. next and
 * currentOffset read at the cursor, and rewind restarts it. reset clears the markers, the widths
 * and the enabled flag, so enable must be called again before spaces are collected.
 */
package com.lanrobex.office.word.view.render;

import com.lanrobex.office.word.docmodel.DocumentTree;
import java.util.ArrayList;

final class MarkerList
{
  private ArrayList<Marker> markers = new ArrayList();
  private boolean enabled = false;
  private int cursor = 0;
  float spaceWidth = 0.0F;
  private float width = 0.0F;

  protected MarkerList()
  {
  }

  protected final void enable()
  {
    this.enabled = true;
  }

  protected final int currentOffset()
  {
    // Returns -1 once the cursor has passed the last marker.
    return this.markers.size() <= this.cursor ? -1 : ((Marker)this.markers.get(this.cursor)).offset;
  }

  protected final Marker next()
  {
    Marker marker = null;
    if (this.markers.size() > this.cursor)
    {
      marker = (Marker)this.markers.get(this.cursor);
      this.cursor = (1 + this.cursor);
    }
    return marker;
  }

  protected final void reset()
  {
    this.markers.clear();
    this.enabled = false;
    this.cursor = 0;
    this.spaceWidth = 0.0F;
    this.width = 0.0F;
  }

  protected final void rewind()
  {
    this.cursor = 0;
  }

  // collects space markers (when enabled) and tab markers in the range
  protected final void scan(int start, int end, DocumentTree tree)
  {
    CharSequence text = tree.getTextRange(start, end);
    int length = text.length();
    this.spaceWidth = 0.0F;
    int spaceCount = 0;
    int tabCount = 0;
    for (int index = 0; index < length; index++)
    {
      char ch = text.charAt(index);
      // Spaces are recorded only after enable; tabs are recorded either way.
      if ((this.enabled) && (ch == ' '))
      {
        Marker marker = new Marker((byte)0);
        marker.offset = (start + index);
        marker.kind = 0;
        this.markers.add(marker);
        spaceCount++;
      }
      else if (ch == '\t')
      {
        Marker marker = new Marker((byte)0);
        marker.offset = (start + index);
        marker.kind = 1;
        // tabIndex counts from 0 within one scan call. scan does not clear earlier markers, so
        // repeated scans append to the list.
        marker.tabIndex = tabCount;
        tabCount++;
        this.markers.add(marker);
      }
    }
    // Example: width 30 over 3 spaces gives 10. With no spaces this is a float division by zero,
    // giving Infinity, or NaN when the width is 0.
    this.spaceWidth = (this.width / spaceCount);
  }

  protected final void setWidth(float width)
  {
    this.width = width;
  }
}
