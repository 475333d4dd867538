/*
 * Callbacks the view uses to reach its host: a clock, focus state, lifecycle and redraw
 * notifications, and a way to run code on the view. ScrollAnimation times its steps with
 * currentTime, and ScrollTask hands steps over through postToView.
 */
package com.lanrobex.office.word.view;

public abstract interface ViewHost
{
  public abstract long currentTime();

  public abstract boolean hasFocus();

  public abstract void onAttach();

  public abstract void onDetach();

  public abstract void onLayoutDone();

  public abstract void onPause();

  public abstract void onRedraw();

  public abstract void onResume();

  public abstract void onScrollEnd();

  public abstract void onUpdate();

  public abstract void onWindowChanged();

  public abstract void postToView(Runnable runnable);

  public abstract void requestLayout();
}
