/*
 * One row of children with cached length and height totals.
 */
package com.lanrobex.office.word.view.box;

import com.lanrobex.list.DoublyLinkedList;

public final class BoxLine {

	protected BoxLine() {
	}

	int width;
	int height;
	DoublyLinkedList cells = new DoublyLinkedList();
}
