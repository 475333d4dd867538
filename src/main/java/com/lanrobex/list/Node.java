/*
 * Link cell holding one list element and its two neighbour links.
 */
package com.lanrobex.list;

/**
 * Node in DoublyLinkedList.
 */
final class Node {
	Node prev;
	Node next;
	Object value;

	private Node() {
	}

	Node(byte b) {
		this();
	}
}
