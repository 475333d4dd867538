/*
 * Immutable rectangle given by its top-left corner plus width and height, not by its edges.
 */
package com.lanrobex.office.word.view.geometry;

public final class Quad
{
  public final int height;
  public final int width;
  public final int x;
  public final int y;

  public Quad(int x, int y, int width, int height)
  {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }
}
