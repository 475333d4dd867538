package com.lanrobex.list;

import java.util.ConcurrentModificationException;
import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * The cursor is the node next() will return. next() moves along prev links, previous() along next
 * links, and at the end the cursor is tail.
 */
final class NodeListIterator implements ListIterator {
	final DoublyLinkedList owner;

	Node cursor;

	Node lastReturned;

	public NodeListIterator(DoublyLinkedList owner, Node cursor) {
		this.owner = owner;
		this.cursor = cursor;
	}

	@Override
	public final void add(Object value) {
		checkValid();

		Node r = new Node((byte) 0);
		r.value = value;
		r.prev = cursor;
		// Links the new node just before the cursor, so the next call to next() returns the same
		// element as before.
		r.next = cursor.next;
		cursor.next = r;
		r.next.prev = r;

		/* Reset lastReturned so that remove() or set() right after add fails */
		lastReturned = null;
		owner.size++;
	}

	private void checkValid() {
		/*
		 * A node removed from the list has both links cleared, so a cursor
		 * with no links has been removed.
		 */
		if (cursor.prev == null && cursor.next == null) {
			throw new ConcurrentModificationException();
		}
	}

	@Override
	public final boolean hasNext() {
		checkValid();
		return cursor.prev != null;
	}

	@Override
	public final boolean hasPrevious() {
		checkValid();
		// cursor.next is the element before the cursor, or head, whose next is null.
		return cursor.next.next != null;
	}

	@Override
	public final Object next() {
		checkValid();
		if (cursor.prev == null)
			throw new NoSuchElementException();
		lastReturned = cursor;
		Object value = cursor.value;
		cursor = cursor.prev;
		return value;
	}

	@Override
	public final int nextIndex() {
		throw new UnsupportedOperationException();
	}

	@Override
	public final Object previous() {
		checkValid();
		if (cursor.next.next == null)
			throw new NoSuchElementException();
		cursor = cursor.next;
		lastReturned = cursor;
		return cursor.value;
	}

	@Override
	public final int previousIndex() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Remove the last returned node from list, and set it as invalid node.
	 */
	@Override
	public final void remove() {
		/*
		 * A missing last returned node, or one whose value is null because it
		 * was already removed, cannot be removed.
		 */
		if (lastReturned == null || lastReturned.value == null) {
			throw new IllegalStateException();
		}
		// After next() the cursor already equals lastReturned.prev; after previous() it was
		// lastReturned and moves to the following node.
		cursor = lastReturned.prev;
		lastReturned.prev.next = lastReturned.next;
		lastReturned.next.prev = lastReturned.prev;

		// Cleared links make checkValid() fail for any iterator whose cursor is this node; the
		// null value makes remove() or set() through another iterator throw.
		lastReturned.prev = null;
		lastReturned.next = null;
		lastReturned.value = null;

		/* Invalidate the last returned node so it can't be removed again. */
		lastReturned = null;

		owner.size--;
	}

	/**
	 * If lastReturned is valid, just change its value.
	 * 
	 */
	@Override
	public final void set(Object value) {
		checkValid();
		if (lastReturned == null || lastReturned.value == null) {
			throw new IllegalStateException();
		}
		lastReturned.value = value;
	}
}
