/*
 * Holds an offset range and two measurements for the ranges a layout tree reports, refreshed by
 * update. update collects the tree's ranges into one Span, records whether they cover the whole
 * tree, then measures the range.
 */
package com.lanrobex.office.word.view;

import com.lanrobex.office.word.view.geometry.Span;
import com.lanrobex.office.word.view.format.LayoutBoxTree;

public final class TextAttributes
{
  protected int data = 0;
  protected int end = 0;
  protected int extra = 0;
  protected int start = 0;
  boolean whole = true;

  public final boolean contains(int offset)
  {
    // Both ends are inclusive, so start 3 and end 7 contain 7.
    return (offset >= this.start) && (offset <= this.end);
  }

  public final int getData()
  {
    return this.data;
  }

  public final int getEnd()
  {
    return this.end;
  }

  public final int getStart()
  {
    return this.start;
  }

  @Override
  public final String toString()
  {
    StringBuilder builder = new StringBuilder();
    builder.append(getClass().getSimpleName()).append("attributes(");
    builder.append("startOffset=").append(this.start).append("&&endOffset=").append(this.end).append(")");
    return builder.toString();
  }

  public final void update(LayoutBoxTree tree)
  {
    Span span = new Span();
    tree.visitRanges(span);
    int oldStart = this.start;
    int oldEnd = this.end;
    int oldData = this.data;
    int oldExtra = this.extra;
    this.start = span.getStart();
    this.end = span.getEnd();
    // whole is set only when the range runs from 0 up to the tree's current offset.
    if ((this.start == 0) && (this.end == tree.currentOffset))
      this.whole = true;
    else
      this.whole = false;
    // If either measurement throws, all four fields go back to their earlier values. whole keeps
    // the value it was just given.
    try
    {
      this.data = tree.measureRange(this.start, this.end);
      this.extra = tree.getMaxHeight(this.start, this.end);
    }
    catch (Exception exception)
    {
      // keep the previous values when measuring fails
      this.start = oldStart;
      this.end = oldEnd;
      this.data = oldData;
      this.extra = oldExtra;
    }
  }
}
