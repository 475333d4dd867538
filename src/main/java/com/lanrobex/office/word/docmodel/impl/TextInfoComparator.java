/*
 * Orders IndexedTextDocument.TextInfo entries by ascending _beginPosition, computed as the
 * difference of the two positions.
 */
package com.lanrobex.office.word.docmodel.impl;

import java.util.Comparator;

final class TextInfoComparator implements Comparator
{
	@Override
    public final int compare(final Object o1, final Object o2)
      {
      	IndexedTextDocument.TextInfo ti1 = (IndexedTextDocument.TextInfo)o1;
      	IndexedTextDocument.TextInfo ti2 = (IndexedTextDocument.TextInfo)o2;
      	return ti1._beginPosition - ti2._beginPosition;
      }
}
