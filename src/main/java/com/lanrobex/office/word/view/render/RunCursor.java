/*
 * Tracks, for an offset moving through a DocumentTree, whether the tree's comment cursor there has
 * elements and the offset at which to ask again. update queries the tree only when the offset
 * reaches nextOffset, and reset sets nextOffset to 0 so the next call queries again.
 */
package com.lanrobex.office.word.view.render;

import com.lanrobex.office.word.docmodel.DocumentTree;
import com.lanrobex.office.word.docmodel.impl.ElementListIterator;

final class RunCursor
{
  protected boolean hasMore = false;
  protected int marker = 0;
  protected int nextOffset = 0;

  protected RunCursor()
  {
  }

  protected final void reset()
  {
    this.hasMore = false;
    this.marker = 0;
    this.nextOffset = 0;
  }

  protected final void update(DocumentTree tree, int offset)
  {
    // A negative nextOffset blocks all further queries until reset.
    if ((this.nextOffset >= 0) && (offset >= this.nextOffset))
    {
      ElementListIterator iterator = tree.getCommentCursor(offset);
      if (iterator.hasNext())
      {
        this.hasMore = true;
        iterator.next();
        // marker takes one value when the cursor holds a single element and another when it holds
        // two or more.
        this.marker = -6940;
        if (iterator.hasNext())
          this.marker = -11052;
      }
      else
      {
        this.hasMore = false;
      }
      // A positive length becomes an absolute offset, for example offset 100 with length 20 gives
      // 120. A zero result is stored as is, so the next call queries again.
      this.nextOffset = tree.getCommentLength(offset);
      if (this.nextOffset > 0)
        this.nextOffset += offset;
    }
  }
}
