/*
 * Timer task that posts the view's current ScrollAnimation to the host. It does nothing when
 * either the host or the scroller is null.
 */
package com.lanrobex.office.word.view;

import java.util.TimerTask;

final class ScrollTask extends TimerTask
{
  final ViewImpl view;

  private ScrollTask(ViewImpl view)
  {
    this.view = view;
  }

  ScrollTask(ViewImpl view, byte unused)
  {
    this(view);
  }

  @Override
  public final void run()
  {
    ViewHost host = this.view.listener;
    // The scroller is read when the task fires, so a replaced animation is the one posted.
    ScrollAnimation animation = this.view.scroller;
    if ((host != null) && (animation != null))
      host.postToView(animation);
  }
}
