package com.lanrobex.office.word.view;

public final class Selection
{
  public int end;
  final ViewImpl owner;
  public int start;
  final ViewImpl viewRef;

  public Selection(ViewImpl view)
  {
    this.owner = view;
    this.viewRef = view;
    this.start = 0;
    this.end = 0;
  }

  /**
   * Empty only when both ends are 0; a collapsed range such as 5..5 is not empty.
   */
  public final boolean isEmpty()
  {
    return (this.start == 0) && (this.end == 0);
  }
}
