/*
 * Read-only, two-level iterator over an ElementsTree: nodeIndex picks a node in the tree's root
 * and pieceIndex an element within that node, and next and previous step through elements across
 * node boundaries. Each call first compares the tree's change counter with the value captured at
 * construction and throws on a mismatch. Returned elements pass through prepare when the tree is
 * an ElementsTreeWPrepare, and every mutating or index-reporting method throws
 * UnsupportedOperationException.
 */
package com.lanrobex.office.word.docmodel.tree;

import java.io.Serializable;
import java.util.ConcurrentModificationException;
import java.util.NoSuchElementException;

public final class ElementsTreeIterator implements OffsetListIterator {
	final ElementsTree tree;
	/**
	 * Snapshot of tree._changeCount taken in the constructor; a later mismatch means the tree
	 * changed under the iterator.
	 */
	private int expectedChangeCount;
	/**
	 * Position in the root's node list; equals the root size once iteration has passed the last
	 * node.
	 */
	private int nodeIndex;
	/**
	 * Index of the next element inside the current node.
	 */
	private int pieceIndex;

	@Override
	public final void add(Object object) {
		throw new UnsupportedOperationException();
	}

	private void checkForComodification() {
		if (tree._changeCount != expectedChangeCount)
			throw new ConcurrentModificationException();
	}

	public ElementsTreeIterator(ElementsTree tree, int index) {
		this.tree = tree;
		this.expectedChangeCount = tree._changeCount;
		// findIndex maps the global index to a node, and toLocal turns it into a position inside
		// that node; when the index lies past the last node, pieceIndex stays 0 and hasNext
		// reports false.
		nodeIndex = tree._root.findIndex(index);
		if (nodeIndex < tree._root.size()) {
			Object node = tree._root.valueAt(nodeIndex);
			int offset = ((ElementsTree.Node) node).findIndex(tree._root.toLocal(nodeIndex, index));
			pieceIndex = offset;
		}
	}

	@Override
	public final int getOffset() {
		checkForComodification();
		Object node;
		if (nodeIndex >= tree._root.size())
			throw new NoSuchElementException();
		node = tree._root.valueAt(nodeIndex);
		// keyAt gives the node-local offset of the next element, and toGlobal adds the node's
		// position in the tree.
		int offset = ((ElementsTree.Node) node).keyAt(pieceIndex);
		return tree._root.toGlobal(nodeIndex, offset);
	}

	@Override
	public final boolean hasNext() {
		checkForComodification();
		return nodeIndex < tree._root.size();
	}

	@Override
	public final boolean hasPrevious() {
		checkForComodification();
		boolean result;
		// A previous element exists either inside the current node or as the last element of a
		// non-empty preceding node.
		if (pieceIndex > 0) {
			result = true;
		} else {
			ElementsTree.Node n;
			if (nodeIndex > 0) {
				n = (ElementsTree.Node) tree._root.valueAt(nodeIndex - 1);
				if (n.size() > 0)
					result = true;
				else
					result = false;
			} else
				result = false;
		}
		return result;
	}

	@Override
	public final Object next() {
		checkForComodification();
		Serializable element;
		if (nodeIndex >= tree._root.size())
			throw new NoSuchElementException();
		ElementsTree.Node node = (ElementsTree.Node) tree._root.valueAt(nodeIndex);
		element = node.valueAt(pieceIndex);
		pieceIndex++;
		// Once the node's last element is consumed, move to the first element of the next node, so
		// nodeIndex equals the root size after the final element.
		if (pieceIndex == node.size()) {
			nodeIndex++;
			pieceIndex = 0;
		}
		return prepared(element);
	}

	private Serializable prepared(Serializable element) {
		// Elements go through the tree's prepare hook when it has one; other trees return them
		// unchanged.
		return tree instanceof ElementsTreeWPrepare ? ((ElementsTreeWPrepare) tree).prepare(element) : element;
	}

	@Override
	public final int nextIndex() {
		throw new UnsupportedOperationException();
	}

	@Override
	public final Object previous() {
		checkForComodification();
		Object element;
		// At the start of a node, step back into the preceding node and position on its last
		// element.
		if (pieceIndex <= 0) {
			if (nodeIndex <= 0)
				throw new NoSuchElementException();
			nodeIndex--;
			element = tree._root.valueAt(nodeIndex);
			if (((ElementsTree.Node) element).size() > 0) {
				pieceIndex = ((ElementsTree.Node) element).size() - 1;
				element = ((ElementsTree.Node) element).valueAt(pieceIndex);
			}
		} else {
			pieceIndex--;
			element = ((ElementsTree.Node) tree._root.valueAt(nodeIndex)).valueAt(pieceIndex);
		}
		return prepared((Serializable) element);
	}

	@Override
	public final int previousIndex() {
		throw new UnsupportedOperationException();
	}

	@Override
	public final void remove() {
		throw new UnsupportedOperationException();
	}

	@Override
	public final void set(Object object) {
		throw new UnsupportedOperationException();
	}
}
