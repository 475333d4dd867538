/*
 * Receives image load results for a ParagraphRenderer and invalidates that image index in the
 * renderer's image store when a store exists. Only a successful load also invalidates the view.
 */
package com.lanrobex.office.word.view.render;

import com.lanrobex.office.word.ImageLoadListener;
import com.lanrobex.office.word.view.ViewImpl;

final class OwnerListener
  implements ImageLoadListener
{
  final ParagraphRenderer owner;
  ViewImpl view;

  public OwnerListener(ParagraphRenderer owner, ViewImpl view)
  {
    this.owner = owner;
    this.view = view;
  }

  @Override
  public final void onImageFailed(int index)
  {
    if (this.owner.imageStore != null)
      this.owner.imageStore.invalidateImage(index);
  }

  @Override
  public final void onImageLoaded(int index)
  {
    if (this.owner.imageStore != null)
      this.owner.imageStore.invalidateImage(index);
    this.view.invalidate();
  }
}
