/*
 * Removes the character range [offset, offset+length) from a layout box tree while holding the
 * tree's lock. trim recurses: it cuts into the first child it meets, removes every child lying
 * wholly inside the range, cuts the start off the next child, and shortens the lengths the
 * iterators record. At a leaf only a TextBox is shortened. modified reports whether any child box
 * was removed.
 */
package com.lanrobex.office.word.view.layout.ops;

import com.lanrobex.office.word.view.box.Box;
import com.lanrobex.office.word.view.box.BoxIterator;
import com.lanrobex.office.word.view.box.TextBox;
import com.lanrobex.office.word.view.format.LayoutBoxTree;

public final class RangeTrimmer {
	public boolean modified;
	private LayoutBoxTree target;

	private final void trim(Box box, int offset, int length) {
		BoxIterator it = box.getChild(offset);
		if (it == null || !it.hasNext()) {
			if (box instanceof TextBox) {
				if (offset + length > box.getLength()) {
					return;
				}
				int newLen = box.getLength() - length;
				((TextBox) box).setLength(newLen);
			}
			return;
		}
		Box child = (Box) it.next();
		int borderStart = offset - it.getOffset();
		int childLen = child.getLength();
		int toEnd = childLen - borderStart;
		// For example, with children of length 10, 10 and 10, offset 5 and length 20: 5 is cut
		// from the first child, the second is removed, and 5 is cut from the third.
		if (toEnd > length) {
			toEnd = length;
		}
		if (borderStart > 0) {
			trim(child, borderStart, toEnd);
			it.adjustLength(-toEnd);
			if (!it.hasNext()) {
				return;
			}
			child = (Box) it.next();
			childLen = child.getLength();
			length -= toEnd;
		}
		// children lying completely inside the range are removed
		while (childLen <= length) {
			it.remove();
			modified = true;
			if (!it.hasNext()) {
				return;
			}
			child = (Box) it.next();
			length -= childLen;
			childLen = child.getLength();
		}
		if (length > 0) {
			trim(child, 0, length);
			it.adjustLength(-length);
		}
	}

	public final void trimRange(LayoutBoxTree tree, int offset, int length) {
		target = tree;
		synchronized (target) {
			modified = false;
			trim(target.rootBox, offset, length);
			target = null;
		}
	}
}
