package com.lanrobex.office.word.view.render;

import com.lanrobex.office.word.view.box.Box;
import com.lanrobex.office.word.view.box.BoxIterator;
import java.util.List;

final class EditVisitor
  implements LayoutVisitor
{
  final ParagraphRenderer renderer;

  private EditVisitor(ParagraphRenderer renderer)
  {
    this.renderer = renderer;
  }

  EditVisitor(ParagraphRenderer renderer, byte unused)
  {
    this(renderer);
  }

  @Override
  public final boolean isEditing()
  {
    return true;
  }

  @Override
  public final void onBoxDraw(Box box, BoxIterator iterator, int first, int second, int third, int fourth, int fifth, int sixth)
  {
    // Two renderer calls per box, in this order; fifth and sixth are not used.
    ParagraphRenderer.drawBoxContent(this.renderer, box, iterator, first, second, third);
    ParagraphRenderer.drawTextSelection(this.renderer, box, iterator, first, second, third, fourth);
  }

  @Override
  public final void onBoxPair(Box firstBox, Box secondBox, int first, int second, int third)
  {
    // For margin 3, the second box's entry and every later entry are dropped, and the clip of the
    // remaining entries is put back on the canvas, all before the pair is forwarded.
    if (secondBox.getMargin() == 3)
    {
      this.renderer.highlights.remove(secondBox);
      this.renderer.highlights.apply(this.renderer.canvas);
    }
    ParagraphRenderer.drawCellSelection(this.renderer, firstBox, secondBox, first, second, third);
  }

  /**
   * Line starts are ignored in edit mode.
   */
  @Override
  public final void onLineStart(int value)
  {
  }

  @Override
  public final void onLines(int first, int second, List items)
  {
    ParagraphRenderer.drawCellFrames(this.renderer, first, second, items, true);
  }
}
