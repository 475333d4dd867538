/*
 * Holds one body of document text: a character tree plus offset-keyed trees of span, paragraph and
 * section property holders, a tree of table markers, and range trees for comments, bookmarks and
 * fields. Each edit changes these structures through an undo command, pushes that command to the
 * owning LoggedDocumentModel, tells the registered RangeListeners which range changed, and writes
 * a small binary record through logTextChange. replayCommand decodes those records and calls the
 * matching editing methods again, so a log can rebuild the text. The model is reached only through
 * a WeakReference set by the constructor or attachContext, and getCacheId reads its revision to
 * stamp property versions.
 */
package com.lanrobex.office.word.docmodel.impl;

import com.lanrobex.buffer.FeatureFlags;
import com.lanrobex.list.IntArrayList;
import com.lanrobex.office.undoredo.UndoCommand;
import com.lanrobex.office.util.LittleEndianUtil;
import com.lanrobex.office.word.docmodel.ChangeListener;
import com.lanrobex.office.word.docmodel.DocumentModel;
import com.lanrobex.office.word.docmodel.IImageSource;
import com.lanrobex.office.word.docmodel.ITextTree;
import com.lanrobex.office.word.docmodel.Lockable;
import com.lanrobex.office.word.docmodel.RangeEditor;
import com.lanrobex.office.word.docmodel.RangeListener;
import com.lanrobex.office.word.docmodel.cmd.AddParagraphUndoCommand;
import com.lanrobex.office.word.docmodel.cmd.AddSectionUndoCommand;
import com.lanrobex.office.word.docmodel.cmd.AddSpanPropertiesUndoCommand;
import com.lanrobex.office.word.docmodel.cmd.ChangeListPropsUndoCommand;
import com.lanrobex.office.word.docmodel.cmd.DeleteParagraphsCommand;
import com.lanrobex.office.word.docmodel.cmd.DeleteSectionsUndoCommand;
import com.lanrobex.office.word.docmodel.cmd.DeleteSpansCommand;
import com.lanrobex.office.word.docmodel.cmd.DeleteTablesUndoCommand;
import com.lanrobex.office.word.docmodel.cmd.DeleteTextUndoCommand;
import com.lanrobex.office.word.docmodel.cmd.EndTableElementUndoCommand;
import com.lanrobex.office.word.docmodel.cmd.InsertTableUndoCommand;
import com.lanrobex.office.word.docmodel.cmd.InsertTextUndoCommand;
import com.lanrobex.office.word.docmodel.cmd.PasteDocumentUndoCommand;
import com.lanrobex.office.word.docmodel.cmd.RedoViewStateCommand;
import com.lanrobex.office.word.docmodel.cmd.SetParagraphPropertiesCommand;
import com.lanrobex.office.word.docmodel.cmd.StartTableUndoCommand;
import com.lanrobex.office.word.docmodel.cmd.UndoViewStateCommand;
import com.lanrobex.office.word.docmodel.properties.CellProperties;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.ElementPropertiesType;
import com.lanrobex.office.word.docmodel.properties.EmptyProperties;
import com.lanrobex.office.word.docmodel.properties.FieldProperties;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.word.docmodel.properties.NullProperty;
import com.lanrobex.office.word.docmodel.properties.ParagraphProperties;
import com.lanrobex.office.word.docmodel.properties.ParagraphPropertiesResolver;
import com.lanrobex.office.word.docmodel.properties.Property;
import com.lanrobex.office.word.docmodel.properties.SingleElementProperties;
import com.lanrobex.office.word.docmodel.properties.SpanProperties;
import com.lanrobex.office.word.docmodel.properties.StringProperty;
import com.lanrobex.office.word.docmodel.properties.TableProperties;
import com.lanrobex.office.word.docmodel.properties.TableRowProperties;
import com.lanrobex.office.word.docmodel.tree.ElementsConsumer;
import com.lanrobex.office.word.docmodel.tree.ElementsTree;
import com.lanrobex.office.word.docmodel.tree.ElementsTreeWPrepare;
import com.lanrobex.office.word.docmodel.tree.IElementsTree;
import com.lanrobex.office.word.docmodel.tree.OffsetListIterator;
import com.lanrobex.office.word.docmodel.tree.TextTree;
import com.lanrobex.office.word.util.FieldCodeParser;
import com.lanrobex.office.word.view.geometry.Span;
import com.lanrobex.tempFiles.TempFilesManagerDeadException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Only the trees, default properties and id are serialized; every transient field is rebuilt by
 * readObject, attachContext or getDocumentAdapter.
 */
public class TextDocument implements RangeEditor, Lockable, ElementsConsumer, Serializable {

	private static final long serialVersionUID = -1293733032180857855L;

	/**
	 * Set by addChangeListener, which keeps a single observer, and cleared by dispose.
	 */
	public transient ChangeListener owner;

	/**
	 * RangeListeners called by the notify methods, lock and unlock; transient, so readObject
	 * creates a new empty list.
	 */
	transient ArrayList listeners;
    
    /**
     * Reused 128-byte buffer for fixed-size log records; logInsertText uses a larger local array
     * when the text needs more room and does not keep that array here.
     */
    transient byte[] scratchBuffer;
    /**
     * Reset and refilled by each logObjectCommand method for records that carry a serialized
     * object.
     */
    transient ByteArrayOutputStream scratchStream;
	
	/**
	 * Returned by getPropertyAt when a tree has no holder at the requested offset.
	 */
	public ElementProperties _defaultProps;
	
	/**
	 * Built on first use by getDocumentAdapter.
	 */
	transient DocumentBuilder documentAdapter;

	/**
	 * Weak link to the owning LoggedDocumentModel; pushUndo and the log methods skip their work
	 * when get() returns null.
	 */
	transient WeakReference contextRef;

	/**
	 * Identifies this text in every logTextChange call and names its temp storage as txt followed
	 * by the id.
	 */
	private int _id;
	
	/**
	 * Character content; its length is the size that getSize and the range checks compare against.
	 */
	public ITextTree _text;
	
	/**
	 * Element trees from offset to PropertiesHolder; countAt treats the next holder offset as the
	 * last character of the element that holds an offset.
	 */
	public IElementsTree _spansTree;
	public IElementsTree _paragraphsTree;
	public IElementsTree _sectionsTree;
	/**
	 * Table markers (TablePropertiesHolder), looked up one past their character by getTableDepth,
	 * getProperty and countRange.
	 */
	public IElementsTree _tablesTree;
	/**
	 * Ranges with attached properties; the add, delete and remove commands these trees create are
	 * what this class pushes as undo commands.
	 */
	public RangesTree _comments;
	public RangesTree _bookmarks;
	public RangesTree _fields;
	
	/**
	 * Same object as getContext, so it is null once the model has been garbage collected.
	 */
	@Override
	public final DocumentModel getModel() {
		return getContext();
	}
	
	/**
	 * Reads one Java-serialized object from bytes[offset, offset + length); replayCommand passes
	 * the part of a record after its int header. Runtime exceptions are rethrown unchanged and
	 * checked ones are wrapped in RuntimeException, each printed first when FeatureFlags.enabled
	 * is set.
	 */
	private static Object deserialize(byte[] bytes, int offset, int length) {
		try {
			ByteArrayInputStream bis = new ByteArrayInputStream(bytes, offset, length);
			ObjectInputStream ois = new ObjectInputStream(bis);
			Object res = ois.readObject();
			ois.close();
			bis.close();
			ois.close();
			bis.close();
			return res;
		} catch (RuntimeException e) {
			if (FeatureFlags.enabled) {
				e.printStackTrace();
			}
			throw e;
		} catch (Exception e) {
			if (FeatureFlags.enabled) {
				e.printStackTrace();
			}
			throw new RuntimeException(e);
		}		
	}
	

	/**
	 * Registers with the model and creates the text and element trees. Unless readonly, the text
	 * is seeded with one newline and an empty holder is put at offset 0 in the span, paragraph and
	 * section trees, so a new document starts with one span, one paragraph and one section over
	 * that newline; a readonly document leaves these empty.
	 */
	public TextDocument(LoggedDocumentModel context, int id, boolean readonly) throws TempFilesManagerDeadException, FileNotFoundException {
		listeners = new ArrayList();
		_defaultProps = new ParagraphProperties();
		
		scratchBuffer = new byte[128];
		scratchStream = new ByteArrayOutputStream();
		documentAdapter = null;
		
		// contextRef must be set before the holders below are created, because getCacheId reads
		// the revision through it.
		WeakReference contextref = new WeakReference(context);
		this.contextRef = contextref;
		context.addListener(this);
		this._id = id;
		this._text = new TextTree(context.tempFiles, "txt" + id);
		{
			// Each tree gets this document as its ElementsConsumer; accept is the callback that
			// stamps a holder with the current revision.
			IElementsTree tree = new ElementsTreeWPrepare(this);
			this._spansTree = tree;
		}
		{
			IElementsTree tree = new ElementsTreeWPrepare(this);
			this._paragraphsTree = tree;
		}
		{
			IElementsTree tree = new ElementsTreeWPrepare(this);
			this._sectionsTree = tree;
		}
		if (!readonly) {
			this._text.append("\n");
			EmptyProperties emptyProps = EmptyProperties.EMPTY;
			{
				PropertiesHolder ph = new PropertiesHolder((ElementProperties) emptyProps, this.getCacheId());
				this._spansTree.insert(ph, 0);	
			}
			{
				PropertiesHolder ph = new PropertiesHolder((ElementProperties) emptyProps, this.getCacheId());
				this._paragraphsTree.insert(ph, 0);
			}
			{
				PropertiesHolder ph = new PropertiesHolder((ElementProperties) emptyProps, this.getCacheId());
				this._sectionsTree.insert(ph, 0);
			}
		}
		// Table markers and range trees start empty, so with no marker getTableDepth reports 0
		// everywhere.
		this._tablesTree = new ElementsTree();
		this._comments = new RangesTree();
		this._bookmarks = new RangesTree();
		this._fields = new RangesTree(false);
	}

	/**
	 * Pushes the bookmarks tree's add command and logs record 10 with start and end; replayCommand
	 * turns record 10 back into a call to addBookmark with the same two ints.
	 */
	@Override
	public final void addBookmark(int start, int end, ElementProperties properties) {
        pushUndo(_bookmarks.createAddCommand(start, start + end, properties, null));
        logObjectCommand3(10, start, end, properties);
	}

	/**
	 * Record layout: command, pos and length as little-endian ints, then each char as an unsigned
	 * 16-bit value. For example "ab" at 5 under command 1 fills 12 + 4 = 16 bytes, and replay
	 * rejects the record unless its decoded chars end exactly at the record length.
	 */
	private void logInsertText(int command, int pos, CharSequence s) {
		try {
			LoggedDocumentModel context = (LoggedDocumentModel) contextRef.get();
			if (context != null) {
				int length = s.length();
				byte[] sBuff = scratchBuffer;
				// two bytes per char after a 12-byte header
				if (sBuff.length < (length << 1) + 12) {
					// This larger array serves this call only; scratchBuffer keeps its 128 bytes,
					// so the next long insert allocates again.
					sBuff = new byte[(length << 1) + 12];
				}
				LittleEndianUtil.writeInt(sBuff, 0, command);
				LittleEndianUtil.writeInt(sBuff, 4, pos);
				LittleEndianUtil.writeInt(sBuff, 8, length);
				int offset = 12;
				for (int i = 0; i < length; i++) {
					LittleEndianUtil.writeShort(sBuff, offset, (short) s.charAt(i));
					offset += 2;
				}
				// offset is the number of bytes filled, which may be less than the array length.
				context.logTextChange(_id, sBuff, offset);
			}
		} catch (Exception e) {
			// Any failure, including an IOException from the log, is rethrown unchecked to the
			// editing method that called this.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Fixed 12-byte record of three ints, which always fits in scratchBuffer; used by delete (0),
	 * deleteMerged (13), clearNumbering (20) and removeField (23).
	 */
	private void logIntCommand3(int command, int pos1, int pos2) {
		try {
			LoggedDocumentModel context = (LoggedDocumentModel) contextRef.get();
			if (context != null) {
				byte[] sBuff = scratchBuffer;
				LittleEndianUtil.writeInt(sBuff, 0, command);
				LittleEndianUtil.writeInt(sBuff, 4, pos1);
				LittleEndianUtil.writeInt(sBuff, 8, pos2);
				context.logTextChange(_id, sBuff, 12);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Fixed 16-byte record of four ints; used by shiftListLevel (19) and insertTable (14), whose
	 * replay cases accept only exactly 16 bytes.
	 */
	private void logIntCommand4(int command, int pos1, int pos2, int pos3) {
		try {
			LoggedDocumentModel context = (LoggedDocumentModel) contextRef.get();
			if (context != null) {
				byte[] sBuff = scratchBuffer;
				LittleEndianUtil.writeInt(sBuff, 0, command);
				LittleEndianUtil.writeInt(sBuff, 4, pos1);
				LittleEndianUtil.writeInt(sBuff, 8, pos2);
				LittleEndianUtil.writeInt(sBuff, 12, pos3);
				context.logTextChange(_id, sBuff, 16);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

    /**
     * Writes three ints and then a Java-serialized object into scratchStream and passes the bytes
     * to the log, so replay reads the object from offset 12. A serialization failure throws, while
     * a failure from logTextChange is only printed and the method returns normally.
     */
    private void logObjectCommand3(int command, int pos,
			int length, Object b) {
    	LoggedDocumentModel context = (LoggedDocumentModel) contextRef.get();
    	if (context != null) {
    		// reset makes every record start at byte 0 of the reused stream.
    		scratchStream.reset();
    		try {
    			LittleEndianUtil.writeIntToStream(command, scratchStream);
    			LittleEndianUtil.writeIntToStream(pos, scratchStream);
    			LittleEndianUtil.writeIntToStream(length, scratchStream);
    			// A new ObjectOutputStream per record writes its own stream header right after the
    			// ints, which the new ObjectInputStream in deserialize expects to find at the
    			// offset it is given.
    			ObjectOutputStream ois = new ObjectOutputStream(scratchStream);
    			ois.writeObject(b);
    			ois.flush();
    			ois.close();
    		} catch (IOException e) {
    			throw new RuntimeException(e);
    		}
    		try {
    			// toByteArray hands over a copy, so resetting scratchStream for the next record
    			// does not change the bytes already passed.
    			context.logTextChange(_id, scratchStream.toByteArray(), scratchStream.size());
    		} catch (IOException e) {
    			e.printStackTrace();
    		}	
    	}
	}
    /**
     * Same layout with two ints, so replay reads the object from offset 8; used for paragraphs (6)
     * and list properties (21).
     */
    private void logObjectCommand2(int command, int pos,
    		Object b) {
		LoggedDocumentModel context = (LoggedDocumentModel) contextRef.get();
		if (context != null) {
			scratchStream.reset();
			try {
				LittleEndianUtil.writeIntToStream(command, scratchStream);
				LittleEndianUtil.writeIntToStream(pos, scratchStream);
				ObjectOutputStream ois = new ObjectOutputStream(scratchStream);
				ois.writeObject(b);
				ois.flush();
				ois.close();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			try {
				context.logTextChange(_id, scratchStream.toByteArray(), scratchStream.size());
			} catch (IOException e) {
				e.printStackTrace();
			}	
		}
	}
	/**
	 * One int then the object, read back from offset 4; used for images (22), undo and redo view
	 * states (16, 17) and bookmark removal by name (15).
	 */
	private void logObjectCommand1(int command, Object b) {
		LoggedDocumentModel context = (LoggedDocumentModel) contextRef.get();
		if (context != null) {
			scratchStream.reset();
			try {
				LittleEndianUtil.writeIntToStream(command, scratchStream);
				ObjectOutputStream ois = new ObjectOutputStream(scratchStream);
				ois.writeObject(b);
				ois.flush();
				ois.close();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			try {
				context.logTextChange(_id, scratchStream.toByteArray(), scratchStream.size());
			} catch (IOException e) {
				e.printStackTrace();
			}	
		}
	}	

    /**
     * Pushes the fields tree's add command, with this document passed along, and logs record 11
     * with pos and length, which replay feeds back into this method.
     */
    private void addFieldRange(int pos, int length, ElementProperties b) {
    	pushUndo(_fields.createAddCommand(pos, pos + length, b, this));
        logObjectCommand3(11, pos, length, b);
    }

	@Override
	public final void addParagraph(int pos, ElementProperties properties) {
		addParagraphInternal(pos, properties, true);
	}

	/**
	 * Inserts a new paragraph holder at pos, records it for undo and tells listeners which range
	 * changed. The notified range runs from one past the previous holder to the next holder after
	 * pos, or to pos itself when pos + 1 is past the text. For example, with holders at 4 and 20
	 * in a 30-char text, a new holder at 10 notifies start 5 with count 20 - 5 + 1 = 16.
	 */
	private void addParagraphInternal(int pos, ElementProperties properties, boolean shouldLog) {
		AddParagraphUndoCommand command = new AddParagraphUndoCommand();
		PropertiesHolder holder = new PropertiesHolder(properties, getCacheId());
		// The holder is inserted before the index lookups below so they see the paragraph already
		// split at pos.
		_paragraphsTree.insert(holder, pos);
		command._textDocument = this;
		command._properties = holder;
		command._position = pos;
		int start = _paragraphsTree.previousIndex(pos) + 1;
		int end = pos + 1 < _text.length() ? _paragraphsTree.nextIndex(pos + 1) : pos;
		pushUndo(command);
		// The second argument is a count of characters, inclusive of both ends.
		notifyInserted(start, end - start + 1);
		// replayCommand passes false, so replaying record 6 does not write record 6 again.
		if (shouldLog) {
			logObjectCommand2(6, pos, properties);
		}
	}

	@Override
	public final void addRangeListener(RangeListener listener) {
		// Listeners are kept in insertion order and a listener added twice is called twice.
		this.listeners.add(listener);
	}

	@Override
	public final void removeRangeListener(RangeListener listener) {
		this.listeners.remove(listener);
	}    

	/**
	 * Hands the command to the model's undo history; with the model gone the command is dropped,
	 * while callers still notify and log.
	 */
	private void pushUndo(UndoCommand command) {
		final LoggedDocumentModel context = (LoggedDocumentModel) this.contextRef.get();
	    
		if (context != null) {
		    context.addUndoCommand(command);
		}
	}

	@Override
	public final void lock() {
		Iterator i = this.listeners.iterator();
		while (i.hasNext()) {
			Object next = i.next();
			((RangeListener) next).onUpdate();
		}
	}

	// true if some list paragraph in [start, end) would stay within levels 0..8 after the shift
	@Override
	public final boolean canShiftListLevel(int start, int end, int delta) {
		// An empty range or one reaching past the text gives false.
		if (start < end && end <= getSize()) {
			// last is the holder ending the paragraph that holds end - 1, so the loop visits every
			// paragraph touching the range.
			int last = _paragraphsTree.nextIndex(end - 1);
			OffsetListIterator iter = _paragraphsTree.iterator(start);
			ParagraphPropertiesResolver resolver = new ParagraphPropertiesResolver();
			int pos;
			// Stops at the first numbered paragraph whose shifted level stays inside the range;
			// for example level 8 with delta 1 gives 9 and is passed over, while level 3 with
			// delta -1 gives 2 and returns true.
			do {
				if (!iter.hasNext()) {
					// Running out of holders before last ends the scan with false.
					return false;
				}
				pos = iter.getOffset();
				iter.next();
				// The resolver reads numbering id and level for the paragraph at pos; a negative
				// id is treated as a paragraph with no list.
				resolver.bind(getContext(), this, pos);
				if (resolver.getNumberingId() >= 0) {
					int level = resolver.getLevel() + delta;
					if (level >= 0 && level <= 8) {
						return true;
					}
				}
			} while (pos < last);
		}
		return false;
	}

	/**
	 * Resolves the numbering id and level of the paragraph at offset and builds a
	 * ChangeListPropsUndoCommand for them with b. The command is applied with redo before it is
	 * pushed, then record 21 is logged; a paragraph with a negative numbering id does nothing and
	 * logs nothing.
	 */
	@Override
	public final void setListProperties(int offset, ElementProperties b) {
		LoggedDocumentModel model;
		ParagraphPropertiesResolver resolver;
		int listid;
		int level;
		ChangeListPropsUndoCommand command;

		model = getContext();
		resolver = new ParagraphPropertiesResolver();
		resolver.bind(model, this, offset);
		listid = resolver.getNumberingId();
		level = resolver.getLevel();
		if (listid >= 0) {
			command = new ChangeListPropsUndoCommand(this, listid, level, b);
			command.redo();
			pushUndo(command);
			logObjectCommand2(21, offset, b);
		}
	}

	/**
	 * Closes the scratch stream, which for ByteArrayOutputStream has no effect, drops listeners
	 * and owner, and nulls the span, paragraph and section trees; any later call that reaches
	 * those trees throws, so dispose has to come last.
	 */
	public final void dispose() {
		try {
			this.scratchStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
        listeners.clear();
        owner = null;
        _spansTree = null;
        _paragraphsTree = null;
        _sectionsTree = null;
	}

	@Override
	public final void copyRange(int srcStart, int dstStart, LoggedDocumentModel context,
			boolean plain) {
		// Passes both start offsets, this document and the given model to a new RangeCopier.
		RangeCopier rc = new RangeCopier();
		rc.copyRange(srcStart, dstStart, this, context);
	}

	/**
	 * Removes [offset, offset + length) from the text and from every element and range tree,
	 * gathering what each tree lost into one DeleteTextUndoCommand so one undo restores all of it.
	 * Listeners get notifyDeleted for the range and, when paragraph holders were removed,
	 * notifyInserted from offset to the next paragraph holder, since the paragraph at offset now
	 * runs past the cut. Record 0 is logged last.
	 */
	@Override
	public final void delete(int offset, int length) {
		DeleteTextUndoCommand command = new DeleteTextUndoCommand(this, offset, length);
		{
			ITextTree textTree = this._text;
			// The text goes first; null as the previous command starts a new text undo record
			// rather than extending one.
			command._textTreeUndoCommand = textTree.deleteTextUndoable(offset, length, null);
		}
		IElementsTree spantree = this._spansTree;
		DeleteSpansCommand deleteSpansCommand = collectSpanDeletes(spantree, offset, length, null);
		command._spanTreeUndoCommand = deleteSpansCommand;
		IElementsTree paragraphstree = this._paragraphsTree;
		DeleteParagraphsCommand deleteParagraphsCommand = collectParagraphDeletes(paragraphstree, offset, length, null);
		command._paragraphsTreeUndoCommand = deleteParagraphsCommand;
		IElementsTree sectionstree = this._sectionsTree;
		DeleteSectionsUndoCommand deleteSectionsUndoCommand = collectSectionDeletes(sectionstree, offset, length, null);
		command._sectionTreeUndoCommand = deleteSectionsUndoCommand;
		IElementsTree tablestree = this._tablesTree;
		// collectTableDeletes returns null when nothing was removed and also for ranges that would
		// change table nesting, so a null here covers both cases.
		DeleteTablesUndoCommand deleteTablesUndoCommand = collectTableDeletes(tablestree, offset, length);
		command._tableTreeUndoCommand = deleteTablesUndoCommand;
		command._commentsTreeUndoCommand = this._comments.createDeleteCommand(offset, length, null);
		command._bookmarksTreeUndoCommand = this._bookmarks.createDeleteCommand(offset, length, null);
		command._fieldsTreeUndoCommand = this._fields.createDeleteCommand(offset, length, null);
		pushUndo(command);
		notifyDeleted(offset, length);
		// A non-null paragraph command means at least one paragraph holder lay inside the range.
		if (command._paragraphsTreeUndoCommand != null) {
			int pos3 = _paragraphsTree.nextIndex(offset);
			this.notifyInserted(offset, pos3 - offset + 1);
		}
		
		logIntCommand3(0, offset, length);
	}

    /**
     * Removes paragraph holders in [rangeStart, rangeStart + rangeEnd), where rangeEnd is a
     * length, and records them for undo. With prevCmd this extends a backward merge: it acts only
     * when the range ends at prevCmd._start, and it widens the earlier paragraph command to start
     * at rangeStart with the summed length. When a holder follows the range, the first removed
     * holder takes over that following holder's offset, so the joined paragraph keeps a holder
     * there.
     */
    private static DeleteParagraphsCommand collectParagraphDeletes(IElementsTree tree, int rangeStart, int rangeEnd, DeleteTextUndoCommand prevCmd) {
    	DeleteParagraphsCommand result = null;
    	if (prevCmd == null || rangeStart + rangeEnd == prevCmd._start) {
	    	int totalLen;
	        DeleteParagraphsCommand cmd;
	
	        if (prevCmd != null) {
	    		totalLen = prevCmd._length + rangeEnd;
	            if (prevCmd._paragraphsTreeUndoCommand != null) {
	            	cmd = prevCmd._paragraphsTreeUndoCommand;
	            	cmd._start = rangeStart;
	            	cmd._length = totalLen;
	            } else {
	            	cmd = null;
	            }
	        } else {
	        	totalLen = rangeEnd;
	        	cmd = null;
	        }
	        // Starts at the first holder at or after rangeStart; if that holder lies past the
	        // range, no paragraph mark was deleted.
	        OffsetListIterator iter = tree.iterator(rangeStart);
		    if (iter.hasNext()) {
			    int rangeEnd2 = rangeStart + rangeEnd;
			    int offset = iter.getOffset();
			    if (offset < rangeEnd2) {
				    PropertiesHolder holder = (PropertiesHolder) iter.next();
			        ArrayList cmdDataList;
			        IntArrayList cmdPositionList;
		        	// A merged command's earlier restore lists are set aside and replaced, so this
		        	// step's holders are recorded first and the older entries are appended after
		        	// them below.
		        	if (cmd != null) {
		        		cmdDataList = cmd._restoreObjects;
		        		cmdPositionList = cmd._restorePositions;
		        		cmd._restoreObjects = new ArrayList();
		        		cmd._restorePositions = new IntArrayList();
		        	} else {
			            cmd = new DeleteParagraphsCommand(rangeStart, totalLen);
			            cmdPositionList = null;
			            cmdDataList = null;
		        	}
			        cmd.addRestoreObject(holder, offset);
			        while (iter.hasNext()) {
			            int curOffset = iter.getOffset();
			            if (curOffset < rangeEnd2) {
			            	cmd.addRestoreObject((PropertiesHolder) iter.next(), curOffset);
			            	continue;
			            }
				        // The first merge step already recorded the following holder, so only the
				        // set-aside entries are re-added.
				        if (cmdDataList != null) {
					        if (cmdDataList.size() > 0) {
					        	int cmdDataSize = cmdDataList.size();
						        for (int i = 0; i < cmdDataSize; ++i) {
						        	cmd.addRestoreObject((Serializable) cmdDataList.get(i), cmdPositionList.get(i));
						        }
					        }
				        } else {
					        // The following holder's undo position is in coordinates from before
					        // the whole merged delete: curOffset plus what earlier steps removed.
					        // For example 3 chars deleted earlier, 1 now and curOffset 10 give 4 -
					        // 1 + 10 = 13.
					        cmd.addRestoreObject((PropertiesHolder) iter.next(), totalLen - rangeEnd + curOffset);
				        }
				        tree.insert(holder, curOffset);
				        tree.removeRange(rangeStart, rangeEnd2);
				        return cmd;
			        }
			        return result;
		        }
	        	// No holder lies inside the range; the range is still removed and any widened
	        	// earlier command is returned.
	        	tree.removeRange(rangeStart, rangeEnd2);
	        	result = cmd;
		    }
    	}
        return result;
    }
    
    /**
     * Every section holder with an offset in [rangeStart, rangeStart + rangeEnd) is recorded and
     * removed; unlike paragraphs, no holder is carried over to a neighbour. Merging follows
     * collectParagraphDeletes: with cmd given, the range must end at cmd._start, and the earlier
     * section command is widened to start at rangeStart with the summed length. The result stays
     * null when no holder was found and no earlier command existed.
     */
    private static DeleteSectionsUndoCommand collectSectionDeletes(IElementsTree tree, int rangeStart, int rangeEnd, DeleteTextUndoCommand cmd) {
    	DeleteSectionsUndoCommand prevSectionCmd = null;
    	if (cmd != null) {
    		if (rangeStart + rangeEnd != cmd._start) {
    			return null;
    		}
    	}
    	int totalLen;
    	if (cmd != null) {
    		totalLen = cmd._length + rangeEnd;
    		prevSectionCmd = cmd._sectionTreeUndoCommand;
    		if (prevSectionCmd != null) {
    			prevSectionCmd._start = rangeStart;
    			prevSectionCmd._length = totalLen;
    		}
    	} else {
    		totalLen = rangeEnd;
    	}
    	int rangeEnd2 = rangeStart + rangeEnd;
        OffsetListIterator iter = tree.iterator(rangeStart);
        while (iter.hasNext()) {
        	int offset = iter.getOffset();
        	if (offset >= rangeEnd2) {
        		break;
        	}
        	if (prevSectionCmd == null) {
	            prevSectionCmd = new DeleteSectionsUndoCommand(rangeStart, totalLen);
        	}
            prevSectionCmd.addRestoreObject((Serializable)iter.next(), offset);

        }
        tree.removeRange(rangeStart, rangeEnd2);
        return prevSectionCmd;
    }
    
    /**
     * Removes span holders in [rangeStart, rangeStart + rangeEnd) and records them. The first
     * holder found inside the range is moved to rangeStart - 1 afterwards, so the span that ended
     * inside the cut now ends on the last character before it. Merging follows the other collect
     * methods: the range must end at cmd._start and the earlier span command is widened.
     */
    private static DeleteSpansCommand collectSpanDeletes(IElementsTree tree, int rangeStart, int rangeEnd, DeleteTextUndoCommand cmd) {
    	if (cmd != null) {
    		if (rangeStart + rangeEnd != cmd._start) {
    			return null;
    		}
    	}
    	int rangeEnd2 = rangeStart + rangeEnd;
    	int scanEnd = rangeEnd2;
    	int cmdrangeEnd;
    	DeleteSpansCommand deletespancmd = null;
    	if (cmd != null) {
    		cmdrangeEnd = cmd._length + rangeEnd;
    		deletespancmd = cmd._spanTreeUndoCommand;
    		if (deletespancmd != null) {
    			deletespancmd._start = rangeStart;
    			deletespancmd._length = cmdrangeEnd;
    			// An earlier merge step already moved a holder to rangeStart + rangeEnd - 1;
    			// scanEnd drops by one so that holder is not added as a restore object a second
    			// time.
    			if (deletespancmd._firstSpanSet) {
    				deletespancmd._firstSpanSet = false;
    				scanEnd--;
    			}
    		}
    	} else {
    		cmdrangeEnd = rangeEnd;
    	}
    	PropertiesHolder spanholder = null;
    	OffsetListIterator i;
    	// At offset 0 there is no character before the range to carry a holder to.
    	if (rangeStart <= 0) {
        	i = tree.iterator(rangeStart);
    	} else {
        	i = tree.iterator(rangeStart - 1);
    	    int offset = i.getOffset();
    	    if (offset >= rangeStart) {
    	    	if (offset < rangeEnd2) {
    	    		PropertiesHolder holder = (PropertiesHolder) i.next();
    	    		spanholder = holder;
    	    		if (deletespancmd == null) {
    	    			deletespancmd = new DeleteSpansCommand(rangeStart, cmdrangeEnd);
    	    		}
    	    		deletespancmd.setFirstSpanHolder(spanholder, offset);
    	    	}
    	    } else if (offset == (rangeStart - 1)) {
    	    	i.next();
    	    }
    	}
    	while (i.hasNext()) {
    		int spanOffset;
    		spanOffset = i.getOffset();
    		if (spanOffset >= scanEnd) {
    			break;
    		}
    		PropertiesHolder obj = (PropertiesHolder) i.next();
    		if (deletespancmd == null) {
        		deletespancmd = new DeleteSpansCommand(rangeStart, cmdrangeEnd);
    		}
    		deletespancmd.addRestoreObject((Serializable) obj, spanOffset);
    	}
    	tree.removeRange(rangeStart, rangeEnd2);
    	// Put back only after removeRange, so the moved holder is not removed with the range.
    	if (spanholder != null) {
    		tree.insert(spanholder, rangeStart - 1);
    	}
    	return deletespancmd;
    }
    
    /**
     * Returns null when the range would leave the table nesting depth, as given by getTableDepth,
     * different at its two ends. A non-null result holds the removed table markers for undo.
     */
    private DeleteTablesUndoCommand collectTableDeletes(IElementsTree tree, int rangeStart, int rangeEnd) {
    	TablePropertiesHolder beginTableHolder;
    	
        // newLevel starts as the nesting depth at rangeStart and follows each marker passed in the
        // range.
        int newLevel = getTableDepth(rangeStart);
        int startingLevel;
	    OffsetListIterator iter;
        iter = tree.iterator(rangeStart);
        // A marker exactly at rangeStart is consumed here; one reporting isMissingProperties for
        // table properties is kept as beginTableHolder, whose level may be lowered at the end.
        if (iter.hasNext() && iter.getOffset() == rangeStart) {
            beginTableHolder = (TablePropertiesHolder) iter.next();
            if (!beginTableHolder.isMissingProperties(ElementPropertiesType.tableProperties)) {
            	beginTableHolder = null;
            	startingLevel = newLevel;
            } else {
		        if (rangeStart <= 0) {
		            startingLevel = 0;
		        } else {
		            startingLevel = getTableDepth(rangeStart - 1);
		        }
		        // Refused when the depth just before rangeStart is deeper than the depth at
		        // rangeStart.
		        if (startingLevel > newLevel) {
		            return null;
		        }
            }
        } else {
        	beginTableHolder = null;
        	startingLevel = newLevel;
        }
        // Markers sit one past their character, so for offset 5 and length 3 the markers inside
        // lie in [6, 9).
        int startPos = rangeStart + 1;
        int endPos = startPos + rangeEnd;
        
        TablePropertiesHolder endTableHolder = null;
        DeleteTablesUndoCommand cmd = null;
        // Each marker inside adjusts newLevel by its kind, and a marker that would leave the
        // nesting unbalanced returns null before the tree is changed.
        while (iter.hasNext()) {
        	int offset = iter.getOffset();
        	if (offset >= endPos) {
        		break;
        	}
            endTableHolder = (TablePropertiesHolder) iter.next();
            if (!endTableHolder.hasProperties(ElementPropertiesType.tableProperties)) {
            	if (!endTableHolder.isMissingProperties(ElementPropertiesType.tableProperties)) {
            		if (newLevel <= startingLevel) {
            			return null;
            		}
            	} else {
	                int tableDepth = endTableHolder.getTableDepth();
	                if (tableDepth <= newLevel) {
	                    return null;
	                }
	                newLevel = tableDepth;
            	}
            }
            else {
                // A marker with table properties closes one level; going below the starting level,
                // plus one when a begin marker was kept, is refused.
                --newLevel;
                if (newLevel < startingLevel + (beginTableHolder != null ? 1 : 0)) {
                    return null;
                }
            }
            if (cmd == null) {
                cmd = new DeleteTablesUndoCommand(startPos, rangeEnd);
            }
            cmd.addRestoreObject(endTableHolder, offset);
        }
        // A range whose last marker lacks table properties is refused.
        if (endTableHolder != null && !endTableHolder.hasProperties(ElementPropertiesType.tableProperties)) {
            return null;
        }
        tree.removeRange(startPos, endPos);
        if (beginTableHolder == null) {
            if (newLevel != startingLevel) {
                return null;
            }
        } else {
	        if (newLevel <= startingLevel) {
                return null;
            }
            int beginLevel = beginTableHolder.getTableDepth();
            // A kept begin marker deeper than the final level is lowered to newLevel, and the
            // command stores the difference through setBeginsAtStart.
            if (newLevel >= beginLevel) {
                if (newLevel != beginLevel) {
                    return null;
                }
            }
            else {
                if (cmd == null) {
                    cmd = new DeleteTablesUndoCommand(startPos, rangeEnd);
                }
                cmd.setBeginsAtStart(beginLevel - newLevel);
                beginTableHolder.setBeginElementLevel(newLevel);
            }
        }
        return cmd;    	
    }

	// Replays one logged change; data holds the command id followed by its arguments.
	final void replayCommand(byte[] data, int length) {
		// Fixed-layout records check their length exactly and throw "bad command" on a mismatch;
		// object records read their object from the bytes after the ints, and unknown ids are
		// ignored. Most cases call the public editing methods, which push undo and write their own
		// record again.
		int commandId = LittleEndianUtil.readInt(data, 0);
		switch (commandId) {
			case 0:
			case 13:
			case 20: {
				int pos = LittleEndianUtil.readInt(data, 4);
				int len = LittleEndianUtil.readInt(data, 8);
				// Delete and clear records carry exactly three ints, so only a length of 12 is
				// accepted.
				if (12 != length) {
					throw new RuntimeException("bad command");
				}
				if (commandId != 20) {
					if (commandId != 13) {
						delete(pos, len);
						break;
					}
					deleteMerged(pos, len);
					break;
				}
				clearNumbering(pos, len);
				break;
			}
			case 1:
			case 12: {
				int pos = LittleEndianUtil.readInt(data, 4);
				int len = LittleEndianUtil.readInt(data, 8);
				// Chars are rebuilt from their 16-bit values; id 12 extends the open insert
				// command through continueInsertText, and id 1 inserts without logging again.
				StringBuilder builder = new StringBuilder(len);
				int offset = 12;
				for (int i = 0; i < len; i++) {
					builder.append((char) LittleEndianUtil.readShort(data, offset));
					offset += 2;
				}
				// For two chars the reading ends at 12 + 4 = 16; any other record length throws.
				if (offset != length) {
					throw new RuntimeException("bad command");
				}
				if (commandId != 12) {
					insertTextInternal(pos, builder, false);
					break;
				}
				continueInsertText(pos, builder);
				break;
			}
			case 2: {
				int pos = LittleEndianUtil.readInt(data, 4);
				if (8 != length) {
					throw new RuntimeException("bad command");
				}
				// Table structure records are replayed by building and redoing the commands
				// directly; ids 3, 4 and 5 differ only in the new default properties object and
				// type handed to EndTableElementUndoCommand.
				StartTableUndoCommand command = new StartTableUndoCommand(this, pos);
				command.redo();
				pushUndo(command);
				break;
			}
			case 3: {
				int pos = LittleEndianUtil.readInt(data, 4);
				if (8 != length) {
					throw new RuntimeException("bad command");
				}
				EndTableElementUndoCommand command = new EndTableElementUndoCommand(this, pos, new TableProperties(),
						ElementPropertiesType.tableProperties);
				command.redo();
				pushUndo(command);
				break;
			}
			case 4: {
				int pos = LittleEndianUtil.readInt(data, 4);
				if (8 != length) {
					throw new RuntimeException("bad command");
				}
				EndTableElementUndoCommand command = new EndTableElementUndoCommand(this, pos,
						new TableRowProperties(), ElementPropertiesType.tableRowProperties);
				command.redo();
				pushUndo(command);
				break;
			}
			case 5: {
				int pos = LittleEndianUtil.readInt(data, 4);
				if (8 != length) {
					throw new RuntimeException("bad command");
				}
				EndTableElementUndoCommand command = new EndTableElementUndoCommand(this, pos, new CellProperties(),
						ElementPropertiesType.cellProperties);
				command.redo();
				pushUndo(command);
				break;
			}
			case 6:
				addParagraphInternal(LittleEndianUtil.readInt(data, 4), (ElementProperties) deserialize(data, 8, length - 8), false);
				break;
			case 7: {
				int pos = LittleEndianUtil.readInt(data, 4);
				// Record 7 holds pos and the end offset that addSpanPropertiesInternal logged, so
				// the length is end - pos.
				setSpanProperties(pos, LittleEndianUtil.readInt(data, 8) - pos, (ElementProperties) deserialize(data, 12, length - 12));
				break;
			}
			case 8:
				setParagraphProperties(LittleEndianUtil.readInt(data, 4), LittleEndianUtil.readInt(data, 8),
						(ElementProperties) deserialize(data, 12, length - 12));
				break;
			case 9:
			case 10:
			case 11: {
				int pos = LittleEndianUtil.readInt(data, 4);
				int len = LittleEndianUtil.readInt(data, 8);
				ElementProperties properties = (ElementProperties) deserialize(data, 12, length - 12);
				if (commandId != 9) {
					if (commandId != 10) {
						if (commandId != 11) {
							throw new RuntimeException("bad command");
						}
						addFieldRange(pos, len, properties);
						break;
					}
					addBookmark(pos, len, properties);
					break;
				}
				// Comment ranges get the comments tree's add command for pos through pos + len,
				// and record 9 is written again.
				pushUndo(_comments.createAddCommand(pos, pos + len, properties, this));
				logObjectCommand3(9, pos, len, properties);
				break;
			}
			case 14: {
				int pos = LittleEndianUtil.readInt(data, 4);
				int rows = LittleEndianUtil.readInt(data, 8);
				int columns = LittleEndianUtil.readInt(data, 12);
				if (16 != length) {
					throw new RuntimeException("bad command");
				}
				insertTable(pos, rows, columns);
				break;
			}
			case 15:
				// The record holds the bookmark's name, which findRangeByName resolves to a range.
				removeBookmark(findRangeByName((String) deserialize(data, 4, length - 4)));
				break;
			case 16:
				pushUndoViewState((Serializable) deserialize(data, 4, length - 4));
				break;
			case 17:
				pushRedoViewState((Serializable) deserialize(data, 4, length - 4));
				break;
			case 18: {
				int pos = LittleEndianUtil.readInt(data, 4);
				ElementProperties properties = (ElementProperties) deserialize(data, 8, length - 8);
				// Repeats the steps of addParagraphInternal on the sections tree, without writing
				// a record.
				AddSectionUndoCommand command = new AddSectionUndoCommand();
				PropertiesHolder holder = new PropertiesHolder(properties, getCacheId());
				_sectionsTree.insert(holder, pos);
				command._textDocument = this;
				command._properties = holder;
				command._position = pos;
				int start = _sectionsTree.previousIndex(pos) + 1;
				int end = pos + 1 < _text.length() ? _sectionsTree.nextIndex(pos + 1) : pos;
				pushUndo(command);
				notifyInserted(start, end + 1 - start);
				break;
			}
			case 19: {
				int pos = LittleEndianUtil.readInt(data, 4);
				int len = LittleEndianUtil.readInt(data, 8);
				int delta = LittleEndianUtil.readInt(data, 12);
				if (16 != length) {
					throw new RuntimeException("bad command");
				}
				shiftListLevel(pos, len, delta);
				break;
			}
			case 21:
				setListProperties(LittleEndianUtil.readInt(data, 4), (ElementProperties) deserialize(data, 8, length - 8));
				break;
			case 22:
				addImage((IImageSource) deserialize(data, 4, length - 4));
				break;
			case 23: {
				int pos = LittleEndianUtil.readInt(data, 4);
				int index = LittleEndianUtil.readInt(data, 8);
				// Walks the fields at pos in cursor order to the index removeField logged and
				// passes that range to insertFieldRange; an index past the last field does
				// nothing.
				ElementListIterator iter = _fields.getCursor(pos);
				RangesTree.Range range = new RangesTree.Range();
				int i = 0;
				while (iter.hasNext()) {
					range._properties = iter.next();
					if (i == index) {
						range._startPosition = pos;
						insertFieldRange(range);
						break;
					}
					i++;
				}
				break;
			}
			default:
				break;
		}
	}

	@Override
	public final int getStartIndex(int offset, ElementPropertiesType propertyID) {
		IElementsTree tree = getTree(propertyID);
		int r = tree.previousIndex(offset) + 1;
		return r;
	}

	/**
	 * Walks markers backwards from offset + 1 looking for the one that begins the element at the
	 * given nesting level, and returns its offset, or -1. A marker missing propertyID at exactly
	 * level ends the search; deeper ones are kept as a fallback, and a cell marker at a shallower
	 * level stops the walk once a fallback exists.
	 */
	@Override
	public final int getTableElementStart(int offset, int level, ElementPropertiesType propertyID) {
        int last = -1;
		IElementsTree tree = this._tablesTree;
        OffsetListIterator iter = tree.iterator(offset + 1);
		
        while (iter.hasPrevious()) {
        	TablePropertiesHolder holder = (TablePropertiesHolder) iter.previous();
			if (holder.isMissingProperties(propertyID)) {
				int depth = holder.getTableDepth();
				if (depth == level) {
					last = iter.getOffset();
					break;
				} else if (depth > level) {
					last = iter.getOffset();
				}
			}
			if (holder.hasProperties(ElementPropertiesType.cellProperties) && holder._tableLevel < level) {
				if (last > 0) break;
			}
        }
        return last;
	}

	@Override
	public final RangesTree.Range findRangeByName(String name) {
		// Bookmarks are matched through a PropertyValueFilter built from this document and the
		// name.
		RangesTree.Range r = this._bookmarks.findRange(new PropertyValueFilter(this, name));
		return r;
	}

	@Override
	public final Collection getAllBookmarks() {
		return _bookmarks.getRanges();
	}

	@Override
	public final OffsetIterator iterateBookmarks() {
        OffsetIterator r = this._bookmarks.iterateAll();
        return r;
	}

	@Override
	public final ElementListIterator getCommentCursor(int pos) {
		ElementListIterator r = _comments.getCursor(pos);
		return r;
	}

	@Override
	public final Object getCommentRanges() {
		return _comments;
	}

	@Override
	public final OffsetIterator iterateComments() {
		OffsetIterator r = _comments.iterateAll();
		return r;
	}

	/**
	 * The model's revision, used to stamp new holders and property versions; the model must still
	 * be reachable here.
	 */
	public final int getCacheId() {
		return ((LoggedDocumentModel) contextRef.get()).revision;
	}

	@Override
	public final RangesTree.Range findField(ElementProperties filter, int pos) {
		RangesTree.Range r = _fields.getRange(filter, pos);
		return r;
	}

	@Override
	public final ElementListIterator getFieldCursor(int i) {
		ElementListIterator r = _fields.getCursor(i);
		return r;
	}

	@Override
	public final Object getFieldRanges() {
		return _fields;
	}

	@Override
	public final OffsetIterator iterateFields() {
		OffsetIterator r = _fields.iterateAll();
		return r;
	}

	@Override
	public final OffsetIterator iterateFields(int start, int length) {
		OffsetIterator r = _fields.iterateRange(start, length);
		return r;
	}

	@Override
	public final void getFieldBounds(ElementProperties filter, int offset,
			Span context) {
		_fields.findRangeBounds(filter, offset, context);
	}

	/**
	 * Scans markers forward from offset + 1 for the first one carrying propertyID: at exactly
	 * level its properties are returned, at a shallower level the scan stops. Nothing found gives
	 * the DEFAULT of cell, row or table properties, and any other type throws
	 * IllegalArgumentException.
	 */
	@Override
	public final ElementProperties getProperty(int offset, int level, ElementPropertiesType propertyID) {
		IElementsTree tree = this._tablesTree;
		OffsetListIterator iter = tree.iterator(offset + 1);
        boolean found = false;
        ElementProperties b = null;

        while (iter.hasNext()) {
        	TablePropertiesHolder holder = (TablePropertiesHolder) iter.next();
        	if (holder.hasProperties(propertyID)) {
        		if (holder._tableLevel == level) {
    				b = holder.getProperties(propertyID);
    				found = true;
    				break;
    			} else if (holder._tableLevel < level) {
    				found = false;
    				break;
    			}
        	}
        }
        if (!found) {
			int propertyID2 = propertyID.getValue();
			int v13 = ElementPropertiesType.cellProperties.getValue();

			if (propertyID2 == v13) {
				b = CellProperties.DEFAULT;
			} else {
				int v14 = ElementPropertiesType.tableRowProperties.getValue();
				if (propertyID2 == v14) {
					b = TableRowProperties.DEFAULT;
				} else {
					int v15 = ElementPropertiesType.tableProperties.getValue();
					if (propertyID2 == v15) {
						b = TableProperties.DEFAULT;
					} else {
						throw new IllegalArgumentException("Position is not in table.");
					}
				}
			}
        }
        return b;
	}

	/**
	 * Created on first call and reused after; transient, so it is built again after
	 * deserialization.
	 */
	public DocumentBuilder getDocumentAdapter() {
		if (documentAdapter == null)
			documentAdapter = new DocumentBuilder(this);
		return this.documentAdapter;
	}

	@Override
	public final ElementProperties getPropertyAt(int offset, ElementPropertiesType propertyID) {
		ElementProperties properties;
		
		IElementsTree tree = getTree(propertyID);
		PropertiesHolder ph = (PropertiesHolder) tree.get(offset);
		if (ph == null)
			properties = this._defaultProps;
		else 
			properties = ph;
		return properties;
	}

	public final IElementsTree getSpansTree() {
		return this._spansTree;
	}

	@Override
	public final int getTableDepth(int offset) {
		int level = 0;
        IElementsTree tree = this._tablesTree;
	    // Table lookups start at offset + 1, matching the one-past keying used in continueInsertText.
	    // With no marker before that point the depth is 0.
	    OffsetListIterator iter = tree.iterator(offset + 1);
	    
	    if (iter.hasPrevious()) {
	    	TablePropertiesHolder holder = (TablePropertiesHolder) iter.previous();
	    	// The nearest marker before offset + 1 decides: one missing cell properties reports
	    	// its own depth, one with table properties gives one level less than its _tableLevel,
	    	// and any other gives 0.
	    	if (holder.isMissingProperties(ElementPropertiesType.cellProperties)) {
	    		level = holder.getTableDepth();
	    	} else if (holder.hasProperties(ElementPropertiesType.tableProperties)) {
	    		level = holder._tableLevel -1;
	    	} else {
	    		level = 0;
	    	}
	    }
	    return level;
	}

	/**
	 * The innermost table holding offset, as its table properties; null outside tables. Every
	 * position of one table gives the same object.
	 */
	@Override
	public final Object getContainerAt(int offset) {
		int depth = getTableDepth(offset);
		return depth > 0 ? getProperty(offset, depth, ElementPropertiesType.tableProperties) : null;
	}

	public final IElementsTree getTablesTree() {
		return this._tablesTree;
	}

	@Override
	public final CharSequence getTextRange(int offset, int length) {
		ITextTree textTree = this._text;
		return textTree.subText(offset, length);
	}

	@Override
	public final int getSize() {
		ITextTree textTree = this._text;
		int size = textTree.length();
		return size;
	}
	
	/**
	 * Only span, paragraph and section properties have their own tree; every other type throws.
	 */
	private IElementsTree getTree(ElementPropertiesType propertyID) {
		IElementsTree tree;
		
		if (propertyID == ElementPropertiesType.spanProperties) {
			tree = this._spansTree;
		} else if (propertyID == ElementPropertiesType.paragraphProperties) {
			tree = this._paragraphsTree;
		} else  if (propertyID == ElementPropertiesType.sectionProperties) {
			tree = this._sectionsTree;
		} else {
			throw new IllegalArgumentException("No tree for this element type.");	
		}
		return tree;
	}
	
	public final LoggedDocumentModel getContext() {
		return (LoggedDocumentModel) contextRef.get();
	}

	@Override
	public final boolean hasBookmarks() {
		boolean r = !this._bookmarks.isEmpty();
		return r;
	}

	@Override
	public final int getCommentLength(int start) {
		int v2 = this._comments.getRangeLength(start);
		return v2;
	}

	@Override
	public final int countAt(int offset, ElementPropertiesType propertyID) {
		IElementsTree tree = getTree(propertyID);
		int next = tree.nextIndex(offset);
		if (next < 0) {
			int length = this._text.length() - offset;
			return length;
		} else {
			int length = next - offset + 1;
			return length;
		}
	}

	@Override
	public final int countRange(int offset, int level, ElementPropertiesType propertyID) {
        IElementsTree tablesTree = this._tablesTree;
	    OffsetListIterator iter = tablesTree.iterator(offset + 1);
	    while (iter.hasNext()) {
	    	int off = iter.getOffset();
	    	TablePropertiesHolder holder = (TablePropertiesHolder) iter.next();
	    	if (holder.hasProperties(propertyID) && holder._tableLevel <= level) {
	    		int r = off - offset;
	    		return r;
	    	}
	    }
	    
	    int r = this._text.length() - offset;
	    return r;
	}

	// shifts the list level of numbered paragraphs in the range, clamped to 0..8
	@Override
	public final void shiftListLevel(int offset, int length, int delta) {
		if (length > 0 && offset + length <= getSize()) {
			// last is the holder ending the paragraph that holds the final character of the range;
			// -1 leaves everything unchanged.
			int last = _paragraphsTree.nextIndex(offset + length - 1);
			if (last != -1) {
				int cacheId = getCacheId();
				int start = _paragraphsTree.previousIndex(offset) + 1;
				// The command spans whole paragraphs, from the first paragraph's start through
				// last inclusive.
				SetParagraphPropertiesCommand command = new SetParagraphPropertiesCommand(this, start, last - start + 1);
				OffsetListIterator iter = _paragraphsTree.iterator(offset);
				ParagraphPropertiesResolver resolver = new ParagraphPropertiesResolver();
				int start2;
				do {
					if (!iter.hasNext()) {
						return;
					}
					start2 = iter.getOffset();
					PropertiesHolder argholder = (PropertiesHolder) iter.next();
					resolver.bind(getContext(), this, start2);
					if (resolver.getNumberingId() >= 0) {
						int level = resolver.getLevel() + delta;
						if (level >= 0) {
							if (level > 8) {
								level = 8;
							}
						} else {
							level = 0;
						}
						// A paragraph already at the clamped level gets no new version; level 8
						// with delta 2 stays 8 and is skipped.
						if (level != resolver.getLevel()) {
							ParagraphProperties properties;
							properties = new ParagraphProperties();
							properties.setProperty(210, IntProperty.valueOf(level));
							// The new level goes in as a version stamped with the current
							// revision, and the holder is registered with the command.
							argholder.addVersion(properties, cacheId);
							command.addClearHolder(argholder);
						}
					}
				} while (start2 < last);
				// redo runs after every holder has its version; record 19 keeps the original
				// offset, length and delta so replay repeats the same shift.
				command.redo();
				pushUndo(command);
				logIntCommand4(19, offset, length, delta);
			}
		}
	}

	@Override
	public final void deleteMerged(int off, int length) {
		Class deleteClass;
		DeleteTextUndoCommand command;

		try {
			// The class is looked up by name to ask the model's current command for an open
			// DeleteTextUndoCommand; if the lookup fails null is passed.
			deleteClass = Class
					.forName("com.lanrobex.office.word.docmodel.cmd.DeleteTextUndoCommand");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			deleteClass = null;
		}
		command = (DeleteTextUndoCommand) ((LoggedDocumentModel) this.contextRef.get()).currentCommand.getCommand(deleteClass);
		// Consecutive backward deletes merge into the DeleteTextUndoCommand already on top only
		// when the new range ends exactly where that one starts. For example, a command starting
		// at 10 absorbs off 9, length 1, and its _start becomes 9. Any other delete goes through
		// delete as a new command, and so does a delete that touches table marks (kept one past
		// their character), which only delete records completely.
		int nextTableMark = _tablesTree.nextIndex(off + 1);
		boolean touchesTable = nextTableMark != -1 && nextTableMark <= off + length;
		if (command != null && off + length == command._start && command._tableTreeUndoCommand == null
				&& !touchesTable) {
			{
				ITextTree textTree = this._text;
				command._textTreeUndoCommand = textTree.deleteTextUndoable(off, length, command._textTreeUndoCommand);
			}
			IElementsTree spantree = this._spansTree;
			command._spanTreeUndoCommand = collectSpanDeletes(spantree, off, length, command);
			// count ends as the number of paragraph holders this step added, which decides below
			// whether the paragraph at off is announced again.
			int count = 0;
			DeleteParagraphsCommand paragraphsUndo = command._paragraphsTreeUndoCommand;
			if (paragraphsUndo != null) {
				count = paragraphsUndo._restoreObjects.size();
			}
			IElementsTree paragraphstree = this._paragraphsTree;
			command._paragraphsTreeUndoCommand = collectParagraphDeletes(paragraphstree, off, length, command);
			paragraphsUndo = command._paragraphsTreeUndoCommand;
			if (paragraphsUndo != null) {
			    count = paragraphsUndo._restoreObjects.size() - count;
			}
			IElementsTree sectionstree = this._sectionsTree;
			command._sectionTreeUndoCommand = collectSectionDeletes(sectionstree, off, length, command);
			if (command._tableTreeUndoCommand == null) {
				IElementsTree tablestree = this._tablesTree;
				command._tableTreeUndoCommand = collectTableDeletes(tablestree, off, length);
				// The widened range, the range-tree deletes, the notifications and record 13 all
				// happen only when collectTableDeletes returns null.
				if (command._tableTreeUndoCommand == null) {
					command._start = off;
					command._length += length;
					command._commentsTreeUndoCommand = this._comments.createDeleteCommand(off, length, command._commentsTreeUndoCommand);
					command._bookmarksTreeUndoCommand = this._bookmarks.createDeleteCommand(off, length, command._bookmarksTreeUndoCommand);
					command._fieldsTreeUndoCommand = this._fields.createDeleteCommand(off, length, command._fieldsTreeUndoCommand);
					this.notifyDeleted(off, length);
					if (count > 0) {
						int pos3 = _paragraphsTree.nextIndex(off);
						this.notifyInserted(off, pos3 - off + 1);
					}
					
					logIntCommand3(13, off, length);
				}
			}
		}	else {
			delete(off, length);
		}
	}

	@Override
	public final void continueInsertText(int pos, CharSequence s) {
		LoggedDocumentModel context;
		Class v1;
		Object v2;
		
		context = this.getContext();
		try {
			v1 = Class.forName("com.lanrobex.office.word.docmodel.cmd.InsertTextUndoCommand");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			v1 = null;
		}
		v2 = context.currentCommand.getCommand(v1);
		if (v2 != null) {
			InsertTextUndoCommand insertTextUndoCommand = (InsertTextUndoCommand)v2;
			
			{
				int length = s.length();
				insertTextUndoCommand._length += length;
				{
					ITextTree textTree = this._text;
					insertTextUndoCommand._textTreeUndoCommand = textTree.insertTextUndoable(pos, s, insertTextUndoCommand._textTreeUndoCommand);
				}
				this._paragraphsTree.shift(pos, length);
				this._sectionsTree.shift(pos, length);
				// Starting one earlier lets the span holder on the character before pos move with
				// the insertion, so that span covers the new text.
				this._spansTree.shift(pos - 1, length);
				this._tablesTree.shift(pos + 1, length);
				this._comments.shiftRanges(pos, length);
				this._bookmarks.shiftRanges(pos, length);
				this._fields.shiftRanges(pos, length);
				this.notifyTextInserted(pos, length);
				this.logInsertText(12, pos, s);
				try {
					v1 = Class.forName("com.lanrobex.office.word.docmodel.cmd.AddSpanPropertiesUndoCommand");
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
					v1 = null;
				}
				v2 = context.currentCommand.getCommand(v1);
				// An open AddSpanPropertiesUndoCommand is widened by the same length so its end
				// stays after the inserted text.
				if (v2 != null) {
					((AddSpanPropertiesUndoCommand)v2)._endPos += length;
				}
			}
		}
	}

	@Override
	public final void insertText(int offset, CharSequence source) {
		insertTextInternal(offset, source, true);
	}

	@Override
	public final void insertHyperlink(int pos, int length, String thenClause) {
	    FieldProperties fieldProperties;
	    SpanProperties spanProperties;

	    fieldProperties = new FieldProperties();
	    fieldProperties.setProperty(700, new StringProperty(FieldCodeParser.escapeFieldCode(thenClause)));
	    spanProperties = new SpanProperties();
	    spanProperties.setProperty(0, IntProperty.valueOf(((LoggedDocumentModel) contextRef.get()).getStyles().getHyperlinkStyleId()));
		setSpanProperties(pos, length, spanProperties);
		addFieldRange(pos, length, fieldProperties);
	}

	@Override
	public final int addImage(IImageSource imageSource) {
		logObjectCommand1(22, imageSource);
		return getContext().addImageSource(imageSource);
	}

	/**
	 * Inserts through an InsertTextUndoCommand, then cleans up span properties the new text picked
	 * up. The text inherits the span before pos only when that span has neither boolean 126 set
	 * nor int 121 other than -1, and pos is not covered by a field.
	 */
	public final void insertTextInternal(int pos, CharSequence text, boolean shouldLog) {
		boolean inheritSpan;
		if (pos > 0) {
			ElementProperties prevProps = getPropertyAt(pos - 1, ElementPropertiesType.spanProperties);
			if (!prevProps.getBoolean(126, false) && prevProps.getInt(121, -1) == -1 && !_fields.isPositionCovered(pos)) {
				inheritSpan = true;
			} else {
				inheritSpan = false;
			}
		} else {
			inheritSpan = false;
		}
		InsertTextUndoCommand command = new InsertTextUndoCommand();
		command.insertText(pos, text, inheritSpan, this);
		pushUndo(command);
		// Properties now at pos are those of the new text; a set 121, or failing that a set 126,
		// is cleared over it with NullProperty, without its own record, since replaying record 1
		// runs this cleanup again.
		ElementProperties properties = getPropertyAt(pos, ElementPropertiesType.spanProperties);
		if (properties.getInt(121, -1) == -1) {
			if (properties.getBoolean(126, false)) {
				SingleElementProperties clearProps = new SingleElementProperties(126, NullProperty.NULL);
				addSpanPropertiesInternal(pos, text.length(), clearProps, false);
			}
		} else {
			SingleElementProperties clearProps = new SingleElementProperties(121, NullProperty.NULL);
			addSpanPropertiesInternal(pos, text.length(), clearProps, false);
		}
		// The hyperlink style is dropped from the new text when a hyperlink field sits at the
		// position it was taken from (pos - 1 when inheriting, the end of the new text otherwise)
		// but not at pos itself.
		if (properties.getInt(0, -1) == getContext().getStyles().getHyperlinkStyleId()
				&& hasFieldCodeAt(!inheritSpan ? text.length() + pos : pos - 1) && !hasFieldCodeAt(pos)) {
			SingleElementProperties clearProps = new SingleElementProperties(0, NullProperty.NULL);
			addSpanPropertiesInternal(pos, text.length(), clearProps, false);
		}
		if (shouldLog) {
			logInsertText(1, pos, text);
		}
	}

	@Override
	public final void insertTable(int pos, int rows, int columns) {
		// Zero or negative rows or columns do nothing and log nothing.
		if (rows > 0 && columns > 0) {
			InsertTableUndoCommand command = new InsertTableUndoCommand(this, pos, rows, columns);
			command.insertParagraphs();
			pushUndo(command);
			logIntCommand4(14, pos, rows, columns);
		}
	}

	private boolean hasFieldCodeAt(int pos) {
		// True when any field at pos has a code, property 700, that after trimming starts with
		// FieldProperties.HYPERLINK_FIELD.
		ElementListIterator iter = _fields.getCursor(pos);
		while (iter.hasNext()) {
			if (((ElementProperties) iter.next()).getString(700, "").trim().startsWith(FieldProperties.HYPERLINK_FIELD)) {
				return true;
			}
		}
		return false;
	}
	
    /**
     * Calls onRangeUpdate on each listener; every caller shown passes a start and a character
     * count.
     */
    public void notifyInserted(int start, int end) {
    	ArrayList v2= this.listeners;
    	
    	Iterator i = v2.iterator();
    	while (i.hasNext()) {
    		((RangeListener) i.next()).onRangeUpdate(start, end);
    	}
    }

    /**
     * Calls onEnd on each listener in order.
     */
    public void notifyCleared() {
    	ArrayList a = this.listeners;
    	
    	Iterator i = a.iterator();
    	while (i.hasNext()) {
    		((RangeListener) i.next()).onEnd();
    	}
    }

    /**
     * Calls onRangeStart on each listener; delete and deleteMerged pass the deleted offset and
     * length.
     */
    public void notifyDeleted(int start, int end) {
    	ArrayList a = this.listeners;
    	
    	Iterator i = a.iterator();
    	while (i.hasNext()) {
    		((RangeListener) i.next()).onRangeStart(start, end);
    	}
    }

    /**
     * Calls onRangeEnd on each listener; continueInsertText passes the insert position and length.
     */
    public void notifyTextInserted(int start, int end) {
    	ArrayList v2 = this.listeners;
    	
    	Iterator i = v2.iterator();
    	while (i.hasNext()) {
    		((RangeListener) i.next()).onRangeEnd(start, end);
    	}
    }	

	@Override
	public final int pasteDocument(LoggedDocumentModel srcPane, int pos) {
		PasteDocumentUndoCommand command = new PasteDocumentUndoCommand();
		int result = command.paste(srcPane, this, pos);
        pushUndo(command);
        getContext().replaying = true;
        return result;
	}
    
	@Override
	public final void accept(Object obj) {
        PropertiesHolder PropertiesHolder = (com.lanrobex.office.word.docmodel.impl.PropertiesHolder) obj;
        int id = getCacheId();
        PropertiesHolder.setCurrentVersion(id);
	}
	
	@Override
	public final void pushRedoViewState(Serializable view) {
        RedoViewStateCommand command = new RedoViewStateCommand();
        command._textDocument = this;
        command._viewState = view;
        pushUndo(command);
        logObjectCommand1(17, view);
	}

	@Override
	public final void pushUndoViewState(Serializable view) {
		UndoViewStateCommand command = new UndoViewStateCommand();
		command._textDocument = this;
		command._viewState = view;
		pushUndo(command);
		logObjectCommand1(16, view);
	}
	
	/**
	 * Rebuilds the transient scratch buffer, stream and listener list; contextRef stays null until
	 * attachContext runs.
	 */
	private void readObject(ObjectInputStream i) throws IOException, ClassNotFoundException {
		i.defaultReadObject();
		this.scratchBuffer = new byte[128];
		this.scratchStream = new ByteArrayOutputStream();
		this.listeners = new ArrayList();		
	}

	@Override
	public final void removeBookmark(RangesTree.Range range) {
		pushUndo(this._bookmarks.createRemoveCommand(range, null));
		String name = ((ElementProperties) range._properties).getString(400, "");
		logObjectCommand1(15, name);
	}

	@Override
	public final void removeField(RangesTree.Range r) {
		ElementListIterator iter = _fields.getCursor(r._startPosition);
		int index = 0;
		while (iter.hasNext()) {
			Object o = iter.next();
			if (o == r.getProperties())  {
				logIntCommand3(23, r._startPosition, index);
				insertFieldRange(r);
				break;
			}
			index++;
	    }
	}

	private void insertFieldRange(RangesTree.Range range) {
		// Pushes the fields tree's remove command for range, with this document passed along.
		pushUndo(this._fields.createRemoveCommand(range, this));
	}

	// drops the numbering from every list paragraph in the range
	@Override
	public final void clearNumbering(int offset, int length) {
		if (length > 0 && offset + length <= getSize()) {
			int last = _paragraphsTree.nextIndex(offset + length - 1);
			if (last != -1) {
				int cacheId = getCacheId();
				int start = _paragraphsTree.previousIndex(offset) + 1;
				SetParagraphPropertiesCommand command = new SetParagraphPropertiesCommand(this, start, last - start + 1);
				OffsetListIterator iter = _paragraphsTree.iterator(offset);
				ParagraphPropertiesResolver resolver = new ParagraphPropertiesResolver();
				// One properties object, 209 set to -1 and 210 to NULL, is shared as the new
				// version of each numbered paragraph; paragraphs with a negative numbering id are
				// left untouched.
				ParagraphProperties properties = new ParagraphProperties();
				properties.setProperty(209, IntProperty.valueOf(-1));
				properties.setProperty(210, Property.NULL);
				int pos;
				do {
					if (!iter.hasNext()) {
						return;
					}
					pos = iter.getOffset();
					PropertiesHolder holder = (PropertiesHolder) iter.next();
					resolver.bind(getContext(), this, pos);
					if (resolver.getNumberingId() >= 0) {
						holder.addVersion(properties, cacheId);
						command.addClearHolder(holder);
					}
				} while (pos < last);
				command.redo();
				pushUndo(command);
				logIntCommand3(20, offset, length);
			}
		}
	}

	@Override
	public final void setSpanProperties(int pos, int length, ElementProperties pr) {
		addSpanPropertiesInternal(pos, length, pr, true);
	}
	
	/**
	 * The command applies pr over [pos, pos + length) at once and is then pushed; record 7 stores
	 * pos and the end offset rather than the length.
	 */
	private void addSpanPropertiesInternal(int pos, int length,
			ElementProperties pr, boolean shouldLog) {
		int end = pos + length;
		AddSpanPropertiesUndoCommand command = new AddSpanPropertiesUndoCommand(this, pos, end, pr);
		command.applySpanProperties();
		pushUndo(command);
		if (shouldLog)
			logObjectCommand3(7, pos, end, pr);
	}

	@Override
	public final void setParagraphProperties(int offset, int length, ElementProperties properties) {
		if (length > 0 && offset + length <= getSize()) {
			int last = _paragraphsTree.nextIndex(offset + length - 1);
			if (last != -1) {
				int cacheId = getCacheId();
				int start = _paragraphsTree.previousIndex(offset) + 1;
				if (start > 0) {
					start--;
				}
				int count = last - start + 1;
				int total = last < _text.length() - 1 ? count + 1 : count;
				SetParagraphPropertiesCommand command = new SetParagraphPropertiesCommand(this, start, total);
				OffsetListIterator iter = _paragraphsTree.iterator(offset);
				int pos;
				do {
					if (!iter.hasNext()) {
						return;
					}
					pos = iter.getOffset();
					PropertiesHolder holder = (PropertiesHolder) iter.next();
					holder.addVersion(properties, cacheId);
					command.addClearHolder(holder);
				} while (pos < last);
				command.redo();
				pushUndo(command);
				logObjectCommand3(8, offset, length, properties);
			}
		}
	}

	@Override
    public final void addChangeListener(ChangeListener observer) {
        owner = observer;
    }    

	/**
	 * Reconnects a deserialized document: a new weak link to the model, registration as its
	 * listener, and the text's temp storage named as in the constructor. Has to run before any
	 * edit, since undo, logging and getCacheId all read contextRef.
	 */
	final void attachContext(LoggedDocumentModel context) throws TempFilesManagerDeadException, FileNotFoundException {
		contextRef = new WeakReference(context);
		context.addListener(this);
		((TextTree) _text).setTempStorage(context.tempFiles, "txt" + _id);
	}

    @Override
    public final void unlock() {
        for (Iterator it = listeners.iterator();  it.hasNext(); ) {
            ((RangeListener)it.next()).onStart();
        }
    }
}
