package com.lanrobex.office.word.view;

import com.lanrobex.office.word.view.box.TableBox;
import com.lanrobex.office.word.view.box.TableCellBox;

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

  public final int getStart()
  {
    return this.start;
  }

  public final int getEnd()
  {
    return this.end;
  }

  public final int getLength()
  {
    return this.owner.getSelectionEnd() - this.owner.getSelectionStart();
  }

  /** 0 text, 1 across tables, 2 a rectangle of cells. */
  public final int getMode()
  {
    return this.owner.getTracker().getChangeKind();
  }

  public final int getCellRangeStart()
  {
    return this.owner.getTracker().getRangeStart();
  }

  public final int getCellRangeEnd()
  {
    return this.owner.getTracker().getRangeEnd();
  }

  /** The table element the selection's start lies in. */
  public final Object getTableElement()
  {
    return this.owner.getDocument().getContainerAt(this.start);
  }

  public final TableBox getTableBox()
  {
    return this.owner.getTracker().getLeftBox();
  }

  public final TableCellBox getFirstCell()
  {
    return this.owner.getTracker().getLeftLayout();
  }

  public final TableCellBox getLastCell()
  {
    return this.owner.getTracker().getRightLayout();
  }

  /** The selection's ends are laid out, so it can be shown. */
  public final boolean isValid()
  {
    return this.owner.isSelectionBox();
  }

  public final boolean isReversed()
  {
    return this.owner.isReversed();
  }

  /** Number of table rows or cells the selection spans: 1 for plain text. */
  public final int getRangeCount()
  {
    return getMode() == 0 ? 1 : 2;
  }
}
