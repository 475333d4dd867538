/*
 * Animates the view's scroll origin from where it is to a target over 500 ms, one step every 40
 * ms. startScroll records the start time and start origin, then schedules a ScrollTask on the
 * view's blink timer. That task posts this runnable back through the host, and run moves the
 * origin by linear interpolation and schedules the next task. Another step is scheduled only while
 * this object is still the view's scroller and the origin differs from the target.
 */
package com.lanrobex.office.word.view;

final class ScrollAnimation implements Runnable
{
  final ViewImpl view;
  private long startTime;
  private int startX;
  private int startY;
  private int targetX;
  private int targetY;

  private ScrollAnimation(ViewImpl view)
  {
    this.view = view;
  }

  ScrollAnimation(ViewImpl view, byte unused)
  {
    this(view);
  }

  public final void captureTarget()
  {
    // Makes the target equal the current origin, so the next run sees no difference and schedules
    // no further step.
    this.targetX = this.view.originX;
    this.targetY = this.view.originY;
  }

  @Override
  public final void run()
  {
    if ((this.view.scroller == this) && ((this.view.originX != this.targetX) || (this.view.originY != this.targetY)))
    {
      long elapsed = this.view.listener.currentTime() - this.startTime;
      // progress through the 500 ms animation, kept within 0..500
      long progress;
      if (elapsed > 500L)
        progress = 500L;
      else if (elapsed < 0L)
        progress = 0L;
      else
        progress = elapsed;
      // Linear step, for example startX 0, targetX 200 and progress 250 give 0 + 200 * 250 / 500 =
      // 100.
      int x = (int)(this.startX + (this.targetX - this.startX) * progress / 500L);
      int y = (int)(this.startY + progress * (this.targetY - this.startY) / 500L);
      int clampedX = this.view.clampToMaxX(x);
      int clampedY = this.view.clampToMaxY(y);
      // The view is touched only when the clamped position actually moved.
      if ((clampedX != this.view.originX) || (clampedY != this.view.originY))
        this.view.setScrollOffset(clampedX, clampedY);
      this.view.getBlinkTimer().schedule(new ScrollTask(this.view, (byte)0), 40L);
    }
  }

  public final void startScroll(int targetX, int targetY)
  {
    this.startTime = this.view.listener.currentTime();
    // The start X comes from the box renderer's origin, or 0 without a renderer; the start Y is
    // the current origin.
    if (this.view.boxRenderer == null)
      this.view.originX = 0;
    else
      this.view.originX = this.view.boxRenderer.getOriginX();
    this.startX = this.view.originX;
    this.startY = this.view.originY;
    this.targetX = targetX;
    this.targetY = targetY;
    this.view.getBlinkTimer().schedule(new ScrollTask(this.view, (byte)0), 40L);
  }
}
