/*
 * Holds the document text as two levels of cumulative ends: the tree's entries are TextNodes with
 * absolute character ends, and each node's entries are TextPieces with ends relative to the node's
 * start, both with a zero sentinel at index 0. Pieces point into text content from the provider;
 * append adds to the original content and inserts add to the edited content, and edits then only
 * rearrange pieces. Inserts run through insertPieces, which either fits the pieces into one node
 * or rebuilds it with buildNodes and spliceNodes. Deletes run through recordDelete and
 * deleteAcross. The undoable variants fold a continuing edit into the previous command. Every edit
 * must move node-level and tree-level ends together, because findIndex relies on both staying
 * cumulative.
 */
package com.lanrobex.office.word.docmodel.tree;

import com.lanrobex.buffer.FeatureFlags;
import com.lanrobex.office.undoredo.UndoCommand;
import com.lanrobex.office.word.docmodel.ITextContent;
import com.lanrobex.office.word.docmodel.ITextTree;
import com.lanrobex.office.word.docmodel.Sized;
import com.lanrobex.office.word.docmodel.cmd.TextTreeDeleteTextUndoCommand;
import com.lanrobex.office.word.docmodel.cmd.TextTreeInsertTextUndoCommand;
import com.lanrobex.tempFiles.TempDir;
import com.lanrobex.tempFiles.TempFilesManagerDeadException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Vector;

/**
 * A tree of {@link TextNode}s, each holding {@link TextPiece}s that refer to
 * ranges of text content.
 * 
 */
public class TextTree extends TextNodeBase implements ITextTree {
	private static final long serialVersionUID = 1207464191728016398L;

	/**
	 * Supplies the text contents that the {@link TextPiece}s refer to.
	 */
	protected TextContentProvider _textContentProvider;

	/**
	 * TextNodeBase's constructor calls this, so the tree's object array is a TextNode[].
	 */
	@Override
	protected final Sized[] newObjectArray(int length) {
		return new TextNode[length];
	}
	
	/**
	 * Constructs a new TextTree which initially has empty content.
	 */
	public TextTree(TempDir tempDir, String managersPackagePath) throws TempFilesManagerDeadException, FileNotFoundException {
		super();
		_textContentProvider = new TextContentProvider(tempDir,managersPackagePath);
		// After construction the tree holds the sentinel and one empty node, so append has a last
		// node to read.
		appendEntry(new TextNode());
	}

	/**
	 * Append a text piece into the text tree.
	 * 
	 * @param piece
	 *            the text piece to be appended.
	 */
	private void appendPiece(TextPiece piece) {
		TextNode lastNode = (TextNode) _objects[_length - 1];
		// A node that has reached 256 entries, sentinel included, is closed and a new one is
		// started, so appended nodes stop at half the 512-entry capacity.
		if (lastNode.isHalf()) {
			lastNode = new TextNode();
			appendEntry(lastNode);
		}
		lastNode.appendEntry(piece);

		// appendEntry added the piece's length to the node's ends; the tree-level end of the last
		// node must grow by the same amount.
		_ends[_length - 1] += piece.length();
	}

	/**
	 * Appends pieces[p..end) to the vector's last node and to new nodes after it, piecesPerNode
	 * per call. appendRange may take fewer when a node nears its 512-entry cap, and the loop then
	 * opens a new node.
	 */
	private static void fillNodes(Vector vector, TextPiece[] pieces, int p, int end, int piecesPerNode) {
		TextNode node = (TextNode) vector.lastElement();

		for (;;) {
			final int numberToCopy = Math.min(end - p, piecesPerNode);
			int numberCopied = node.appendRange(pieces, p, numberToCopy);
			p += numberCopied;

			if (p < end) {
				node = new TextNode();
				vector.add(node);
			} else {
				break;
			}
		}
	}

	@Override
	public final void append(CharSequence charSequence) {

		if (charSequence.length() == 0) {
			return;
		}

		ITextContent textContent = _textContentProvider.getOriginal();
		/*
		 * We will be appending starting from here
		 */
		final int initialOffset = textContent.length();
		textContent.append(charSequence);

		final int numberToAppend = charSequence.length();
		int chunkOffset = 0;

		TextPiece top;

		/*
		 * The last piece of the tree is filled up first, up to 512 characters.
		 */
		TextNode last;
		// An empty TextNode still has _length 1, so top becomes its null sentinel and a
		// zero-length piece over the new text is created.
		if (_length == 0 || (last = ((TextNode) _objects[_length - 1]))._length == 0)
			top = null;
		else
			top = (TextPiece) last._objects[last._length - 1];

		if (top == null) {
			top = new TextPiece(textContent, initialOffset, 0);
			appendPiece(top);
		}

		// Example: with a last piece of 500 characters and 1030 appended, sliceLength is 12,
		// filling the piece to 512; the remaining 1018 become pieces of 512 and 506 in the loop
		// below.
		final int remainingCapacity = 512 - top.length();

		final int sliceLength = Math.min(remainingCapacity, numberToAppend);
		// The piece, the node's last end and the tree's last end all grow by sliceLength, so the
		// cumulative ends stay consistent.
		top.extendLength(sliceLength);
		((TextNode)(_objects[_length - 1])).growLast(sliceLength);
		_ends[_length - 1] += sliceLength;
		chunkOffset += initialOffset + sliceLength;

		/*
		 * Split the rest of the text into TextPieces of size 512 or smaller.
		 */
		while (chunkOffset < initialOffset + numberToAppend) {
			final int chunkLength = Math.min(512, initialOffset + numberToAppend - chunkOffset);
			final TextPiece piece = new TextPiece(textContent, chunkOffset, chunkLength);
			chunkOffset += chunkLength;
			appendPiece(piece);
		}
	}

	/**
	 * Split a full child node into two.
	 * 
	 * @param nodeIdx
	 *            the index of the node to be split
	 */
	private void splitNode(int nodeIdx) {
		// Only a node at its 512-entry capacity is split; the tree gains one entry for the second
		// half.
		TextNode oldNode = (TextNode) _objects[nodeIdx];
		if (oldNode.isFull()) {
			growIfFull();
			TextNode[] split = ((TextNode)_objects[nodeIdx]).split();

			// open a gap at position nodeIdx by moving the following entries
			// of the _ends and _objects arrays one up.
			for (int i = _length - 1; i >= nodeIdx; --i) {
				_ends[i + 1] = _ends[i];
				_objects[i + 1] = _objects[i];
			}

			_objects[nodeIdx] = split[0];
			_objects[nodeIdx + 1] = split[1];
			// The second half keeps the old node's end, which the shift loop copied to nodeIdx+1,
			// so only the first half's end is computed here.
			_ends[nodeIdx] = _ends[nodeIdx - 1] + split[0].length();
			++_length;
		}
	}
	
	@Override
	public final UndoCommand deleteTextUndoable(final int offset, final int deleteLength, UndoCommand undo) {
		TextTreeDeleteTextUndoCommand command;
		
		// A delete continues the previous command only when endsAt accepts the new range;
		// otherwise null is returned and nothing is deleted.
		if (undo != null && (undo instanceof TextTreeDeleteTextUndoCommand)){
			command = (TextTreeDeleteTextUndoCommand)undo;
			if (!command.endsAt(offset, deleteLength)){
				System.out.println("fail to checkContinuance");
				command = null;
			}
			else{
				// recordDelete performs the deletion, and its command is folded into the previous
				// one.
				command.mergeCommand(recordDelete(offset, deleteLength));
			}
		}
		else{
			command = recordDelete(offset, deleteLength);
		}
		
		return command;
	}

	/**
	 * Deletes without recording anything for undo.
	 */
	public final void deleteText(int offset, int deleteLength) {
		if (offset < 0) {
			return;
		}

		if (offset + deleteLength > length()) {
			return;
		}

		final int offsetChunk = findIndex(offset);
		deleteAcross(offset, offsetChunk, deleteLength);
	}

	private void deleteAcross(int offset, int offsetChunk, int deleteLength) {
		/**
		 * Delete across chunks, leaving several entries out.
		 */
		int nodeOffset = offsetChunk;
		int deletionDeficit = deleteLength;
		int usedEntries = 0;
		int simpleOffset = offset;

		// Each pass handles one node, and fillLength is the part of the remaining deletion inside
		// it. Wholly covered nodes are only counted here and removed below; partly covered ones
		// are trimmed by deleteRange.
		while (deletionDeficit > 0) {
			final int leftHandOffset = simpleOffset - _ends[nodeOffset - 1];
			final int fillLength = Math.min(_ends[nodeOffset] - simpleOffset, deletionDeficit);

			/** This is our delete loop. */
			final int chunkLength = _ends[nodeOffset] - _ends[nodeOffset - 1];

			if (fillLength == chunkLength) {
				/*
				 * The whole node goes.
				 */
				usedEntries++;
			} else {
				// deleteRange can cut one piece into two, which needs a spare slot for its
				// openGap, so one is made first.
				if(((TextNode)_objects[nodeOffset]).spareSlots() <= 0)
					((TextNode)_objects[nodeOffset]).grow();
				
				
				((TextNode)_objects[nodeOffset]).deleteRange(leftHandOffset, fillLength);
			}
			/*
			 * Hop to the next node.
			 */
			simpleOffset += fillLength;
			deletionDeficit -= fillLength;
			nodeOffset++;
		}

		if (deletionDeficit <= 0) {
			// If the first node lost its tail but kept its head, its end becomes offset and the
			// next node becomes the first to move or remove. Example: with ends {0,100,200,300}
			// and 100 deleted at 150, both touched nodes lose 50, _ends[2] becomes 150, and
			// shiftEnds lowers _ends[3] to 200.
			if (_ends[offsetChunk - 1] != offset && offset + deleteLength >= _ends[offsetChunk + 0]) {
				/*
				 * The first node keeps only the text before offset.
				 */
				_ends[offsetChunk + 0] = offset;
				offsetChunk++;
			}

			if (usedEntries > 0) {
				/* Fix the missing (usedEntries) */
				removeEntries(offsetChunk + usedEntries, usedEntries, deleteLength);
				_length -= usedEntries;
			} else {
				shiftEnds(offsetChunk, -deleteLength);
			}
		}
	}

	public final TextTreeDeleteTextUndoCommand recordDelete(int offset, int deleteLength) {
		final TextTreeDeleteTextUndoCommand command;

		if (offset < 0)
			return null;

		if (offset + deleteLength > length()) {
			return null;
		}

		if (deleteLength <= 0)
			return null;

		int offsetChunk = findIndex(offset);

		// split full node.
		if (((TextNode)_objects[offsetChunk]).isFull()) {
			// Deleting inside one piece can turn it into two entries, so a full node is split
			// first and the half holding offset is chosen.
			splitNode(offsetChunk);
			offsetChunk = offset >= _ends[offsetChunk] ? offsetChunk+1
					: offsetChunk;
			// update nodes.
			Sized[] nodes = this._objects;
		}

		command = new TextTreeDeleteTextUndoCommand(this, offset, deleteLength);
		/*
		 * Absolute start of the piece that contains offset, or -1.
		 */
		int start = -1;
		// start stays -1 unless offsetChunk names a node containing offset.
		if (offset >= _ends[offsetChunk - 1] && offset < _ends[offsetChunk] && offsetChunk > 0 && offsetChunk < _length) {
			TextNode opNode = (TextNode) _objects[offsetChunk];
			final int base = _ends[offsetChunk - 1];
			final int crossChunk = opNode.findIndex(offset - base);
			start = opNode._ends[crossChunk - 1] + base;
		}
		command.markReplaceStart(start);

		/*
		 * Record the deletion.
		 */
		TextNode startNode = ((TextNode) _objects[offsetChunk]);
		int nodeOffset = startNode.findIndex(offset - _ends[offsetChunk - 1]);
		TextPiece piece = (TextPiece) startNode._objects[nodeOffset];
		command.addPiece(piece);
		// This counts the deleted characters lying past the first piece. Example: for a piece
		// starting at 100 with length 50, deleting 70 from 120 gives 70 + 20 - 50 = 40, so later
		// pieces are recorded until 40 characters are covered, moving into following nodes when
		// needed.
		int deleteDeficit = deleteLength + (offset - start) - piece.length();
		for (int deficit = deleteDeficit, internalOffsetChunk = offsetChunk; deficit > 0; deficit -= piece.length()) {
			++nodeOffset;
			if (nodeOffset >= startNode._length) {
				/*
				 * Grab the next node, that may have a piece in it.
				 */
				++internalOffsetChunk;
				if (internalOffsetChunk >= _length) {
					break;
				}
				startNode = ((TextNode) _objects[internalOffsetChunk]);
				nodeOffset = 1;
			}
			final TextPiece nextPiece = (TextPiece) startNode._objects[nodeOffset];
			command.addPiece(nextPiece);
			piece = nextPiece;
		}

		// Pieces are recorded before deleteAcross changes the tree; deleteRange builds new pieces
		// for kept heads and tails and leaves the recorded objects as they were.
		deleteAcross(offset, offsetChunk, deleteLength);
		return command;
	}

	private void insertPieces(final int insertStart, final int insertLength, final TextPiece[] pieces) {
		final int offsetChunk;

		if (insertStart != 0) {
			// The node holding the character before insertStart is used, so an insert at a node
			// boundary joins the end of the earlier node.
			offsetChunk = findIndex(insertStart - 1);
		} else {
			// Inserting at the very start
			offsetChunk = 1;
		}

		TextNode preNode = (TextNode) _objects[offsetChunk];
		final int preOffset = insertStart - _ends[offsetChunk - 1];

		int free = preNode.remainingCapacity();

		// replacePieces needs room for the new pieces plus the second part of a split piece. A
		// node without that room is rebuilt instead: its head, the new pieces and its tail are
		// spread over fresh nodes that replace it.
		if (free <= pieces.length) {
			/*
			 * Not enough room in the node: rebuild it around the new pieces
			 * as a run of nodes.
			 */
			spliceNodes(offsetChunk, 1, buildNodes(preNode.takeHead(preOffset), pieces, preNode.takeTail(preOffset)), insertLength);
		} else {
			preNode.replacePieces(preOffset, insertLength, pieces);
			// replacePieces has updated the node's own ends; the tree ends from this node on grow
			// by insertLength.
			shiftEnds(offsetChunk, insertLength);
		}

	}

	/**
	 * Return the capacity for TextTree, which is {@link Integer#MAX_VALUE}
	 */
	@Override
	protected final int capacity() {
		return Integer.MAX_VALUE;
	}

	/**
	 * Returns a CharSequence view of a range of this tree's text.
	 */
	@Override
	public final CharSequence subText(int from, int to) {
		return new TextTreeCharSequence(this, from, to);
	}

	@Override
	public final int length() {
		return _ends[_length - 1];
	}

	@Override
	public final UndoCommand insertTextUndoable(int offset, CharSequence chars, UndoCommand undo) {
		if (chars.length() == 0){
			return null;
		}

		TextTreeInsertTextUndoCommand insertCommand;
		if(undo == null || ! (undo instanceof TextTreeInsertTextUndoCommand)){
			// One piece per 512 characters, rounded up; for example, 1100 characters give pieces
			// of 512, 512 and 76 over the text just appended to the edited content.
			final TextPiece[] pieces = new TextPiece[(chars.length() + 512 - 1) / 512];

			/*
			 * prepare new TextPiece entities
			 */
			ITextContent textContent = _textContentProvider.getEdited();
			int start = textContent.length();
			textContent.append(chars);
			int remaining = chars.length();
			for (int i = 0; i < pieces.length; i++) {
				int plen = Math.min(512, remaining);
				pieces[i] = new TextPiece(textContent, start, plen);
				start += plen;
				remaining -= plen;
			}

			final int insertLength = chars.length();

			insertPieces(offset, insertLength, pieces);

			/*
			 * Record the insertion for potential Undo/Redo.
			 */
			insertCommand = new TextTreeInsertTextUndoCommand(this, offset, insertLength);
		}
		else{
			insertCommand = (TextTreeInsertTextUndoCommand)undo;
			// An insert that does not continue the previous command returns null and leaves the
			// tree unchanged.
			if (!insertCommand.endsAt(offset)){
				System.out.println("fail to checkForContinuance");
				insertCommand = null;
			}
			else{
				ITextContent textContent = _textContentProvider.getEdited();
				int start = textContent.length();
				textContent.append(chars);
				final int offsetChunk = findIndex(offset - 1);
				TextNode node = ((TextNode)_objects[offsetChunk]);
				// This is the piece holding the character just before offset; the new text is
				// merged into it only while the total stays within 512.
				TextPiece piece = (TextPiece)node.pieceAt(offset - 1 - _ends[offsetChunk - 1]);
				if( piece.length() + chars.length() <= 512 ){
					final int insertLength = chars.length();
					if (offset == 0 || insertLength == 0){
						/* do nothing */
					}
					else{
						int insertChunkPre = findIndex(offset - 1);
						TextNode insertNodePre = (TextNode)_objects[insertChunkPre];
						int insertOffsetPre = offset - _ends[insertChunkPre - 1];
						/*
						 * For a continuous insert no new TextPiece is allocated;
						 * the piece before the offset is extended instead.
						 */						
						if (insertOffsetPre != 0){
							// Grows that piece in place instead of adding one, then raises its own
							// end and every later end, both in the node and in the tree, by
							// insertLength.
							int insertChunkInternalPre = insertNodePre.findIndex(insertOffsetPre-1);
							TextPiece modifyPiece = (TextPiece)insertNodePre._objects[insertChunkInternalPre];
							modifyPiece.extendLength(insertLength);
							insertNodePre.shiftEnds(insertChunkInternalPre,insertLength);
							shiftEnds(insertChunkPre,insertLength);

							//record is also needed.
							insertCommand.extend(insertLength);
						}
					}
				}
				else if(chars.length() > 512){
					System.out.println("Insert size beyond 512");
					return null;
				}
				else{
					// Otherwise the text gets its own piece, inserted as a separate entry in the
					// node that holds the character before offset.
					TextPiece insertPiece = new TextPiece(textContent, start, chars.length());
					final int pieceLength = insertPiece.length();
					if (offset == 0 || pieceLength == 0){
						/* do nothing */
						System.out.println("It is impossible to be a continually insert");
					}
					else{
						int insertChunk = findIndex(offset - 1);
						TextNode insertNode = (TextNode)_objects[insertChunk];
						int insertOffset = offset - _ends[insertChunk - 1];
						
						// With the flag on, an offset that falls inside a piece returns the
						// command unchanged, without touching the tree.
						if (FeatureFlags.enabled) {
							/* find index in child array */
							int ichunk = insertNode.findIndex(insertOffset);
							/* extract the base of this chunk */
							int ibase = insertNode._ends[ichunk - 1];
							if (ibase != insertOffset){
								System.out.println("Not continual insert!");
								return insertCommand;
							}
						}
						if (insertNode.isFull()){
							/*
							 * Split full node.
							 */
							splitNode(insertChunk);
							// After the split, an offset past the first half's length moves to the
							// second half, and the node and offset are recomputed for it.
							insertChunk = (insertOffset > _objects[insertChunk].length()) ? insertChunk+1 : insertChunk;
							insertNode = (TextNode)_objects[insertChunk];
							insertOffset = offset - _ends[insertChunk - 1];
						}
						// At a piece boundary, findIndex gives the piece starting there, so the
						// new piece goes in before it.
						insertNode.insertPiece(insertPiece, insertNode.findIndex(insertOffset));
						shiftEnds(insertChunk, pieceLength);

						//record is also needed.
						insertCommand.extend(pieceLength);

					}
				}
			}
		}
		return insertCommand;
	}

	/**
	 * Returns the nodes holding pre's pieces, then the new pieces, then post's pieces, in text
	 * order.
	 */
	private static Vector buildNodes(TextNode pre, TextPiece[] pieces, TextNode post) {
		Vector v = new Vector();

		TextNode node = new TextNode();
		v.add(node);

		int pieceCount = pieces.length;
		if (pre != null)
			pieceCount += pre._length - 1;

		if (post != null)
			pieceCount += post._length - 1;

		if (pieceCount > 0) {
			final int nodeCapacity = node.capacity();
			// A node holds at most 511 pieces beside its sentinel, so numberOfNodes is
			// pieceCount/511 rounded up, and piecesPerNode spreads the pieces evenly: 600 pieces
			// give 2 nodes of 300.
			final int numberOfNodes = (nodeCapacity - 2 + pieceCount) / (nodeCapacity - 1);
			final int piecesPerNode = (pieceCount + numberOfNodes - 1) / numberOfNodes;

			// The casts hold because TextNode creates its object arrays as TextPiece[]; index 1
			// skips the sentinel.
			if (pre != null)
				fillNodes(v, (TextPiece[]) pre._objects, 1, pre._length, piecesPerNode);

			fillNodes(v, pieces, 0, pieces.length, piecesPerNode);

			if (post != null)
				fillNodes(v, (TextPiece[]) post._objects, 1, post._length, piecesPerNode);
			return v;
		}
		return null;
	}

	/**
	 * Replace the nodes between node indices [nodeIndex, replaceNodeCount +
	 * nodeIndex) with replacement.
	 * 
	 * @param nodeIndex
	 *            the node index to replace from.
	 * @param replaceNodeCount
	 *            the range of node to replace.
	 * @param replacement
	 *            the replacement nodes.
	 * @param shiftCharCount
	 *            the number of characters the following nodes are shifted by.
	 */
	private void spliceNodes(int nodeIndex, int replaceNodeCount, Vector replacement, int shiftCharCount) {
		// Nothing changes unless shiftCharCount is positive and the replaced range lies within the
		// real node entries 1.._length-1.
		if (shiftCharCount <= 0 || nodeIndex <= 0 || nodeIndex >= _length || replaceNodeCount <= 0 || nodeIndex + replaceNodeCount > _length)
			return;

		// nc is the net change in node count; when it is negative, removeEntries subtracts
		// -shiftCharCount, which raises the following ends. Example: with ends {0,300,700},
		// replacing node 1 by nodes of 200 and 150 characters with shift 50, openGap moves node 2
		// up with end 750, then the loop writes ends 200 and 350.
		int nc = replacement.size() - replaceNodeCount;
		if (nc >= 0) {
			while (spareSlots() < nc)
				grow();
			openGap(nodeIndex + replaceNodeCount, nc, shiftCharCount);
		} else
			removeEntries(nodeIndex + replaceNodeCount, -nc, -shiftCharCount);

		for (int i = 0; i < replacement.size(); i++) {
			TextNode node = (TextNode) replacement.elementAt(i);
			_ends[nodeIndex] = _ends[nodeIndex - 1] + node.length();
			_objects[nodeIndex] = node;
			nodeIndex++;
		}

		_length += nc;
	}

	/**
	 * Replaces replaceLength characters at replaceOffset with the given pieces by rebuilding every
	 * node the range touches; with nothing to replace it is a plain insert.
	 */
	public final void replacePieces(int replaceOffset, int replaceLength, int insertLength, Vector pieces) {
		if (pieces.size() > 0) {
			TextPiece[] array = new TextPiece[pieces.size()];
			pieces.toArray(array);
			if (replaceLength <= 0) {
				insertPieces(replaceOffset, insertLength, array);
			} else {
				final int preChunk = findIndex(replaceOffset);

				TextNode preNode = (TextNode) _objects[preChunk];
				final int preOffset = replaceOffset - _ends[preChunk - 1];

				final int postChunk = findIndex(replaceOffset + replaceLength - 1);

				TextNode postNode = (TextNode) _objects[postChunk];
				// postLength is the offset inside postNode where the replaced range ends; the tail
				// kept starts there.
				final int postLength = replaceOffset + replaceLength - _ends[postChunk - 1];

				// A head or tail that would be empty comes back null, and buildNodes leaves it
				// out.
				preNode = preNode.takeHead(preOffset);
				postNode = postNode.takeTail(postLength);

				spliceNodes(preChunk, postChunk - preChunk + 1, buildNodes(preNode, array, postNode), insertLength);
			}

		}
	}
	
	/**
	 * Points the content provider at new temporary storage; a tree without a provider is left as
	 * it is.
	 */
	public final void setTempStorage(final TempDir tempDir, final String tempPath) throws TempFilesManagerDeadException, FileNotFoundException{
		if(this._textContentProvider!=null){
			this._textContentProvider.reopen(tempDir, tempPath);
		}
	}
	
	@Override
	public String toString() {
		// Lists every node and piece with its end, skipping the sentinel at index 0 of each level.
		StringBuilder s = new StringBuilder("-----TextTree------\n");
		for(int i = 1; i < _length; i++){
			TextNode cnode = (TextNode)_objects[i];
			s.append("TextNode NO:"+i+", ends["+i+"]: "+_ends[i]+"\n");
			for(int j=1;j<cnode._length;j++){
				TextPiece p = (TextPiece)cnode._objects[j];
				s.append("TextPiece NO:"+j+", ends["+j+"]: "+cnode._ends[j]+", chars: "+p.substring(0, p._length)+"\n");
			}
		}
		return s.toString();
	}
	
	/**
	 * Java serialization calls this private method for TextTree's own fields; the provider is
	 * flushed before defaultWriteObject writes those fields, the provider field among them.
	 */
	private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
		this._textContentProvider.flush();
		aOutputStream.defaultWriteObject();
	}
}
