/*
 * Owns an ARGB_8888 bitmap and a canvas that draws into it, sized by resize. drawBackground fills
 * the whole bitmap with an opaque white paint (-1 as an ARGB int), fill paints it with any color,
 * and release recycles the bitmap. Every drawing call skips when the canvas is null.
 */
package com.lanrobex.office.word.view.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import com.lanrobex.office.word.view.geometry.Rect2;

public final class OffscreenBuffer
{
  private Canvas canvas = null;
  private Bitmap bitmap = null;
  private Paint paint;

  public OffscreenBuffer()
  {
    this.paint = new Paint();
    this.paint.setFlags(0);
    this.paint.setShader(null);
    this.paint.setStyle(Paint.Style.FILL);
    this.paint.setColor(-1);
  }

  public final void drawBackground()
  {
    if ((this.canvas != null) && (this.bitmap != null))
      this.canvas.drawRect(0.0F, 0.0F, this.bitmap.getWidth(), this.bitmap.getHeight(), this.paint);
  }

  public final void fill(int color)
  {
    if (this.canvas != null)
      this.canvas.drawColor(color);
  }

  public final Bitmap getBitmap()
  {
    return this.bitmap;
  }

  public final Canvas getCanvas()
  {
    return this.canvas;
  }

  public final void release()
  {
    // Does nothing unless both the bitmap and the canvas exist.
    if ((this.canvas != null) && (this.bitmap != null))
    {
      this.canvas = null;
      this.bitmap.recycle();
      this.bitmap = null;
      System.gc();
      System.runFinalization();
      System.gc();
    }
  }

  public final void resize(Rect2 bounds)
  {
    // A new bitmap is made only when the size changes, so resizing to the same size keeps the
    // drawn contents.
    if ((this.bitmap == null) || (bounds.getWidth() != this.bitmap.getWidth()) || (bounds.getHeight() != this.bitmap.getHeight()))
    {
      this.bitmap = null;
      this.canvas = null;
      // A zero or negative size leaves bitmap and canvas null, and the later drawing calls then
      // skip.
      if ((bounds.getWidth() > 0) && (bounds.getHeight() > 0))
      {
        this.bitmap = Bitmap.createBitmap(bounds.getWidth(), bounds.getHeight(), Bitmap.Config.ARGB_8888);
        this.canvas = new Canvas(this.bitmap);
      }
    }
  }
}
