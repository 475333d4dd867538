/*
 * Three parallel lists: each add appends a start, an end and a boxed boolean, so the values of one
 * call share an index.
 */
package com.lanrobex.office.word.convert.doc;

import com.lanrobex.list.IntArrayList;

import java.util.ArrayList;

final class RangeList {
	IntArrayList starts;
	IntArrayList ends;
	ArrayList flags;

	public RangeList() {

		this.starts = new IntArrayList();
		this.ends = new IntArrayList();
		this.flags = new ArrayList();
	}

	public final void add(int start, int end, boolean f) {
		this.starts.add(start);
		this.ends.add(end);
		this.flags.add(Boolean.valueOf(f));
	}

}
