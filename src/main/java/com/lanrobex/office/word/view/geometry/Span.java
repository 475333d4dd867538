/*
 * Half-open offset range stored as start and length, with the end derived as start plus length.
 * extend grows it to the smallest range covering both, and shift moves it without changing its
 * length.
 */
package com.lanrobex.office.word.view.geometry;

public final class Span
{
  private int length;
  private int start;

  public Span()
  {
  }

  public Span(int start, int length)
  {
    this.start = start;
    this.length = length;
  }

  public final boolean contains(int offset)
  {
    // Half-open: start 4 and length 3 contain 4, 5 and 6 but not 7.
    return (this.start <= offset) && (offset < this.start + this.length);
  }

  public final void extend(int otherStart, int otherLength)
  {
    // Example: span (10,5) extended by (2,3) gives start 2 and end max(5, 15) = 15, so length 13.
    // A fresh span starts at (0,0), so extending it always keeps offset 0 inside.
    int newStart = Math.min(otherStart, this.start);
    int newEnd = Math.max(otherStart + otherLength, this.start + this.length);
    this.start = newStart;
    this.length = (newEnd - newStart);
  }

  public final void extend(Span other)
  {
    extend(other.start, other.length);
  }

  public final int getEnd()
  {
    return this.start + this.length;
  }

  public final int getLength()
  {
    return this.length;
  }

  public final int getStart()
  {
    return this.start;
  }

  public final void set(int start, int length)
  {
    this.start = start;
    this.length = length;
  }

  public final void set(Span other)
  {
    this.start = other.start;
    this.length = other.length;
  }

  public final void shift(int delta)
  {
    this.start = (delta + this.start);
  }

  @Override
  public final String toString()
  {
    return "[start=" + this.start + "]" + "&&" + "[end=" + (this.start + this.length) + "] ";
  }
}
