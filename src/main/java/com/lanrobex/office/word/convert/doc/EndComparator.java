/*
 * Orders IntPair values by their end field, smaller ends first.
 */
package com.lanrobex.office.word.convert.doc;

import java.util.Comparator;

final class EndComparator implements Comparator {


	@Override
	public final int compare(Object pLhs, Object pRhs) {
		IntPair a = (IntPair) pLhs;
		IntPair b = (IntPair) pRhs;
		return a.end - b.end;
	}

}
