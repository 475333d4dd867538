/*
 * Keeps a doubly linked chain of non-null elements between two sentinel nodes, and
 * NodeListIterator walks the same nodes and updates the same size field. Elements run from
 * head.prev along prev links to tail, so add appends at the tail end and iteration follows
 * insertion order. Most List operations throw UnsupportedOperationException.
 */
package com.lanrobex.list;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public final class DoublyLinkedList implements java.util.List {
	/*
	 * Sentinel nodes, created lazily. The prev links lead from head towards
	 * tail, the next links lead back towards head.
	 */
	Node head;
	Node tail;
	/**
	 * Recomputed by recountSize after splitAt.
	 */
	int size;

	@Override
	public final boolean add(Object value) {
		Node p_value;
		ensureSentinels();
		// Null is refused because the iterator takes a node with a null value as already removed.
		if (value == null)
			throw new IllegalArgumentException();
		// The node goes between tail and the former last element tail.next: with A stored, adding
		// B gives head.prev = A, A.prev = B, B.prev = tail.
		p_value = new Node((byte) 0);
		p_value.value = value;
		p_value.prev = tail;
		p_value.next = tail.next;
		tail.next = p_value;
		p_value.next.prev = p_value;
		size++;
		return true;
	}

	@Override
	public final void add(int loc, Object value) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final boolean addAll(Collection c) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final boolean addAll(int loc, Collection c) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final void clear() {
		// Walks from head along prev links to tail, clearing every node, so open iterators then
		// fail checkValid.
		Node i = head;
		/* A list that never held an element has no sentinels yet. */
		while (i != null) {
			Node prev = i.prev;
			i.prev = null;
			i.next = null;
			i.value = null;

			i = prev;
		}

		head = null;
		tail = null;
		size = 0;
	}

	@Override
	public final boolean contains(Object value) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final boolean containsAll(Collection c) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Counts nodes from head.prev until tail, whose prev is null: for A, B it counts A and B,
	 * giving 2.
	 */
	private final void recountSize() {
		if (head != null) {
			int tmpSize = 0;
			Node i = head.prev;
			while (i.prev != null) {
				tmpSize++;
				i = i.prev;
			}
			size = tmpSize;
		} else {
			size = 0;
		}
	}

	@Override
	public final Object get(int loc) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final int indexOf(Object value) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Links the two sentinels to each other, so an empty list has head.prev == tail.
	 */
	private final void ensureSentinels() {
		if (head == null) {
			head = new Node((byte) 0);
			tail = new Node((byte) 0);

			head.prev = tail;
			tail.next = head;
		}
	}

	@Override
	public final boolean isEmpty() {
		return size == 0;
	}

	@Override
	public final Iterator iterator() {
		return listIterator();
	}

	@Override
	public final int lastIndexOf(Object value) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final ListIterator listIterator() {
		ensureSentinels();
		return new NodeListIterator(this, head.prev);
	}

	@Override
	public final ListIterator listIterator(int start) {
		if (start < 0 || start > size)
			throw new IndexOutOfBoundsException();
		// Starts at the nearer end: with size 5 and start 3, it begins at tail and calls previous
		// twice, leaving the cursor on index 3.
		if (start < (size >> 1)) {
			// Start from begin.
			final ListIterator i = listIterator();
			for (int k = start; k > 0; k--)
				i.next();
			return i;
		} else {
			// Start from end.
			ensureSentinels();
			final NodeListIterator i = new NodeListIterator(this, tail);
			for (int k = start; k < size; k++)
				i.previous();
			return i;
		}
	}

	@Override
	public final Object remove(int loc) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final boolean remove(Object value) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final boolean removeAll(Collection c) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final boolean retainAll(Collection c) {
		throw new UnsupportedOperationException();
	}

	public final ListIterator reverseIterator() {
		ensureSentinels();
		return new NodeListIterator(this, tail);
	}

	@Override
	public final Object set(int loc, Object value) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final int size() {
		return size;
	}

	/**
	 * Requires an iterator of this list. The element under its cursor and all later ones move to
	 * the returned list, this list keeps the earlier ones, the iterator is moved to tail, and both
	 * sizes are recounted.
	 */
	public final DoublyLinkedList splitAt(ListIterator position) {
		DoublyLinkedList result = new DoublyLinkedList();

		NodeListIterator it = (NodeListIterator) position;
		Node cursor = it.cursor;
		/* If position is at end, then do nothing. */
		if (cursor != tail) {
			it.cursor = tail;
			it.lastReturned = null;

			result.ensureSentinels();
			// The element before the cursor, or head when the cursor is the first element, which
			// leaves this list empty.
			Node position_next = cursor.next;
			result.head.prev = cursor;
			cursor.next = result.head;

			Node temp1 = tail.next;
			result.tail.next = temp1;
			temp1.prev = result.tail;

			tail.next = position_next;

			position_next.prev = tail;

			recountSize();
			result.recountSize();
		}
		return result;
	}

	@Override
	public final List subList(int fromIndex, int toIndex) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final Object[] toArray() {
		throw new UnsupportedOperationException();
	}

	@Override
	public final Object[] toArray(Object[] a) {
		throw new UnsupportedOperationException();
	}

}
