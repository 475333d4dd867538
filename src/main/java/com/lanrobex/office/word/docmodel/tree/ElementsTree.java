/*
 * Keeps a sparse map from document positions to serializable values in a two-level tree. Root
 * holds one Node per block of entries, and for each node it stores the global position of that
 * node's last entry. A Node stores its entries at offsets relative to the previous root key, so
 * shifting root keys moves every entry in later nodes at once. Reads convert a position with
 * Root.findIndex and toLocal, then search inside the node. Edits go through Root.insert and
 * Root.update, and _changeCount grows on each edit that can move existing entries.
 */
package com.lanrobex.office.word.docmodel.tree;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;

public class ElementsTree implements IElementsTree, Externalizable {
	public static class Node extends SortedVector {

		private static final long serialVersionUID = -3406592172252283699L;

		public Node() {
		}

		protected Node(int size) {
			super(size);
		}

		@Override
		protected final int blockSize() {
			return 512;
		}

		/**
		 * Root.insert calls this only when the key is absent and the node holds 512 entries. The
		 * upper half moves into splitNew with keys rebased on delta, and value lands in whichever
		 * half its position falls. With 512 entries, halfCount and moveCount are both 256, so this
		 * node keeps 256 (plus value if idx < 256) and splitNew gets 256 or 257.
		 */
		public final void splitInsert(final int insertIndex, Serializable value, final Node splitNew) {
			if (_count <= 1)
				return;
			int idx = findIndex(insertIndex);
			int halfCount = _count >> 1;
			int moveCount = _count - halfCount;
			// Split keys become offsets after this node's last kept key, which is exactly what
			// toGlobal adds for the next root slot.
			int delta = _keys[halfCount - 1];
			if (idx < halfCount) {
				// insert to the first half
				splitNew.resize(0, moveCount);
				for (int i = 0; i < moveCount; i++)
					splitNew._keys[i] = _keys[halfCount + i] - delta;
				System.arraycopy(_values, halfCount, splitNew._values, 0, moveCount);
				removeRange(halfCount, _count);
				resize(idx, 1);
				_keys[idx] = insertIndex;
				_values[idx] = value;
			} else {
				int countBeforeIndex = idx - halfCount;
				splitNew.resize(0, moveCount + 1);
				for (int i = 0; i < countBeforeIndex; i++)
					splitNew._keys[i] = _keys[halfCount + i] - delta;
				System.arraycopy(_values, halfCount, splitNew._values, 0, countBeforeIndex);
				splitNew._keys[countBeforeIndex] = insertIndex - delta;
				splitNew._values[countBeforeIndex] = value;
				for (int i = countBeforeIndex; i < moveCount; i++)
					splitNew._keys[i + 1] = _keys[halfCount + i] - delta;
				System.arraycopy(_values, idx, splitNew._values, countBeforeIndex + 1, _count - idx);
				removeRange(halfCount, _count);
			}
		}
	}

	public static class Root extends SortedVector {
		private static final long serialVersionUID = -4198727218589353036L;

		public Root() {
			final Node node = new Node();
			// Slot 0 starts at Integer.MIN_VALUE so the first insert lands in this node and then
			// raises the key to its own position.
			_keys[0] = Integer.MIN_VALUE;
			_values[0] = node;
			_count = 1;
		}

		protected Root(int size) {
			super(size);
		}

		@Override
		protected final int blockSize() {
			return 64;
		}

		/**
		 * Node n's entries are relative to root key n-1, and node 0 uses positions as they are.
		 * With root keys [100, 250], local offset 30 in node 1 is global 130.
		 */
		public final int toGlobal(int nodeIndex, int localOffset) {
			return (nodeIndex > 0) ? localOffset + _keys[nodeIndex - 1] : localOffset;
		}

		public final int toLocal(int nodeIndex, int globalOffset) {
			return (nodeIndex > 0) ? globalOffset - _keys[nodeIndex - 1] : globalOffset;
		}

		public final void insert(Serializable value, int offset) {
			if (_count > 0) {
				int nodeIndex = findIndex(offset);
				// A position past every root key goes to the last node, whose root key is then
				// raised.
				if (nodeIndex == _count)
					--nodeIndex;
				Node node = (Node) valueAt(nodeIndex);
				int localOffset = toLocal(nodeIndex, offset);
				// An existing key is replaced in place even in a full node, so only a true
				// addition to a 512-entry node splits it.
				if (node.size() < 512 || node.containsKey(localOffset)) {
					node.put(localOffset, value);
					if (offset > _keys[nodeIndex])
						_keys[nodeIndex] = offset;
				} else {
					int nodeNew = nodeIndex + 1;
					Node split = new Node();
					// The slot for the new node is opened first and released again if the split
					// throws, leaving the root as it was.
					resize(nodeNew, 1);
					try {
						node.splitInsert(localOffset, value, split);
					} catch (RuntimeException e) {
						resize(nodeNew + 1, -1);
						throw e;
					}
					_values[nodeNew] = split;
					// The node's key must be updated before the split's, because toGlobal for
					// nodeNew adds _keys[nodeIndex].
					_keys[nodeIndex] = toGlobal(nodeIndex, node.lastKey());
					_keys[nodeNew] = toGlobal(nodeNew, split.lastKey());
				}
			}
		}

		/**
		 * Removes entries with positions from start up to but excluding end. With shift, later
		 * entries move back by end - start; without it they keep their positions.
		 */
		public final void update(int start, int end, boolean shift) {
			if (start <= end) {
				int delta = end - start;
				int startIndex = findIndex(start);
				int endIndex = findIndex(end);
				if (startIndex == endIndex) {
					if (startIndex < _count) {
						Node startNode = (Node) valueAt(startIndex);
						int localStart = startNode.findIndex(toLocal(startIndex, start));
						int localEnd = startNode.findIndex(toLocal(startIndex, end));
						if (localEnd < startNode.size() && localStart <= localEnd) {
							startNode.removeRange(localStart, localEnd);
							if (shift) {
								startNode.contract(localStart, delta);
								// Lowering the root keys from this node on also moves every entry
								// in later nodes.
								contract(startIndex, delta);
							}
						}
					}
				} else if (startIndex < endIndex && startIndex < _count) {
					Node startNode = (Node) valueAt(startIndex);
					int localStart = startNode.findIndex(toLocal(startIndex, start));
					if (localStart < startNode.size()) {
						// A partly kept first node is cut at start, and deletion of whole nodes
						// begins at the next one.
						if (localStart > 0) {
							startNode.removeRange(localStart, startNode.size());
							_keys[startIndex] = toGlobal(startIndex, startNode.lastKey());
							++startIndex;
						}
						if (endIndex >= _count) {
							// The range covers everything from the first entry, so node 0 is
							// emptied but kept with its MIN_VALUE key as the tree's anchor slot.
							if (startIndex == 0) {
								startNode.removeRange(0, startNode.size());
								_keys[0] = Integer.MIN_VALUE;
								++startIndex;
							}
						} else {
							Node endNode = (Node) valueAt(endIndex);
							int localEnd = endNode.findIndex(toLocal(endIndex, end));
							if (localEnd >= endNode.size())
								return;
							// endNode will sit at startIndex once the nodes between are dropped,
							// so its offsets are rebased from its old base to the new one. With
							// shift they also lose the removed length end - start.
							delta = toGlobal(endIndex, 0) - toGlobal(startIndex, 0);
							endNode.removeRange(0, localEnd);
							if (!shift)
								endNode.expand(0, delta);
							else
								endNode.shiftKeys(0, delta - end + start);
						}
						// Drops nodes startIndex to endIndex - 1, then moves root keys from
						// startIndex back by the removed length.
						removeRange(startIndex, endIndex);
						if (shift)
							contract(startIndex, end - start);
						if (startIndex != _count) {
							int startIndexLast = toGlobal(startIndex, ((Node) valueAt(startIndex)).lastKey());
							if (startIndexLast == _keys[startIndex])
								;
						}
					}
				}
			}
		}
	}

	private static final long serialVersionUID = 5109354346102899578L;
	protected ElementsTree.Root _root;
	protected int _changeCount;

	public ElementsTree() {
		_root = new ElementsTree.Root();
	}

	@Override
	public final int previousIndex(int docPos) {
		if (docPos < 0)
			return -1;
		int index = _root.findIndex(docPos);
		if (index < _root.size()) {
			Node node = (Node) _root.valueAt(index);
			if (node == null)
				return -1;
			int nodePos = node.findIndex(_root.toLocal(index, docPos));
			if (nodePos >= node.size())
				return -1;
			if (nodePos > 0)
				return _root.toGlobal(index, node.keyAt(nodePos - 1));
		}
		if (index > 0 && _root.valueAt(index - 1) != null && ((Node) _root.valueAt(index - 1)).size() > 0)
			return _root.keyAt(index - 1);
		return -1;
	}

	@Override
	public final int nextIndex(int docPos) {
		if (docPos < 0)
			return -1;
		int index = _root.findIndex(docPos);
		if (index >= _root.size())
			return -1;
		Node node = (Node) _root.valueAt(index);
		if (node == null)
			return -1;
		int nodePos = node.findIndex(_root.toLocal(index, docPos));
		if (nodePos >= node.size())
			return -1;
		return _root.toGlobal(index, node.keyAt(nodePos));
	}

	/**
	 * Like nextIndex, node.lookup takes the first entry at or after the position, so with entries
	 * at 10 and 20 a lookup of 15 returns the value stored at 20.
	 */
	public Serializable getValue(int docPos) {
		Serializable result = null;
		if (docPos >= 0) {
			int nodeIndex = _root.findIndex(docPos);
			if (nodeIndex < _root.size()) {
				Node node = (Node) _root.valueAt(nodeIndex);
				result = node.lookup(_root.toLocal(nodeIndex, docPos));
			}
		}
		return result;
	}

	@Override
	public final boolean isEmpty() {
		Node start = (Node) _root.valueAt(0);
		int startSize = start.size();
		return startSize == 0;
	}

	@Override
	public void readExternal(ObjectInput s) throws IOException, ClassNotFoundException {
		// Reads the layout writeExternal writes: the root count, then for each node its root key,
		// its entry count and its key/value pairs.
		int rootSize = s.readInt();
		ElementsTree.Root root = new Root(rootSize);
		for (int i = 0; i < rootSize; ++i) {
			int index = s.readInt();
			int nodeSize = s.readInt();
			// The sized constructors reserve room because append does not grow the arrays.
			Node node = new Node(nodeSize);
			for (int j = 0; j < nodeSize; ++j) {
				int offset = s.readInt();
				Serializable value = (Serializable) s.readObject();
				node.append(offset, value);
			}
			root.append(index, node);
		}
		_root = root;
	}

	@Override
	public final void insert(Object obj, int docPos) {
		Serializable value = (Serializable) obj;
		// Null values and negative positions are ignored.
		if (value == null || docPos < 0)
			return;
		// Adding at or past the last root key only extends the sequence, so _changeCount is left
		// alone; an insert before it counts as a change.
		if (docPos < _root.lastKey())
			++_changeCount;

		_root.insert(value, docPos);
	}

	@Override
	public final void removeRange(int start, int end) {
		if (start >= 0 && end >= start) {
			++_changeCount;
			_root.update(start, end, true);
		}
	}

	@Override
	public final void shift(int where, int delta) {
		// Moves every entry at or after where forward by delta. In its own node this starts from
		// the first such entry, and later nodes follow through their root keys, since their
		// offsets hang off those keys.
		if (where >= 0 && delta >= 0) {
			int rootIndex = _root.findIndex(where);
			if (rootIndex < _root.size()) {
				Node node = (Node) _root.valueAt(rootIndex);
				if (node != null) {
					int nodeIndex = node.findIndex(_root.toLocal(rootIndex, where));
					if (nodeIndex < node.size()) {
						node.expand(nodeIndex, delta);
						_root.expand(rootIndex, delta);
					}
				}
			}
		}
	}

	@Override
	public Object get(int index) {
		return getValue(index);
	}

	@Override
	public final OffsetListIterator iterator(int offset) {
		return ((offset >= 0) ? new ElementsTreeIterator(this, offset) : null);
	}

	@Override
	public void writeExternal(ObjectOutput s) throws IOException {
		int rootSize = _root.size();
		s.writeInt(rootSize);
		for (int i = 0; i < rootSize; ++i) {
			int indexI = _root.keyAt(i);
			s.writeInt(indexI);
			Node node = (Node) _root.valueAt(i);
			int nodeSize = node.size();
			s.writeInt(nodeSize);
			for (int j = 0; j < nodeSize; ++j) {
				int offsetJ = node.keyAt(j);
				s.writeInt(offsetJ);
				Serializable value = (Serializable) node.valueAt(j);
				s.writeObject(value);
			}
		}
	}

	@Override
	public final void clearRange(int start, int end) {
		// Same removal as removeRange, but later entries keep their positions.
		if (start >= 0 && end >= start) {
			++_changeCount;
			_root.update(start, end, false);
		}
	}
}
