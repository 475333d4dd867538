/*
 * Keeps offset ranges as an ordered list of Spans. addRange inserts in order and merges
 * overlapping or touching spans, and removeRange trims or splits them. FormatThread reads segments
 * directly, and isRangeFree relies on the order to stop early.
 */
package com.lanrobex.office.word.view.format;

import com.lanrobex.office.word.view.geometry.Span;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public final class RangeList {
	List segments = new LinkedList();
	
	/**
	 * Scanning stops just after the first span ending past startLimit. A range reaching that
	 * span's start is merged into it; otherwise it is inserted before it. Spans that now overlap
	 * or touch are then folded in on both sides, and the forward pass runs to the list end.
	 */
	public final void addRange(int startLimit, int length) {
		ListIterator i = this.segments.listIterator();


		while (i.hasNext()) {
			if (((Span) i.next()).getEnd() <= startLimit) {
				continue;
			}

			break;
		}

		if (i.hasPrevious()) {
			Span r1 = (Span) i.previous();
			// Every span ends before the range, so it goes last.
			if (r1.getEnd() < startLimit) {
				i.next();
				i.add(new Span(startLimit, length));
				return;
			}
			if ((startLimit + length) >= r1.getStart()) {
				r1.extend(startLimit, length);
			} else {
				i.add(new Span(startLimit, length));
				r1 = (Span) i.previous();
			}

			boolean passedOther = false;
			while (i.hasPrevious()) {
				Span r2 = (Span) i.previous();
				if (r2.getEnd() < r1.getStart()) {
					passedOther = true;
					break;
				}
				r1.extend(r2);
				i.remove();
			}

			i.next();
			// also step over r1 itself so it is not merged with itself
			if (passedOther) {
				i.next();
			}
			while (i.hasNext()) {
				Span r2 = (Span) i.next();
				if (r2.getStart() <= r1.getEnd()) {
					r1.extend(r2);
					i.remove();
				}
			}
		} else {
			i.add(new Span(startLimit, length));
		}
	}

	/**
	 * For each span that overlaps or touches the range: a range strictly inside splits it, so
	 * removing (10,5) from a span of 0 to 30 leaves 0..10 and 15..30. A fully covered span is
	 * removed, and a partial overlap trims its tail or head. The scan stops after a split or a
	 * head trim.
	 */
	public final void removeRange(int startLimit, int length) {
		ListIterator i = this.segments.listIterator();


		while (i.hasNext()) {
			Span r1 = (Span) i.next();
			if (startLimit + length < r1.getStart() || r1.getEnd() < startLimit) {
				continue;
			}

			if (startLimit > r1.getStart()) {
				if (r1.getEnd() <= startLimit + length) {
					int start1 = r1.getStart();
					r1.set(start1, startLimit - start1);
					continue;
				} else {
					int start1 = r1.getStart();
					int end2 = startLimit + length;
					int length2 = r1.getEnd() - end2;
					r1.set(start1, startLimit - start1);
					i.add(new Span(end2, length2));
				}
			} else {
				if (r1.getEnd() <= startLimit + length) {
					i.remove();
					continue;
				} else {
					int end2 = startLimit + length;
					r1.set(end2, r1.getEnd() - end2);
				}
			}
			break;
		}
	}

	/**
	 * Overlap is strict, so a span that only touches the range still counts as free.
	 */
	public final boolean isRangeFree(int startLimit, int length) {
		for (Span r : (List<Span>) this.segments) {
			if (r.getStart() < startLimit + length
					&& startLimit < r.getEnd()) {
				return false;
			}

			if (startLimit + length < r.getStart())
				return true;
		}
		return true;
	}

	@Override
	public final String toString() {
		Iterator i = this.segments.iterator();
		StringBuilder sb = new StringBuilder();
		sb.append(getClass().getSimpleName()).append(" childs[");
		for (int cnt = 0; i.hasNext(); cnt++) {
			Span r = (Span) i.next();
			sb.append(cnt).append("-(");
			sb.append(r).append(")");
		}
		return sb.toString();
	}
}
