/*
 * Callbacks a layout walk makes for each box, box pair, line start and group of lines.
 * Implementations choose what to draw for each. isEditing reports which mode an implementation
 * serves.
 */
package com.lanrobex.office.word.view.render;

import com.lanrobex.office.word.view.box.Box;
import com.lanrobex.office.word.view.box.BoxIterator;
import java.util.List;

public abstract interface LayoutVisitor
{
  public abstract boolean isEditing();

  public abstract void onBoxDraw(Box box, BoxIterator iterator, int first, int second, int third, int fourth, int fifth, int sixth);

  public abstract void onBoxPair(Box firstBox, Box secondBox, int first, int second, int third);

  public abstract void onLineStart(int value);

  public abstract void onLines(int first, int second, List items);
}
