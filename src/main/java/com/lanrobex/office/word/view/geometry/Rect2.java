/*
 * Mutable rectangle stored as four edges, with width and height derived as right minus left and
 * bottom minus top. union narrows it to the overlap with another rectangle, set copies another's
 * edges, and setBounds converts a corner plus size into edges.
 */
package com.lanrobex.office.word.view.geometry;

public final class Rect2
{
  public int bottom;
  public int left;
  public int right;
  public int top;

  public Rect2()
  {
    this.top = 0;
    this.bottom = 0;
    this.left = 0;
    this.right = 0;
  }

  public Rect2(int left, int top, int right, int bottom)
  {
    this.top = top;
    this.bottom = bottom;
    this.left = left;
    this.right = right;
  }

  public final int getHeight()
  {
    return this.bottom - this.top;
  }

  public final int getWidth()
  {
    return this.right - this.left;
  }

  public final boolean isValid()
  {
    // Strict comparison, so a zero-width rectangle such as (5,0,5,10) is not valid.
    return (this.left < this.right) && (this.top < this.bottom);
  }

  public final void set(Rect2 other)
  {
    this.top = other.top;
    this.bottom = other.bottom;
    this.left = other.left;
    this.right = other.right;
  }

  /**
   * For example setBounds(10, 20, 30, 40) gives left 10, top 20, right 40, bottom 60.
   */
  public final void setBounds(int left, int top, int width, int height)
  {
    this.top = top;
    this.bottom = (top + height);
    this.left = left;
    this.right = (left + width);
  }

  @Override
  public final String toString()
  {
    String leftText = "left=" + this.left;
    String topText = ",top=" + this.top;
    String rightText = ",right=" + this.right;
    String bottomText = ",bottom=" + this.bottom;
    return "attributes(" + leftText + topText + rightText + bottomText;
  }

  // keeps only the overlap with the other rectangle; empties itself when there is none
  public final void union(Rect2 other)
  {
    // A null argument leaves the rectangle unchanged.
    if (other != null)
    {
      if (this.left < other.left)
        this.left = other.left;
      if (this.top < other.top)
        this.top = other.top;
      if (this.right > other.right)
        this.right = other.right;
      if (this.bottom > other.bottom)
        this.bottom = other.bottom;
      // Example: (0,0,10,10) against (5,5,20,20) becomes (5,5,10,10), but against (20,20,30,30)
      // left exceeds right and all edges become 0.
      if (!isValid())
      {
        this.top = 0;
        this.bottom = 0;
        this.left = 0;
        this.right = 0;
      }
    }
  }
}
