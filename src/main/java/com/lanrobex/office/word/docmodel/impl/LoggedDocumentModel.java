/*
 * Keeps a word document's model in memory and makes it recoverable from disk. A snapshot of every
 * part is serialized into one of two log files, and each later edit, transaction boundary, undo
 * and redo is appended as a record. A record is tokenID, length, payload, then a 12-byte trailer
 * of length, revision and tokenID, so the log can be walked backwards as well as forwards. A state
 * file names the current log and how many of its bytes are valid; the constructor loads that
 * snapshot and replays records up to the count, or else starts a fresh document. Edits run between
 * beginTransaction and endTransaction, which collect undo commands, move the revision and lock the
 * registered listeners.
 */
package com.lanrobex.office.word.docmodel.impl;

import android.util.SparseIntArray;

import com.lanrobex.office.undoredo.CombinedUndoCommand;
import com.lanrobex.office.undoredo.UndoCommand;
import com.lanrobex.office.undoredo.UndoStack;
import com.lanrobex.office.word.convert.Importer;
import com.lanrobex.office.word.docmodel.DocumentModel;
import com.lanrobex.office.word.docmodel.Finishable;
import com.lanrobex.office.word.docmodel.IImageSource;
import com.lanrobex.office.word.docmodel.Lockable;
import com.lanrobex.office.word.docmodel.PropertyProvider;
import com.lanrobex.office.word.docmodel.RangeEditor;
import com.lanrobex.office.word.docmodel.cmd.CreateListUndoCommand;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.style.Styles;
import com.lanrobex.office.word.docmodel.tree.OffsetListIterator;
import com.lanrobex.tempFiles.TempDir;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;

/**
 * Implementation of DocumentModel. The data and its undo and redo system is
 * backed by a log file.
 */
public final class LoggedDocumentModel implements DocumentModel {

	TempDir tempFiles;
	/**
	 * Two-slot state file of 2052 bytes: an int naming the active slot (0 or 1), then two
	 * 1024-byte slots. Each slot holds a zero marker, the log index, the valid log length, the
	 * document name and the modified flag.
	 */
	RandomAccessFile stateFile;

	public StateListener stateListener;

	/**
	 * List definitions addressed by index; getList casts entries to ElementProperties, while the
	 * adapter's insertList adds ListProperties here directly.
	 */
	public ArrayList<Object> elementProperties;
	public ArrayList<IImageSource> imageSources;
	private Styles styles;
	FontsList fonts;

	ElementProperties documentProperties;

	TextDocument mainDocument;
	/**
	 * Created lazily by their getters and null until then; their type numbers (1 endnotes, 2
	 * footers, 3 footnotes, 4 headers, 5 comments) are also the document IDs in text-change
	 * records.
	 */
	IndexedTextDocument footnotes, endnotes, footers,
			headers, comments;

	private volatile Importer converter;

	/**
	 * The password the document was opened with (null when not encrypted); saving encrypts with it.
	 */
	String password;

	// Revision tracking.
	int state;
	/**
	 * beginTransaction and redo raise it and undo lowers it; each log record stores the value
	 * current when it was written.
	 */
	int revision;
	/**
	 * Revision at the last markSaved, or -1 once a new transaction reaches that number by another
	 * path, so hasChanges stays true.
	 */
	int savedRevision;
	/**
	 * When set, the next endTransaction clears it and writes a snapshot on a background thread
	 * instead of syncing the log.
	 */
	boolean replaying;
	CombinedUndoCommand currentCommand;
	UndoStack undoStack;
	/**
	 * Counters behind getLockState: bit 2 while exclusiveCount is positive, bit 1 while
	 * sharedCount is.
	 */
	private int sharedCount, exclusiveCount;

	private String documentName; // PERCIST
	private boolean modifiedFlag; // PERCIST

	// Log input metadata.
	int logIndex; // PERCIST
	RandomAccessFile logFile;
	ArrayList<Lockable> listeners;
	/**
	 * Set while loadState replays the log, so replayed operations neither append records nor sync.
	 */
	private boolean suppressLogging;
	long creationTime; // PERCIST
	/**
	 * Only a persistent model tries to reload state.bin in the constructor.
	 */
	final boolean persistent;

	DocumentModelAdapter view;
	Finishable pendingTransaction;

	/**
	 * Per-index counts of references handed out by getImageSource; totalImageRefs is their sum,
	 * and both change only under this object's monitor.
	 */
	SparseIntArray imageRefCounts;
	int totalImageRefs;

	/**
	 * Reused by getScratchBuffer for reads of up to 128 bytes.
	 */
	private final byte[] scratch;

	public LoggedDocumentModel(TempDir tempDir, boolean importExisting) {
		this(tempDir, importExisting, false);
	}

	public LoggedDocumentModel(TempDir tempDir, boolean importExisting,
			boolean persistent) {
		this.persistent = persistent;

		scratch = new byte[128];
		fonts = new FontsList();
		styles = new Styles();
		elementProperties = new ArrayList<Object>();

		// Revision tracking.
		state = 0;
		revision = 0;
		savedRevision = 0;
		currentCommand = null;

		listeners = new ArrayList<Lockable>();
		suppressLogging = false;

		imageSources = new ArrayList<IImageSource>();
		imageRefCounts = new SparseIntArray();
		totalImageRefs = 0;
		exclusiveCount = 0;
		sharedCount = 0;
		modifiedFlag = false;
		tempFiles = tempDir;

		try {
			boolean loaded = false;
			if (persistent) {
				stateFile = tempFiles.openExisting("state.bin");

				if (stateFile != null) {

					stateFile.seek(0);
					// The first int names the slot updateStateFile last completed.
					int slot = stateFile.readInt();

					if (slot != 0 && slot != 1) {
						throw new IOException("Unexpected read!");
					}

					// Slots start after the 4-byte header; slot 1, for example, starts at 1 * 1024
					// + 4 = 1028.
					int offset = slot * 1024 + 4;
					stateFile.seek(offset);

					// Every slot begins with a zero int, as updateStateFile writes it.
					if (stateFile.readInt() != 0) {
						throw new AssertionError();
					}

					this.logIndex = stateFile.readInt();
					// Number of valid log bytes; replay stops exactly there, and anything after it
					// is ignored.
					int bytesToRead = stateFile.readInt();

					String tmpName = stateFile.readUTF();
					// updateStateFile stores a null name as the empty string, so it is turned back
					// into null here.
					if (tmpName != null && tmpName.length() == 0) {
						tmpName = null;
					}
					documentName = tmpName;

					modifiedFlag = stateFile.readBoolean();

					logFile = tempFiles.openExisting(logFileName(logIndex));

					if (logFile != null) {
						try {
							loaded = loadState(bytesToRead);
						} catch (IOException e) {
							e.printStackTrace();
							loaded = false;
						}
						// A failed or partial load closes both files, and the code below builds a
						// fresh document and recreates them.
						if (!loaded) {
							logFile.close();
							logFile = null;
							stateFile.close();
							stateFile = null;
						}
					} else {
						stateFile.close();
						stateFile = null;
					}
				}
			}

			if (!loaded) {

				currentCommand = null;
				undoStack = new UndoStack();
				// Document type 0 is the main document.
				this.mainDocument = new TextDocument(this, 0, importExisting);

				// Sized for the header and both slots (4 + 2 * 1024 = 2052) with slot 0 active;
				// slot contents are first written by updateStateFile.
				stateFile = tempFiles.create("state.bin");
				stateFile.setLength(2052);
				stateFile.writeInt(0);
				stateFile.getFD().sync();

				creationTime = System.currentTimeMillis();
				logIndex = 0;
				logFile = tempFiles.create(logFileName(logIndex));

				// Imports get their first snapshot from DocumentModelAdapter.endImport once the
				// content is in.
				if (!importExisting) {
					resetDocument();
					writeSnapshot();
				}
			}

		} catch (Exception e) {
			// Any failure here leaves state at 2, after which setState no longer changes it and
			// updateStateFile stops writing.
			setState(2);
			e.printStackTrace();
		}
	}

	/**
	 * Appends a text-change record (token 0) whose payload is the document ID followed by length
	 * command bytes, hence the stored length + 4. replayRecord uses that ID to route the bytes
	 * back to the same sub-document. Writes nothing while logging is suppressed.
	 */
	public final void logTextChange(int documentID, byte[] buffer, int length)
			throws IOException {
		if (!suppressLogging) {
			try {
				logFile.writeInt(0);
				logFile.writeInt(length + 4);
				logFile.writeInt(documentID);
				logFile.write(buffer, 0, length);
				logFile.writeInt(length + 4);
				logFile.writeInt(revision);
				logFile.writeInt(0);
			} catch (IOException e) {
				setState(2);
				throw e;
			}
		}
	}

	/**
	 * Each record costs 20 bytes (5 * 4) on top of its payload. That is the step beginTransaction
	 * subtracts when walking backwards, so an empty record is exactly 20 bytes.
	 */
	private void logRecord(int tokenID, byte[] buffer, int length)
			throws IOException {
		if (!suppressLogging) {
			try {
				logFile.writeInt(tokenID);
				logFile.writeInt(length);

				if (length > 0) {
					logFile.write(buffer, 0, length);
				}

				logFile.writeInt(length);
				logFile.writeInt(revision);
				logFile.writeInt(tokenID);

			} catch (IOException e) {
				setState(2);
				throw e;
			}
		}
	}

	/**
	 * Serializes item into a byte array and writes it as the record payload; readObjectRecord
	 * reverses this on replay. An IOException sets state 2 and is rethrown unchecked.
	 */
	private void logObject(int tokenID, Object item) {
		if (!suppressLogging) {
			// TODO try do do this without allocating memory
			ByteArrayOutputStream tempBuffer = new ByteArrayOutputStream();
			tempBuffer.reset();
			try {
				ObjectOutputStream objectStream = new ObjectOutputStream(
						tempBuffer);
				objectStream.writeObject(item);
				objectStream.flush();
				objectStream.close();

				logRecord(tokenID, tempBuffer.toByteArray(), tempBuffer.size());
			} catch (IOException e) {
				setState(2);
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Rebuilds the font key index and sets up default styles; called before the first snapshot of
	 * a new or imported document.
	 */
	public final void resetDocument() {
		fonts.buildKeyIndex();
		Styles.initialize(this);
		styles.ensureDefaults(this);
	}

	@Override
	public final int getFontIndex(ElementProperties properties) {
		int result = fonts.indexOfProperties(properties);
		return result;
	}

	/**
	 * Requires a transaction opened by beginTransaction; currentCommand is null otherwise.
	 */
	public final void addUndoCommand(UndoCommand cmd) {
		currentCommand.add(cmd);
	}

	@Override
	public final void beginTransaction() {
		// A pending edit is finished before any new transaction begins.
		finishPendingEdit();

		// A call while a transaction is already open only locks the listeners again.
		if (currentCommand == null) {
			try {
				if (!suppressLogging) {

					// Go back to previous log record.
					long filePos = logFile.getFilePointer();
					// Reads the 12-byte trailer (length, revision, tokenID) of the last record
					// written.
					logFile.seek(filePos - 3 * 4);
					int length = logFile.readInt();
					int cmdRev = logFile.readInt();
					int cmdType = logFile.readInt();

					// Walk back over newer records until a skip node.
					while (cmdRev > revision && cmdType != 5) {
						// Records tagged above the current revision belong to undone transactions.
						// Stepping back length + 20 bytes lands on the end of the previous record,
						// and new records are then written from there over the undone history.
						// Example: at revision 4 after undoing transaction 5, the reset, change,
						// end and undo records tagged 5 are passed.
						filePos -= length + 5 * 4;
						logFile.seek(filePos - 3 * 4);
						length = logFile.readInt();

						cmdRev = logFile.readInt();
						cmdType = logFile.readInt();
					}

					// If we have a newer skip node, rewind its revision.
					if (cmdRev > revision && cmdType == 5) {
						// The skip node cannot be passed because the snapshot before it is not
						// made of records. Lowering its revision makes replay undo down to the
						// current revision, and skipBytes returns the pointer to filePos.
						logFile.seek(filePos - 2 * 4);
						logFile.writeInt(revision);
						logFile.skipBytes(4);
					}
				}

				// Starting a new edit drops the redo history.
				undoStack.discardRedoable();
				revision++;
				// Example: saved at 5, undone to 4, then a new transaction makes revision 5 again
				// with different content; -1 keeps hasChanges true.
				if (revision == savedRevision) {
					savedRevision = -1;
				}

				// Undo commands added through addUndoCommand collect here until endTransaction
				// pushes them as one undo step.
				currentCommand = new CombinedUndoCommand();
				// Reset record.
				logRecord(1, null, 0);
			} catch (IOException e) {
				setState(2);
				throw new RuntimeException(e);
			}
		}

		notifyStarted();
	}

	@Override
	public final void beginPendingEdit(Finishable listener) {
		// The transaction stays open; finishPendingEdit later calls the listener's finish, which
		// happens at the start of the next beginTransaction or undo.
		beginTransaction();
		pendingTransaction = listener;
	}

	@Override
	public final void lockListeners() {
		notifyStarted();
	}

	/**
	 * undo checks this before undoing.
	 */
	@Override
	public final boolean canUndo() {
		// A pending edit counts as undoable even when the stack is empty.
		return pendingTransaction != null || undoStack.canUndo();
	}

	@Override
	public final boolean canRedo() {
		return undoStack.canRedo();
	}

	/**
	 * A value of 1 writes a final snapshot first, and 0 deletes the log and state file after
	 * closing; other values leave the files in place.
	 */
	public final void close(int state) throws IOException {

		// Drop the pending transaction.
		pendingTransaction = null;

		// Save state.
		if (state == 1) {
			writeSnapshot();
		}
		if (stateFile != null) {
			stateFile.close();
		}
		logFile.close();

		// Clear the undo stack.
		undoStack.clear();

		// Release stuff.
		mainDocument.dispose();
		if (footnotes != null) {
			footnotes.dispose();
		}
		if (endnotes != null) {
			endnotes.dispose();
		}
		if (footers != null) {
			footers.dispose();
		}
		if (headers != null) {
			headers.dispose();
		}
		if (comments != null) {
			comments.dispose();
		}

		// If requested, remove the persistent data from the disk.
		if (state == 0) {
			tempFiles.delete(logFileName(logIndex));
			tempFiles.delete("state.bin");
		}

		// Clear up references to anything we could be accidentally holding.
		listeners.clear();
		converter = null;
	}

	@Override
	public final int addList(ElementProperties properties) {
		// Runs the list-creation command now and registers it with the open transaction, which
		// must exist, then logs the properties as token 6. Replay calls this same method with
		// logging suppressed. The result is the last index of elementProperties after the command
		// ran.
		CreateListUndoCommand command = new CreateListUndoCommand(mainDocument,
				properties);
		command.redo();
		addUndoCommand(command);
		// List record.
		logObject(6, properties);
		return elementProperties.size() - 1;
	}

	/**
	 * Reverses acquireState for the same flags (2 exclusive, 1 shared) and reports the new
	 * combined state.
	 */
	public final void releaseState(int flags) {
		if ((flags & 2) != 0) {
			exclusiveCount--;
		}
		if ((flags & 1) != 0) {
			sharedCount--;
		}
		if (stateListener != null) {
			stateListener.onStateChanged(getLockState());
		}
	}

	public final void markSaved() {
		savedRevision = revision;
		modifiedFlag = false;
	}

	/**
	 * Counts the document changed until markSaved, as a recovered one is; the state file keeps the
	 * mark for a recreated editor.
	 */
	public final void markChanged() {
		modifiedFlag = true;
		try {
			updateStateFile();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public final void endTransaction() {

		try {
			if (currentCommand == null) {
				// Null revision start; there was no revision in the first
				// place!
				throw new AssertionError();
			}

			// The collected commands become one undo step.
			undoStack.push(currentCommand);
			currentCommand = null;
			// Transaction record.
			logRecord(2, null, 0);

			notifyEnded();
			// Normally the log is synced and the state file advanced to the new end. When
			// replaying is set, a snapshot is written on a SnapshotWriter thread instead.
			if (!replaying) {
				syncLog();
			} else {
				replaying = false;
				// Shared lock, released by the snapshot thread.
				acquireState(1);
				(new SnapshotWriter(this)).start();
			}
		} catch (IOException e) {
			setState(2);
			throw new RuntimeException(e);
		}
	}

	@Override
	public final void unlockListeners() {
		notifyEnded();
	}

	@Override
	public final String[] getFontNames() {
		return fonts.getFontNames();
	}

	@Override
	public final int getLockState() {
		// Example: one exclusive holder and no shared ones gives 2; both kinds together give 3.
		return (exclusiveCount > 0 ? 2 : 0) | (sharedCount > 0 ? 1 : 0);
	}

	@Override
	public final PropertyProvider getComments() {

		if (comments == null) {
			try {
				// Each sub-document getter follows this pattern: created with its type number on
				// first use, and a creation failure sets state 2.
				comments = new IndexedTextDocument(this, 5);
			} catch (IOException e) {
				setState(2);
				throw new RuntimeException(e);
			}
		}

		return comments;
	}

	public final DocumentModelAdapter getView() {
		// One adapter is cached until endImport clears it, after which a new one is made.
		if (view == null) {
			view = new DocumentModelAdapter(this);
		}
		return view;
	}

	@Override
	public final ElementProperties getDocumentProperties() {
		return documentProperties;
	}

	public final int getState() {
		return state;
	}

	@Override
	public final PropertyProvider getEndnotes() {

		if (endnotes == null) {
			try {
				endnotes = new IndexedTextDocument(this, 1);
			} catch (IOException e) {
				setState(2);
				throw new RuntimeException(e);
			}
		}

		return endnotes;
	}

	@Override
	public final ElementProperties getFontProperties(int index) {
		return fonts.getProperties(index);
	}

	@Override
	public final int getFontIndex(String styleName) {
		return fonts.indexOfName(styleName);
	}

	@Override
	public final String getFontName(int index) {
		return fonts.getFontName(index);
	}

	public final int getFontListSize() {
		return fonts.size();
	}

	@Override
	public final PropertyProvider getFooters() {

		if (footers == null) {
			try {
				footers = new IndexedTextDocument(this, 2);
			} catch (IOException e) {
				setState(2);
				throw new RuntimeException(e);
			}
		}

		return footers;
	}

	@Override
	public final PropertyProvider getFootnotes() {

		if (footnotes == null) {
			try {
				footnotes = new IndexedTextDocument(this, 3);
			} catch (IOException e) {
				setState(2);
				throw new RuntimeException(e);
			}
		}

		return footnotes;
	}

	@Override
	public final PropertyProvider getHeaders() {

		if (headers == null) {
			try {
				headers = new IndexedTextDocument(this, 4);
			} catch (IOException e) {
				setState(2);
				throw new RuntimeException(e);
			}
		}

		return headers;
	}

	@Override
	public final IImageSource getImageSource(int index) {
		// Each call must be balanced by releaseImageSource with the same index, or setImageSource keeps
		// waiting.
		synchronized (imageRefCounts) {
			// An index with no entry reads as 0 from SparseIntArray.get, so the first reference
			// gives 1.
			int val = imageRefCounts.get(index) + 1;
			imageRefCounts.put(index, val);
			totalImageRefs++;
		}
		return imageSources.get(index);
	}

	@Override
	public final int getImageSourceCount() {
		return imageSources.size();
	}

	public final Importer getConverter() {
		return converter;
	}

	@Override
	public final int getListCount() {
		return elementProperties.size();
	}

	@Override
	public final ElementProperties getList(int index) {
		// Out-of-range indexes give null rather than throwing.
		if (index < 0 || index >= elementProperties.size()) {
			return null;
		}
		return (ElementProperties) elementProperties.get(index);
	}

	private static String logFileName(int index) {
		// Any nonzero index maps to log1.bin, so only two log files are ever used.
		if (index == 0) {
			return "log0.bin";
		} else {
			return "log1.bin";
		}
	}

	@Override
	public final RangeEditor getRootRange() {
		return mainDocument;
	}

	@Override
	public final int getFontCount() {
		return this.fonts.size();
	}

	@Override
	public final int getLineCount() {
		return this.imageSources.size();
	}

	@Override
	public final String getTitle() {
		return documentName;
	}

	@Override
	public final Styles getStyles() {
		return styles;
	}

	private byte[] getScratchBuffer(int length) {
		// The shared buffer is returned for lengths up to 128, so its contents last only until the
		// next call; longer reads get a new array.
		return length > 128 ? new byte[length] : scratch;
	}

	public final void acquireState(int state) {
		if ((state & 2) != 0) {
			exclusiveCount++;
		}
		if ((state & 1) != 0) {
			sharedCount++;
		}
		if (stateListener != null) {
			stateListener.onStateChanged(getLockState());
		}
	}

	public final int addImageSource(IImageSource mediaSource) {
		// The source is wrapped so setImageSource can swap it later under the same index; the new
		// index starts with zero references.
		int result = imageSources.size();
		imageSources.add(new ReplaceableImageSource(mediaSource));
		imageRefCounts.append(result, 0);
		return result;
	}

	public final boolean isSaving() {
		return state == 1;
	}

	public final boolean hasChanges() {
		return revision != savedRevision || modifiedFlag;
	}

	private boolean loadState(int bytesToRead) throws IOException {

		// Reads the snapshot at the start of the log in writeSnapshot's field order and reattaches
		// each present sub-document to this model. It then replays records until the file pointer
		// reaches bytesToRead. Returns true only if every snapshot class resolved and replay ended
		// exactly at that count; an empty log returns false.
		boolean snapshotLoaded = true;

		try {
			// Replayed operations must not append to the log being read.
			suppressLogging = true;
			logFile.seek(0);
			FileInputStream file = new FileInputStream(logFile.getFD());
			BufferedInputStream buffer = new BufferedInputStream(file);
			ObjectInputStream stream;

			try {
				stream = new ObjectInputStream(buffer);
			} catch (EOFException e) {
				// Empty log, nothing to load.
				suppressLogging = false;
				buffer.close();
				file.close();
				return false;
			}

			creationTime = stream.readLong();
			revision = stream.readInt();
			savedRevision = stream.readInt();
			documentProperties = (ElementProperties) stream.readObject();
			fonts = (FontsList) stream.readObject();
			elementProperties = (ArrayList<Object>) stream.readObject();
			styles = (Styles) stream.readObject();
			mainDocument = (TextDocument) stream.readObject();
			mainDocument.attachContext(this);
			footnotes = (IndexedTextDocument) stream.readObject();
			if (footnotes != null)
				footnotes.attachContext(this);
			endnotes = (IndexedTextDocument) stream.readObject();
			if (endnotes != null)
				endnotes.attachContext(this);
			footers = (IndexedTextDocument) stream.readObject();
			if (footers != null)
				footers.attachContext(this);
			headers = (IndexedTextDocument) stream.readObject();
			if (headers != null)
				headers.attachContext(this);
			comments = (IndexedTextDocument) stream.readObject();
			if (comments != null)
				comments.attachContext(this);

			imageSources = (ArrayList<IImageSource>) stream.readObject();
			// Reference counts restart at zero for every loaded image.
			for (int token = 0; token < imageSources.size(); token++) {
				imageRefCounts.append(token, 0);
			}

			converter = (Importer) stream.readObject();
			undoStack = (UndoStack) stream.readObject();
			password = (String) stream.readObject();

			// Compute actual bytes read.
			long actualBytesRead = logFile.length() - buffer.available();
			// The streams share logFile's descriptor, so they are left open: closing them would
			// close the log.
			logFile.seek(actualBytesRead);

			// Replay log.
			while (logFile.getFilePointer() < bytesToRead) {
				replayRecord();
			}

		} catch (IOException e) {
			suppressLogging = false;
			throw e;
		} catch (ClassNotFoundException e) {
			suppressLogging = false;
			// recoverable soft error
			snapshotLoaded = false;
		}

		suppressLogging = false;
		return snapshotLoaded && logFile.getFilePointer() == bytesToRead;
	}

	private void notifyStarted() {
		// Calls lock on each registered listener; notifyEnded calls unlock on each.
		for (Lockable listener : listeners) {
			listener.lock();
		}
	}

	private void notifyEnded() {
		for (Lockable listener : listeners) {
			listener.unlock();
		}
	}

	// Reading and parsing methods -------------------------------------------

	private void replayRecord() throws IOException {
		// Reads one record at the current position and reapplies it through the same public
		// methods, leaving the pointer at the next record.
		int tokenID = logFile.readInt();
		switch (tokenID) {
		default:
			throw new IOException("Bad log format.");

		case 7: { // Document properties.
			ElementProperties newProp = (ElementProperties) readObjectRecord(logFile);
			setDocumentProperties(newProp);
			break;
		}

		case 6: { // List.
			ElementProperties newProp = (ElementProperties) readObjectRecord(logFile);
			addList(newProp);
			break;
		}

		case 2: { // Transaction end.

			int size = logFile.readInt();

			// Marker records have no payload, so after the length only the 12-byte trailer
			// remains.
			if (size == 0) {
				logFile.skipBytes(12);
				endTransaction();
			}
			break;
		}

		case 0: { // Text change.
			int length = logFile.readInt();
			int documentID = logFile.readInt();
			// The stored length includes the 4-byte document ID already read; a stored length of
			// 20, for example, gives 16 command bytes.
			byte[] buffer = getScratchBuffer(length - 4);
			logFile.read(buffer, 0, length - 4);
			logFile.skipBytes(12);
			TextDocument doc = null;

			// Document IDs match the type numbers the sub-documents were created with.
			switch (documentID) {
			case 0:
				doc = mainDocument;
				break;
			case 1:
				doc = endnotes;
				break;
			case 2:
				doc = footers;
				break;
			case 3:
				doc = footnotes;
				break;
			case 4:
				doc = headers;
				break;
			case 5:
				doc = comments;
				break;
			}

			doc.replayCommand(buffer, length - 4);
			break;
		}

		case 1: { // Reset.

			int size = logFile.readInt();

			if (size == 0) {
				logFile.skipBytes(12);
				beginTransaction();
			}

			break;
		}

		case 3: { // Undo.

			int size = logFile.readInt();

			if (size == 0) {
				logFile.skipBytes(12);
				undo();
			}

			break;
		}

		case 4: { // Redo.

			int size = logFile.readInt();

			if (size == 0) {
				logFile.skipBytes(12);
				redo();
			}

			break;
		}

		case 5: { // Skip.

			int size = logFile.readInt();

			// beginTransaction lowers this revision when snapshot transactions were undone before
			// new ones, so undoing until the model's revision equals it restores that point.
			// Example: snapshot at 7 and skip node at 5 give two undos.
			if (size == 0) {

				// Read skip node.
				logFile.skipBytes(4);
				int rev = logFile.readInt();
				logFile.skipBytes(4);

				// Skip the node fragment.
				while (rev < revision) {
					undo();
				}
			}

			break;
		}
		}
	}

	private Object readObjectRecord(RandomAccessFile stream) throws IOException {

		// Reads a length-prefixed payload, skips the trailer and deserializes it; a failed or null
		// result is reported as a bad log format.
		int len = stream.readInt();

		byte[] buffer = getScratchBuffer(len);
		stream.read(buffer, 0, len);
		stream.skipBytes(12);

		Object result = null;
		ObjectInputStream objStream = new ObjectInputStream(
				new ByteArrayInputStream(buffer, 0, len));

		try {
			result = objStream.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (result == null) {
			throw new IOException("Bad log format.");
		}

		objStream.close();
		return result;
	}

	// Push methods ----------------------------------------------------------

	@Override
	public final void redo() {

		// Log redo action.
		if (undoStack.canRedo()) {
			// Runs only when something is redoable; the redo record carries the raised revision
			// and the log is synced right away.
			notifyStarted();
			undoStack.redo();
			revision++;
			notifyEnded();

			try {
				logRecord(4, null, 0);
				syncLog();
			} catch (IOException e) {
				setState(2);
				throw new RuntimeException(e);
			}
		}
	}

	public final void addListener(Lockable listener) {
		listeners.add(listener);
	}

	@Override
	public final void releaseImageSource(int index) {
		// Releases a reference taken by getImageSource and wakes setImageSource.
		synchronized (imageRefCounts) {
			int val = imageRefCounts.get(index) - 1;
			imageRefCounts.put(index, val);
			totalImageRefs--; // FIXME this could go negative
			imageRefCounts.notifyAll();
		}
	}

	@Override
	public final void setImageSource(int index, IImageSource resourceBytes) {
		// Wait until no image is referenced.
		synchronized (imageRefCounts) {
			// The wait covers all images, not only index; releaseImageSource's notifyAll wakes it,
			// and interrupts just resume the wait.
			while (totalImageRefs != 0) {
				try {
					imageRefCounts.wait();
				} catch (InterruptedException e) {
					// TODO Keep on waiting?
					continue;
				}
			}

			// TODO What about the old item?
			((ReplaceableImageSource) imageSources.get(index))
					.setSource(resourceBytes);
		}
	}

	/**
	 * Writes a full snapshot into the other log file and makes it current; loadState reads these
	 * fields back in exactly this order, so both must change together.
	 */
	final void writeSnapshot() throws IOException {
		try {
			// Serialize.
			int index = 1 - logIndex;
			RandomAccessFile file = tempFiles.create(logFileName(index));
			file.setLength(0);

			FileOutputStream fileOut = new FileOutputStream(file.getFD());
			BufferedOutputStream stream = new BufferedOutputStream(fileOut);
			ObjectOutputStream objOut = new ObjectOutputStream(stream);

			objOut.writeLong(creationTime);
			objOut.writeInt(revision);
			objOut.writeInt(savedRevision);

			objOut.writeObject(documentProperties);
			objOut.writeObject(fonts); // TODO Should FontList be handled
			// differently?

			objOut.writeObject(elementProperties);
			objOut.writeObject(styles);
			objOut.writeObject(mainDocument);
			objOut.writeObject(footnotes);
			objOut.writeObject(endnotes);
			objOut.writeObject(footers);
			objOut.writeObject(headers);
			objOut.writeObject(comments);
			objOut.writeObject(imageSources);
			objOut.writeObject(converter);
			objOut.writeObject(undoStack);
			objOut.writeObject(password);

			// Flushed, not closed: the streams share the file's descriptor, which stays in use.
			objOut.flush();
			stream.flush();
			fileOut.flush();

			// Append skip record.
			file.seek(file.length());
			// The snapshot is followed by a skip record (token 5, empty payload) carrying the
			// current revision; it is the first record replay sees and where beginTransaction
			// stops walking back.
			file.writeInt(5);
			file.writeInt(0);
			file.writeInt(0);
			file.writeInt(revision);
			file.writeInt(5);

			// Swap data. Sync the log file to update the state file.
			RandomAccessFile old = logFile;
			int oldIndex = logIndex;
			logFile = file;
			logIndex = index;
			// syncLog writes the new log index and length to the state file before the old log is
			// closed and deleted, so the state file switches before the old log disappears.
			syncLog();

			// Clean up.
			old.close();
			tempFiles.delete(logFileName(oldIndex));

		} catch (IOException e) {
			e.printStackTrace();
			setState(2);
			throw e;
		} catch (OutOfMemoryError e) {
			System.gc();
		}
	}

	/**
	 * Forces the log to disk, then records its current end in the state file; skipped while
	 * replaying.
	 */
	private void syncLog() throws IOException {
		if (!suppressLogging) {
			try {
				logFile.getFD().sync();
			} catch (IOException e) {
				setState(2);
				throw e;
			}
			updateStateFile();
		}
	}

	/**
	 * Writes the inactive slot and only then flips the header to it and syncs, so an interrupted
	 * write leaves the active slot intact. Example: with slot 0 active, data goes to (1 - 0) *
	 * 1024 + 4 = 1028 and the header becomes 1.
	 */
	private void updateStateFile() throws IOException {
		// No persistence, tolerable.
		if (stateFile != null) {
			// Error saving was already reported.
			if (state != 2) {

				int slot;

				try {
					stateFile.seek(0);
					slot = stateFile.readInt();

					if (slot != 0 && slot != 1) {
						throw new IOException("Unexpected read!");
					}
				} catch (IOException e) {
					setState(2);
					throw e;
				}

				int offset = (1 - slot) * 1024 + 4;
				stateFile.seek(offset);
				stateFile.writeInt(0);

				stateFile.writeInt(logIndex);

				// Bytes past the pointer, such as records of undone transactions, fall outside
				// this count and are not replayed.
				int bytesToRead = (int) logFile.getFilePointer();
				stateFile.writeInt(bytesToRead);

				String tmpName = documentName;
				if (tmpName == null) {
					tmpName = "";
				}
				stateFile.writeUTF(tmpName);
				stateFile.writeBoolean(modifiedFlag);

				stateFile.seek(0);
				stateFile.writeInt(1 - slot);
				stateFile.getFD().sync(); // throws IOException
			}
		}
	}

	/**
	 * Replay calls this too, with logging suppressed.
	 */
	public final void setDocumentProperties(ElementProperties properties) {
		documentProperties = properties;
		// Document properties record.
		logObject(7, properties);
	}

	public final void setState(int state) {
		// State 2 is final: once set, later calls leave it unchanged.
		if (this.state != 2) {
			this.state = state;
		}
	}

	public final void removeFontAt(int index) {
		fonts.removeAt(index);
	}

	@Override
	public final String getPassword() {
		return password;
	}

	@Override
	public final Finishable getPendingEdit() {
		return pendingTransaction;
	}

	/**
	 * Reports every run of the main text that shows image index (property 121) as changed, so
	 * that its layout is measured again.
	 */
	@Override
	public final void invalidateImage(int index) {
		OffsetListIterator iterator = mainDocument._spansTree.iterator(0);
		int runStart = 0;
		while (iterator.hasNext()) {
			// Taken before next(), so each run covers runStart..runEnd inclusive; runs ending at 4
			// and 9 are reported as 0 with length 5 and 5 with length 5.
			int runEnd = iterator.getOffset();
			ElementProperties properties = (ElementProperties) iterator.next();
			if (properties.getInt(121, -1) == index) {
				mainDocument.notifyInserted(runStart, runEnd - runStart + 1);
			}
			runStart = runEnd + 1;
		}
	}

	public final void setConverter(Importer importer) {
		converter = importer;
	}

	public final void setElement(int index, ElementProperties elementProperties) {
		this.elementProperties.set(index, elementProperties);
	}

	public final void setDocumentName(String name) throws IOException {

		// The modified flag is set only when the name actually changes, with null and a non-null
		// name counting as different; the name is persisted at once.
		if (name != null) {
			modifiedFlag = modifiedFlag || !name.equals(documentName);
		} else {
			modifiedFlag = modifiedFlag || documentName != null;
		}

		documentName = name;

		updateStateFile();
	}

	public final void setNameSilently(String title) {
		// Changes the name without touching modifiedFlag or the state file.
		this.documentName = title;
	}

	final void setStyles(Styles styles) {
		this.styles = styles;
	}

	@Override
	public final void finishPendingEdit() {

		if (pendingTransaction != null) {
			pendingTransaction.finish();
		}

		// The listener is dropped after its finish runs, so it is finished only once.
		pendingTransaction = null;
	}

	@Override
	public final void undo() {

		// The undo record is written before the stack changes and carries the revision being
		// undone, the tag beginTransaction uses to walk back over it; revision then drops by one
		// and the log is synced.
		if (canUndo()) {
			finishPendingEdit();

			try {
				// Undo record.
				logRecord(3, null, 0);
			} catch (IOException e) {
				setState(2);
				throw new RuntimeException(e);
			}

			notifyStarted();
			undoStack.undo();
			revision--;
			notifyEnded();

			try {
				syncLog();
			} catch (IOException e) {
				setState(2);
				throw new RuntimeException(e);
			}
		}
	}

}
