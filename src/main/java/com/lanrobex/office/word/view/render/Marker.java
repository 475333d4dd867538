/*
 * One position found by MarkerList: its text offset, its kind (0 space, 1 tab) and, for tabs, its
 * order among the tabs.
 */
package com.lanrobex.office.word.view.render;

final class Marker
{
  protected int kind = 0;
  protected int offset = 0;
  protected int tabIndex = 0;

  private Marker()
  {
  }

  Marker(byte unused)
  {
    this();
  }
}
