/*
 * Holds a TableBox being rendered with its bounds and a box list iterator, tied to the owning
 * ParagraphRenderer; it has no behaviour of its own.
 */
package com.lanrobex.office.word.view.render;

import com.lanrobex.office.word.view.geometry.Rect2;
import com.lanrobex.office.word.view.box.BoxListIterator;
import com.lanrobex.office.word.view.box.TableBox;

final class CellFrame
{
  final ParagraphRenderer owner;
  protected Rect2 rect;
  protected TableBox table;
  protected BoxListIterator cells;

  protected CellFrame(ParagraphRenderer owner, TableBox box, Rect2 bounds, BoxListIterator position)
  {
    this.owner = owner;
    this.table = box;
    this.rect = bounds;
    this.cells = position;
  }
}
