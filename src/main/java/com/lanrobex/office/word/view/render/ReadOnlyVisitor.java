/*
 * LayoutVisitor for the non-editing mode. Box draws go to fillBoxBackground and line starts go to
 * fillBottomBackground. Line groups go to drawCellFrames with false, and box pairs draw nothing.
 */
package com.lanrobex.office.word.view.render;

import com.lanrobex.office.word.view.box.Box;
import com.lanrobex.office.word.view.box.BoxIterator;
import java.util.List;

final class ReadOnlyVisitor
  implements LayoutVisitor
{
  final ParagraphRenderer renderer;

  private ReadOnlyVisitor(ParagraphRenderer renderer)
  {
    this.renderer = renderer;
  }

  ReadOnlyVisitor(ParagraphRenderer renderer, byte unused)
  {
    this(renderer);
  }

  @Override
  public final boolean isEditing()
  {
    return false;
  }

  @Override
  public final void onBoxDraw(Box box, BoxIterator iterator, int first, int second, int third, int fourth, int fifth, int sixth)
  {
    // Passes the first three and the last two int arguments; the fourth is not used here.
    ParagraphRenderer.fillBoxBackground(this.renderer, box, iterator, first, second, third, fifth, sixth);
  }

  /**
   * Box pairs draw nothing in this mode.
   */
  @Override
  public final void onBoxPair(Box firstBox, Box secondBox, int first, int second, int third)
  {
  }

  @Override
  public final void onLineStart(int value)
  {
    ParagraphRenderer.fillBottomBackground(this.renderer, value);
  }

  @Override
  public final void onLines(int first, int second, List items)
  {
    // The false flag tells drawCellFrames this call comes from the non-editing visitor.
    ParagraphRenderer.drawCellFrames(this.renderer, first, second, items, false);
  }
}
