package com.lanrobex.office.word.convert.doc;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.lanrobex.office.exceptions.UnsupportedCryptographyException;
import com.lanrobex.office.exceptions.word.BadWordFormatException;
import com.lanrobex.office.exceptions.word.ImportCanceledException;
import com.lanrobex.office.word.convert.ImporterBase;
import com.lanrobex.office.word.convert.doc.model.ArrayRecord;
import com.lanrobex.office.word.convert.doc.model.CharacterPositionList;
import com.lanrobex.office.word.convert.doc.model.CharacterProperties;
import com.lanrobex.office.word.convert.doc.model.DocumentProperties;
import com.lanrobex.office.word.convert.doc.model.EntryRecord;
import com.lanrobex.office.word.convert.doc.model.EntryTable;
import com.lanrobex.office.word.convert.doc.model.FcEntry;
import com.lanrobex.office.word.convert.doc.model.FileInformationBlock;
import com.lanrobex.office.word.convert.doc.model.FontTable;
import com.lanrobex.office.word.convert.doc.model.IntPositionTable;
import com.lanrobex.office.word.convert.doc.model.IntPropertyEntry;
import com.lanrobex.office.word.convert.doc.model.ListTable;
import com.lanrobex.office.word.convert.doc.model.NameEntry;
import com.lanrobex.office.word.convert.doc.model.NameRecord;
import com.lanrobex.office.word.convert.doc.model.ParagraphPropertiesHolder;
import com.lanrobex.office.word.convert.doc.model.PieceTable;
import com.lanrobex.office.word.convert.doc.model.AnnotationBookmarkTable;
import com.lanrobex.office.word.convert.doc.model.SectionReader;
import com.lanrobex.office.word.convert.doc.model.ShortArrayRecord;
import com.lanrobex.office.word.convert.doc.model.StringTable;
import com.lanrobex.office.word.convert.doc.model.StyleSheet;
import com.lanrobex.office.word.convert.doc.model.TypedPropertyList;
import com.lanrobex.office.word.docmodel.DocumentEditor;
import com.lanrobex.office.word.docmodel.ElementCounter;
import com.lanrobex.office.word.docmodel.ElementEditor;
import com.lanrobex.office.word.docmodel.ProgressListener;
import com.lanrobex.office.word.docmodel.properties.BookmarkProperties;
import com.lanrobex.office.word.docmodel.properties.BooleanProperty;
import com.lanrobex.office.word.docmodel.properties.CellProperties;
import com.lanrobex.office.word.docmodel.properties.CommentDocumentProperties;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.FieldProperties;
import com.lanrobex.office.word.docmodel.properties.HeaderFooterProperties;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.word.docmodel.properties.ListProperties;
import com.lanrobex.office.word.docmodel.properties.NoteProperties;
import com.lanrobex.office.word.docmodel.properties.ParagraphProperties;
import com.lanrobex.office.word.docmodel.properties.SectionProperties;
import com.lanrobex.office.word.docmodel.properties.SimpleUnknownDataProperty;
import com.lanrobex.office.word.docmodel.properties.SizeProperty;
import com.lanrobex.office.word.docmodel.properties.SpanProperties;
import com.lanrobex.office.word.docmodel.properties.StringProperty;
import com.lanrobex.office.word.docmodel.properties.TableRowProperties;
import com.lanrobex.office.word.docmodel.style.ParagraphStyle;
import com.lanrobex.tempFiles.TempDir;

import java.io.File;
import java.io.IOException;
import java.nio.CharBuffer;
import java.util.LinkedList;
import java.util.Stack;
import java.util.TreeSet;

import lombok.SneakyThrows;

public class DocImporter extends ImporterBase implements WordContext {

	private static final long serialVersionUID = -8489357571520374224L;

	DocumentProperties _dop;

	FileInformationBlock _fib;

	transient boolean mainStoryActive;

	transient TextReader textReader;

	transient EntryTable paragraphTable;

	transient int annotationCursor;

	transient int charsProcessed;

	transient ArrayRecord annotationRefs;

	transient ShortArrayRecord annotationRanges;

	transient ArrayRecord annotationPositions;

	transient int totalSteps;

	transient CharacterPositionList fieldStarts;

	transient ArrayRecord fieldRefs;

	transient int bookmarkStartCursor;

	transient int bookmarkEndCursor;

	transient int fieldStartCursor;

	transient AnnotationBookmarkTable annotationBookmarks;

	transient ElementEditor docBuilder;

	transient char[] charBuffer;

	transient int footnoteIndex;

	transient int endnoteIndex;

	transient SectionReader sectionReader;

	transient StringTable stringTable;

	transient PieceTable documentStyles;

	transient StyleSheet paragraphStyles;

	transient int pendingChars;

	transient SparseIntArray elementProps;

	transient SparseIntArray listProps;

	transient SparseIntArray listLevelProps;

	transient IntPropertyEntry intPropertyEntries;

	transient Stack<NamedFlag> groupStack;

	transient SparseArray<BookmarkProperties> bookmarkProps;

	transient SparseIntArray endnoteIds;

	transient ShortArrayRecord headerRanges;

	transient SparseIntArray footnoteIds;

	transient NameRecord commentTable;

	transient ArrayRecord noteRefs;

	transient SparseIntArray commentIds;

	transient TreeSet<Integer> pendingRefs;

	transient int commentIndex;

	protected LinkedList<DocImage> _images;

	transient TypedPropertyList propertyList;

	transient boolean inFieldCode;


	transient ArrayRecord headerRefs;

	transient Stack<TableState> rowStack;

	transient int charCount;

	transient int listLevel;

	transient ListTable listTable;

	transient SparseIntArray[] sectionPropIds;

	transient SparseIntArray[] sectionIntIds;

	protected transient DocumentStream wordStream;

	protected transient DocumentStream objectPool;

	protected transient DocumentStream mainStream;

	protected transient DocFile compoundFile;

	transient int bufferLength;

	public DocImporter() {
		_lastImageID = 0;
		charBuffer = new char[512];
		elementProps = new SparseIntArray();
		listProps = new SparseIntArray();
		listLevelProps = new SparseIntArray();
		groupStack = new Stack<NamedFlag>();
		bookmarkProps = new SparseArray<BookmarkProperties>();
		endnoteIds = new SparseIntArray();
		footnoteIds = new SparseIntArray();
		commentIds = new SparseIntArray();
		pendingRefs = new TreeSet<Integer>();
		_images = new LinkedList<DocImage>();
		rowStack = new Stack<TableState>();
		sectionPropIds = new SparseIntArray[3];
		sectionIntIds = new SparseIntArray[3];
		for (int i = 0; i <= 2; i++) {
			sectionPropIds[i] = new SparseIntArray();
			sectionIntIds[i] = new SparseIntArray();
		}
	}

	@Override
	public final void applyListProperties(ListProperties props,
			int characterIndex) {
		int listIndex = documentModel.insertList(props);
		listProps.append(characterIndex, listIndex);
	}

	@Override
	public final void applyElementProperties(ElementProperties props,
			int characterIndex) {
		int elementIndex = documentModel.addFont(props);
		elementProps.append(characterIndex, elementIndex);
	}

	@Override
	public final void applyListLevel(ListProperties props, int characterIndex) {
		int listIndex = documentModel.insertList(props);
		listLevelProps.append(characterIndex, listIndex);
	}

	private void checkCanceled() throws ImportCanceledException {
		if (isCanceled()) {
			throw new ImportCanceledException();
		}
	}

	@Override
	@SneakyThrows
	protected final boolean detectEncryption() {
		compoundFile = new DocFile(sourceFile);
		wordStream = compoundFile.getWordDocumentStream();
		_fib = new FileInformationBlock(wordStream);
		if ( _fib.isUnsupportedEncryption() )
			throw new UnsupportedCryptographyException();
		final boolean encrypted = _fib.isEncrypted();
		if (encrypted) {
			_fib = null;
			wordStream = null;
		}
		return encrypted;
	}

	@Override
	public final void release() throws IOException {
		super.release();
		documentStyles = null;
		paragraphTable = null;
		paragraphStyles = null;
		elementProps = null;
		listProps = null;
		listLevelProps = null;
		endnoteIds = null;
		footnoteIds = null;
		stringTable = null;
		intPropertyEntries = null;
		propertyList = null;
		headerRanges = null;
		headerRefs = null;
		annotationRanges = null;
		annotationRefs = null;
		fieldStarts = null;
		noteRefs = null;
		annotationPositions = null;
		commentTable = null;
		pendingRefs = null;
		commentIds = null;
		listTable = null;
		groupStack = null;
		textReader = null;
		charBuffer = null;
		docBuilder = null;
		sectionReader = null;
		rowStack = null;
		bookmarkProps = null;
	}

	private void appendChar(char c) {
		if (!inFieldCode) {
			charBuffer[bufferLength++] = c;
			if (bufferLength == 512) {
				flushChars();
			}
			pendingChars++;
		} else {
			if (groupStack.empty())
				throw new BadWordFormatException();
			NamedFlag temp = groupStack.peek();
			temp.label += c;
		}
		charCount++;
	}

	private void appendText(String text, CharacterProperties cp) {
		if (pendingChars != 0)
			throw new AssertionError();
		charCount += text.length();
		if (cp.spanProperties == null)
			cp.spanProperties = new SpanProperties();
		final SpanProperties spanProps = (SpanProperties) cp.spanProperties
				.copy();
		spanProps.setProperty(0x7e, BooleanProperty.TRUE);
		docBuilder.setSpanProperties(spanProps);
		docBuilder.typeText(text);
		docBuilder.closeSpan();
	}

	@Override
	@SneakyThrows
	protected final void importDocument() {
		if (_encrypted) {
			String newPassword = documentListener.getPassword();
			if (newPassword == null) {
				throw new ImportCanceledException();
			}
			compoundFile.setPassword(newPassword);
			documentModel.setPassword(newPassword);
			wordStream = compoundFile.getWordDocumentStream();
			_fib = new FileInformationBlock(wordStream);
			notifyStart();
		}
		mainStream = compoundFile.getTableStream();
		try {
			objectPool = compoundFile.getDataStream();
		} catch (Exception e) {
			objectPool = null;
		}
		_fib.read(wordStream);
		mainStream.seek(IOLEDataStream.SeekType.begin, _fib.getDopOffset());
		_dop = new DocumentProperties(mainStream, _fib.getDopSize());
		mainStream.seek(IOLEDataStream.SeekType.begin, _fib.getPieceTableOffset());
		documentStyles = new PieceTable(mainStream);
		mainStream.seek(IOLEDataStream.SeekType.begin, _fib.getChpTableOffset());
		final IntPositionTable chpFCs = new IntPositionTable(mainStream, _fib.getChpTableSize());
		mainStream.seek(IOLEDataStream.SeekType.begin, _fib.getPapTableOffset());
		textReader = new TextReader(wordStream, this,
				documentStyles.getPieces(), chpFCs,
				new IntPositionTable(mainStream, _fib.getPapTableSize()), objectPool);
		mainStream.seek(IOLEDataStream.SeekType.begin, _fib.getParagraphTableOffset());
		paragraphTable = new EntryTable(mainStream, _fib.getParagraphTableSize());
		sectionReader = new SectionReader(this);
		mainStream.seek(IOLEDataStream.SeekType.begin, _fib.getFontTableOffset());
		FontTable.readFontTable(mainStream, this);
		final int listpos = _fib.getListTableOffset();
		final int listlen = _fib.getListFormatsOffset();
		if (listpos != 0 && _fib.getListOverridesSize() != 0) {
			listTable = new ListTable(mainStream, listpos, listlen);
			listTable.applyTo(this);
		}
		paragraphStyles = new StyleSheet();
		mainStream.seek(IOLEDataStream.SeekType.begin, _fib.getStyleSheetOffset());
		paragraphStyles.readStyleSheet(mainStream, objectPool, this);
		if (listTable != null)
			listTable.resolveOverrides(this);
		final SpanProperties spanProps = new SpanProperties();
		spanProps.setProperty(107, IntProperty.valueOf((24)));
		documentModel.setDefaultSpanProperties(spanProps);
		final ParagraphProperties paraProps = new ParagraphProperties();
		documentModel.setDefaultParagraphProperties(paraProps);
		if (_fib.getBookmarkNamesSize() > 0 && _fib.getBookmarkStartsSize() > 0 && _fib.getBookmarkEndsSize() > 0) {
			mainStream.seek(IOLEDataStream.SeekType.begin, _fib.getBookmarkNamesOffset());
			stringTable = new StringTable(mainStream);
			mainStream.seek(IOLEDataStream.SeekType.begin, _fib.getBookmarkStartsOffset());
			intPropertyEntries = new IntPropertyEntry(mainStream, _fib.getBookmarkStartsSize());
			mainStream.seek(IOLEDataStream.SeekType.begin, _fib.getBookmarkEndsOffset());
			propertyList = new TypedPropertyList(mainStream, _fib.getBookmarkEndsSize());
		}
		if (_fib.getHeaderRangesSize() > 0) {
			mainStream.seek(IOLEDataStream.SeekType.begin, _fib.getHeaderRangesOffset());
			headerRanges = new ShortArrayRecord(mainStream, _fib.getHeaderRangesSize());
		}
		if (_fib.getHeaderRefsSize() > 0) {
			mainStream.seek(IOLEDataStream.SeekType.begin, _fib.getHeaderRefsOffset());
			headerRefs = new ArrayRecord(mainStream, _fib.getHeaderRefsSize());
		}
		if (_fib.getAnnotationRangesSize() > 0) {
			mainStream.seek(IOLEDataStream.SeekType.begin, _fib.getAnnotationRangesOffset());
			annotationRanges = new ShortArrayRecord(mainStream, _fib.getAnnotationRangesSize());
		}
		if (_fib.getAnnotationRefsSize() > 0) {
			mainStream.seek(IOLEDataStream.SeekType.begin, _fib.getAnnotationRefsOffset());
			annotationRefs = new ArrayRecord(mainStream, _fib.getAnnotationRefsSize());
		}
		if (_fib.getNoteRefsSize() > 0) {
			mainStream.seek(IOLEDataStream.SeekType.begin, _fib.getNoteRefsOffset());
			noteRefs = new ArrayRecord(mainStream, _fib.getNoteRefsSize());
		}
		if (_fib.getFieldStartsSize() > 0) {
			mainStream.seek(IOLEDataStream.SeekType.begin, _fib.getFieldStartsOffset());
			fieldStarts = new CharacterPositionList(mainStream, _fib.getFieldStartsSize());
		}
		if (_fib.getAnnotationPositionsSize() > 0) {
			mainStream.seek(IOLEDataStream.SeekType.begin, _fib.getAnnotationPositionsOffset());
			annotationPositions = new ArrayRecord(mainStream, _fib.getAnnotationPositionsSize());
		}
		if (_fib.getCommentTableSize() > 0) {
			mainStream.seek(IOLEDataStream.SeekType.begin, _fib.getCommentTableOffset());
			commentTable = new NameRecord(mainStream, _fib.getCommentTableSize());
		}
		if (_fib.getAnnotationBookmarksSize() > 0) {
			mainStream.seek(IOLEDataStream.SeekType.begin, _fib.getAnnotationBookmarksOffset());
			annotationBookmarks = new AnnotationBookmarkTable(mainStream);
		}
		if (_fib.getFieldRefsSize() > 0) {
			mainStream.seek(IOLEDataStream.SeekType.begin, _fib.getFieldRefsOffset());
			fieldRefs = new ArrayRecord(mainStream, _fib.getFieldRefsSize());
		}
		checkCanceled();
		totalSteps = _fib.getMainTextLength() + _fib.getEndnoteTextLength() + _fib.getHeaderTextLength()
				+ _fib.getCommentTextLength() + _fib.getFootnoteTextLength()
				+ _fib.getTextboxTextLength() + _fib.getHeaderTextboxTextLength();
		if (totalSteps <= 0) {
			totalSteps = 1;
		}
		// Each note story ends with an extra paragraph mark that belongs to no note.
		endnoteIndex = 0;
		docBuilder = documentModel.getFootnoteEditor();
		final int endnoteStart = _fib.getMainTextLength();
		final int endnoteEnd = endnoteStart + _fib.getEndnoteTextLength() - 1;
		if (endnoteStart < endnoteEnd) {
			processRange(endnoteStart, endnoteEnd,
					new PieceCursor[] { new OffsetKindAdapter(this,
							endnoteStart) });
		}
		docBuilder.close();
		if (fieldRefs != null) {
			importHeaders(_fib.getMainTextLength() + _fib.getEndnoteTextLength());
		}
		commentIndex = 0;
		docBuilder = documentModel.getCommentEditor();
		final int commentStart = _fib.getMainTextLength() + _fib.getEndnoteTextLength() + _fib.getHeaderTextLength();
		final int commentEnd = commentStart + _fib.getCommentTextLength() - 1;
		if (commentStart < commentEnd) {
			processRange(commentStart, commentEnd,
					new PieceCursor[] { new OffsetTableAdapter(this,
							commentStart) });
		}
		docBuilder.close();
		footnoteIndex = 0;
		docBuilder = documentModel.getEndnoteEditor();
		final int footnoteStart = _fib.getMainTextLength() + _fib.getEndnoteTextLength() + _fib.getHeaderTextLength()
				+ _fib.getCommentTextLength();
		final int footnoteEnd = footnoteStart + _fib.getFootnoteTextLength() - 1;
		if (footnoteStart < footnoteEnd) {
			processRange(footnoteStart, footnoteEnd,
					new PieceCursor[] { new OffsetEntryAdapter(this,
							footnoteStart) });
		}
		docBuilder.close();
		mainStoryActive = true;
		docBuilder = documentModel.getMainEditor();
		final PieceCursor[] pieceCursors = { new DirectTableAdapter(this) };
		processRange(0, _fib.getMainTextLength(), pieceCursors);
		if (paragraphTable.lastPosition() >= _fib.getMainTextLength()) {
			applySectionProperties((EntryRecord) paragraphTable
					.getData(paragraphTable.size() - 1), paragraphTable.size() - 1);
		}
		reportProgress(1000);
		documentModel.getMainEditor().close();
		documentModel.endImport();
		if (bookmarkProps.size() != 0) {
			throw new BadWordFormatException();
		}
		if (!groupStack.empty())
			throw new BadWordFormatException();
	}

	/**
	 * The header story (the PlcfHdd in fieldRefs) holds 6 separator stories, then 6 stories a
	 * section: even header, odd header, even footer, odd footer, first header, first footer. Each
	 * ends with an extra paragraph mark; an empty one repeats the previous section's.
	 */
	private void importHeaders(int headerStart) throws ImportCanceledException, EOFStreamException {
		// model slots, as the .docx side uses them: 0 default (odd), 1 even, 2 first page
		final int[] modelIndex = { 1, 0, 1, 0, 2, 2 };
		final ElementCounter headers = documentModel.getHeaderEditor();
		final ElementCounter footers = documentModel.getFooterEditor();
		for (int section = 0; 6 * section + 12 < fieldRefs.size() + 1; section++) {
			for (int kind = 0; kind < 6; kind++) {
				final int entry = 6 + 6 * section + kind;
				final boolean header = kind == 0 || kind == 1 || kind == 4;
				final SparseIntArray ids = header ? sectionPropIds[modelIndex[kind]]
						: sectionIntIds[modelIndex[kind]];
				final int start = headerStart + fieldRefs.getPosition(entry);
				final int end = headerStart + fieldRefs.getPosition(entry + 1) - 1;
				if (start < end) {
					docBuilder = header ? headers : footers;
					processRange(start, end, new PieceCursor[0]);
					ids.put(section, ((ElementCounter) docBuilder).countElements(new HeaderFooterProperties()));
				} else if (section > 0 && ids.get(section - 1, -1) != -1) {
					ids.put(section, ids.get(section - 1));
				}
			}
		}
		headers.close();
		footers.close();
	}

	private void flushNote(CharacterProperties cp) {
		flushChars();
		if (cp != null) {
			docBuilder.setSpanProperties(cp.spanProperties);
		}
		docBuilder.closeSpan();
		pendingChars = 0;
	}

	private void applySectionProperties(EntryRecord sepx, int pos) {
		if (sepx == null)
			throw new AssertionError();
		final SectionProperties properties = buildSectionProperties(sepx);
		for (int i = 0; i <= 2; ++i) {
			final int aHeaderId = sectionPropIds[i].get(pos, -1);
			if (aHeaderId != -1) {
				properties.setProperty(
						SectionProperties.headerPropertyIds[i],
						IntProperty.valueOf(aHeaderId));
			}
			final int aFooterId = sectionIntIds[i].get(pos, -1);
			if (aFooterId != -1) {
				properties.setProperty(
						SectionProperties.footerPropertyIds[i],
						IntProperty.valueOf(aFooterId));
			}
		}
		docBuilder.setSectionProperties(properties);
		docBuilder.closeSection();
	}

	private void flushChars() {
		if (bufferLength > 0) {
			docBuilder.typeText(CharBuffer.wrap(charBuffer, 0, bufferLength));
		}
		bufferLength = 0;
	}

	@Override
	public final int getPieceStart(int characterIndex) {
		return listProps.get(characterIndex);
	}

	private int findFieldCommentId(int charOffset) {
		for (int count = 0, size = fieldStarts.size(); count < size; count++) {
			final int offset = 0xffff & fieldStarts.getValue(count);
			if (offset == charOffset) {
				final int tag = annotationBookmarks.getTag(count);
				final int commentId = commentTable.indexOfValue(tag);
				if (commentId == -1)
					throw new AssertionError();
				return commentIds.get(commentId, -1);
			}
		}
		return -1;
	}

	@Override
	public final FileInformationBlock getFileInformationBlock() {
		return _fib;
	}

	@Override
	public final int getProgress() {
		return 1;
	}

	@Override
	public final int getPieceEnd(int characterIndex) {
		return elementProps.get(characterIndex, -1);
	}

	public final int getLastImageId() {
		return _lastImageID;
	}

	int _lastImageID;

	@Override
	public final int getFileOffset(int characterIndex) {
		if (characterIndex == 0)
			throw new AssertionError();
		return listLevelProps.get(characterIndex - 1, -1);
	}

	@Override
	public final DocumentEditor getDocument() {
		return documentModel;
	}

	public final DocFile getDocFile() {
		return compoundFile;
	}

	private SectionProperties buildSectionProperties(EntryRecord properties) {
		SectionProperties sepxProps;
		if (properties.getPosition() != -1) {
			final long origpos = wordStream.position;
			wordStream.seek(IOLEDataStream.SeekType.begin, properties.getPosition());
			final int size = wordStream.readUnsignedShort();
			wordStream.setLimit(wordStream.position + size);
			sepxProps = null;
			try {
				sepxProps = sectionReader.readSectionProperties(wordStream);
			} catch (IOException e) {
				wordStream.resetLimit();
			}
			wordStream.resetLimit();
			wordStream.seek(IOLEDataStream.SeekType.begin, origpos);
		} else
			sepxProps = new SectionProperties();
		return sepxProps;
	}

	@Override
	public final int getSectorOffset(int styleIndex) {
		if (paragraphStyles == null)
			throw new AssertionError();
		return paragraphStyles.getStyleId(styleIndex);
	}

	// Opens the bookmarks starting and closes the bookmarks ending at the given position.
	private void flushBookmarks(int charIndex) {
		if (intPropertyEntries == null)
			return;
		while (intPropertyEntries.getPosition(bookmarkStartCursor) < charIndex
				&& bookmarkStartCursor < intPropertyEntries.size())
			bookmarkStartCursor++;
		while (propertyList.getPosition(bookmarkEndCursor) < charIndex
				&& bookmarkEndCursor < propertyList.size())
			bookmarkEndCursor++;
		final boolean startMark = intPropertyEntries
				.getPosition(bookmarkStartCursor) == charIndex;
		final boolean endMark = propertyList.getPosition(bookmarkEndCursor) == charIndex;
		if (!startMark && !endMark)
			return;
		flushChars();
		if (startMark) {
			for (int i = bookmarkStartCursor; i < intPropertyEntries.size() + 1; i++) {
				final int mark = intPropertyEntries.getPosition(i);
				if (mark != charIndex)
					break;
				final Object nameObj = stringTable.get(i);
				if (nameObj == null)
					continue;
				final BookmarkProperties props = new BookmarkProperties();
				props.setProperty(400, new StringProperty((String) nameObj));
				final char c = ((String) nameObj).charAt(0);
				if (c == '_')
					props.setProperty(401, BooleanProperty.TRUE);
				docBuilder.beginBookmark(props);
				final FcEntry entry = (FcEntry) intPropertyEntries.getData(i);
				bookmarkProps.append(entry.getFc(), props);
			}
		}
		if (endMark)
			for (int i = bookmarkEndCursor; i < propertyList.size() + 1; i++) {
				if (propertyList.getPosition(i) != charIndex)
					break;
				final BookmarkProperties bmProps = bookmarkProps.get(i);
				if (bmProps != null) {
					docBuilder.endBookmark(bmProps);
					bookmarkProps.delete(i);
				}
			}
	}

	// Opens and closes the comment ranges at the given position.
	private void flushNotes(int charIndex) {
		if (fieldStarts == null) {
			return;
		}
		while (fieldStarts.getPosition(fieldStartCursor) < charIndex
				&& fieldStartCursor != fieldStarts.size() - 1) {
			fieldStartCursor++;
		}
		while (annotationPositions.getPosition(annotationCursor) < charIndex
				&& annotationCursor != annotationPositions.size() - 1) {
			annotationCursor++;
		}
		final boolean startMark = fieldStarts.getPosition(fieldStartCursor) == charIndex;
		final boolean endMark = annotationPositions.getPosition(annotationCursor) == charIndex;
		if (!startMark && !endMark) {
			return;
		}
		flushChars();
		if (startMark) {
			for (int i = fieldStartCursor; i < fieldStarts.size(); i++) {
				final int mark = fieldStarts.getPosition(i);
				if (mark != charIndex) {
					break;
				}
				final int tag = annotationBookmarks.getTag(i);
				final int loc = commentTable.indexOfValue(tag);
				final int id = (loc == -1) ? -1 : commentIds.get(loc, -1);
				if (id == -1)
					throw new AssertionError();
				docBuilder.beginComment(id);
				pendingRefs.add(id);
			}
		}
		if (endMark) {
			for (int i = annotationCursor; i < annotationPositions.size(); i++) {
				final int mark = annotationPositions.getPosition(i);
				if (mark != charIndex) {
					break;
				}
				final int id2 = findFieldCommentId(i);
				if (id2 == -1)
					throw new AssertionError();
				if (!pendingRefs.contains(id2))
					throw new AssertionError();
				docBuilder.endComment(id2);
			}
		}
	}

	public final void addComment() {
		final ElementCounter ec = (ElementCounter) docBuilder;
		final CommentDocumentProperties cdp = new CommentDocumentProperties();
		final NameEntry entry = (NameEntry) commentTable.getData(commentIndex);
		cdp.setProperty(1401, new StringProperty(entry.name));
		final int elementId = ec.countElements(cdp);
		commentIds.append(commentIndex, elementId);
		commentIndex++;
	}

	public final void addFootnote() {
		final ElementCounter ec = (ElementCounter) docBuilder;
		final NoteProperties props = new NoteProperties();
		props.setProperty(1500, IntProperty.valueOf((0)));
		final int elementId = ec.countElements(props);
		footnoteIds.append(footnoteIndex, elementId);
		footnoteIndex++;
	}

	public final void addEndnote() {
		final ElementCounter ec = (ElementCounter) docBuilder;
		final NoteProperties props = new NoteProperties();
		props.setProperty(1500, IntProperty.valueOf((0)));
		final int elementId = ec.countElements(props);
		endnoteIds.append(endnoteIndex, elementId);
		endnoteIndex++;
	}

	// Applies the section that is current in the section table.
	static void applyCurrentSection(DocImporter importer) {
		int index = importer.paragraphTable.currentIndex() - 1;
		importer.applySectionProperties((EntryRecord) importer.paragraphTable.getData(index), index);
	}

	private void processRange(int start, int limit, PieceCursor[] pieceCursors)
			throws ImportCanceledException, EOFStreamException {
		if (start >= limit)
			throw new AssertionError();
		if (pieceCursors == null)
			throw new AssertionError();
		pendingChars = 0;
		textReader.seek(start);
		for (int i = 0; i < pieceCursors.length; i++) {
			pieceCursors[i].setIndex(start);
		}
		bookmarkStartCursor = 0;
		bookmarkEndCursor = 0;
		fieldStartCursor = 0;
		annotationCursor = 0;
		flushBookmarks(start);
		flushNotes(start);
		if (annotationRanges != null)
			annotationRanges.seekTo(start);
		if (headerRanges != null)
			headerRanges.seekTo(start);
		while (textReader.currentPosition < limit) {
			textReader.paragraphs.advance();
			final ParagraphPropertiesHolder paraProps = textReader.paragraphs.readNext();
			IntProperty styleIndexProp = (IntProperty) paraProps.properties.getProperty(0);
			ParagraphStyle paraStyle = (styleIndexProp == null) ? (ParagraphStyle) paragraphStyles
					.getDefaultParagraphStyle()
					: (ParagraphStyle) paragraphStyles
							.getStyleById(styleIndexProp.getValue());
			if (paraProps.tableDepth != listLevel) {
				if (paraProps.tableDepth > listLevel) {
					while (paraProps.tableDepth > listLevel) {
						docBuilder.beginTable();
						final TableState levelCp = new TableState();
						levelCp.level = ++listLevel;
						rowStack.push(levelCp);
					}
				} else {
					while (paraProps.tableDepth < listLevel) {
						final TableState rowCp = rowStack.pop();
						docBuilder.setTableProperties(rowCp.tableProperties);
						docBuilder.endTable();
						--listLevel;
					}
				}
			}
			if (paraProps.inTable) {
				if (rowStack.isEmpty())
					throw new AssertionError();
				final TableState rowCp = rowStack.peek();
				if (paraProps.isRowEnd) {
					if (rowCp.defaultCells.isEmpty())
						throw new AssertionError();
					rowCp.defaultCells.remove(rowCp.defaultCells.size() - 1);
				}
				textReader.paragraphs.setHandler(rowCp);
			}
			charCount = 0;
			boolean endOfLineAfterText = false;
			while (textReader.hasMoreInParagraph()) {
				textReader.nextRun();
				CharacterProperties cp = null;
				while (textReader.hasMoreInRun()) {
					if (!textReader.hasMoreInParagraph()) {
						break;
					}

					char c = textReader.nextChar();
					for (int i = 0; i < pieceCursors.length; i++) {
						pieceCursors[i].setLevel(textReader.currentPosition);
					}
					if (textReader.currentPosition % 100 == 0) {
						checkCanceled();
					}
					if (cp == null) {
						cp = textReader.getCharProperties(paraStyle);
					}
					if (cp.hasSpecialChar)
						c = cp.specialChar;
					charsProcessed++;
					reportProgress((charsProcessed * 1000) / totalSteps);
					endOfLineAfterText = false;
					switch (c) {
					case '\u0001':
						if (!inFieldCode) {
							if (pendingChars > 0)
								flushNote(cp);
							DocImage t_image = null;
							if (cp.pictureOffset != -1) {
								t_image = new DocImage(objectPool, cp.pictureOffset);
								int _currentID = t_image.getDataLength();
								if(_lastImageID < _currentID)
									_lastImageID = _currentID;
							} else {
								t_image = new DocImage();
							}
							_images.add(t_image);
							final int imageId = documentModel.insertImage(t_image);
							cp.spanProperties.setProperty(0x79, (IntProperty.valueOf(imageId)));
							final SizeProperty prop = t_image.getSize();
							if (prop != null) {
								cp.spanProperties.setProperty(0x7a, prop);
							}
							charCount += 1;
							docBuilder.setSpanProperties(cp.spanProperties);
							docBuilder.typeText("\ue005");
							docBuilder.closeSpan();
						}
						break;
					case '\u0002':
						if ( (headerRanges != null) && headerRanges.contains(textReader.currentPosition - 1) )
							appendChar('\ue004');
						else if ( (annotationRanges != null) && annotationRanges.contains(textReader.currentPosition - 1) )
							appendChar('\ue003');
						else {
							if (pendingChars > 0)
								flushNote(cp);
							if (docBuilder != documentModel.getFootnoteEditor()) {
								if (docBuilder == documentModel.getEndnoteEditor())
									appendText("\ue007", cp);
								else
									appendChar(c);
							} else {
								appendText("\ue006", cp);
							}
						}
						break;
					case '\u0003':
						appendChar(c);
						break;
					case '\u0005':
						if (docBuilder != documentModel.getCommentEditor()) {
							int annotationIndex = textReader.currentPosition - 1;
							if (commentTable != null) {
								final int idx1 = commentTable
										.indexOfEntry(annotationIndex);
								if (idx1 != -1) {
									final int idx2 = commentIds.get(
											idx1, -1);
									if (idx2 != -1) {
										final Integer idx = idx2;
										if (!pendingRefs.contains(idx)) {
											docBuilder.beginComment(idx2);
											docBuilder.endComment(idx2);
										} else {
											pendingRefs.remove(idx);
										}
									}
								} else {
									appendChar('\u0005');
								}
							}
						} else {
							if (pendingChars > 0)
								flushNote(cp);
							appendText("\ue00a", cp);
						}
						break;
					case '\u0007':
						if (paraProps.isRowEnd) {
							charCount += 1;
						} else {
							appendChar('\n');
							endOfLineAfterText = true;
						}
						break;
					case '\b':
						if (!inFieldCode) {
							if (pendingChars > 0)
								flushNote(cp);
							charCount += 1;
							final DocImage t_image = new DocImage();
							_images.add(t_image);
							final int imageId = documentModel.insertImage(t_image);
							cp.spanProperties.setProperty(0x79, (IntProperty.valueOf(imageId)));
							docBuilder.setSpanProperties(cp.spanProperties);
							docBuilder.typeText("\ue005");
							docBuilder.closeSpan();
						}
						break;
					case '\u000b':
						if (pendingChars > 0)
							flushNote(cp);
						appendText("\ue002", cp);
						break;
					case '\f':
						if (!mainStoryActive)
							break;
						if (paragraphTable.contains(textReader.currentPosition)) {
							appendChar('\n');
						} else {
							final CharacterProperties breakProps = textReader.getCharProperties(paraStyle);
							if (pendingChars > 0)
								flushNote(breakProps);
							appendText("\ue000", breakProps);
						}
						break;
					case '\r':
						if (paraProps.isRowEnd) {
							charCount += 1;
						} else {
							appendChar('\n');
						}
						break;
					case '\u000e': {
						final CharacterProperties breakProps = textReader.getCharProperties(paraStyle);
						if (pendingChars > 0)
							flushNote(breakProps);
						appendText("\ue001", breakProps);
						break;
					}
					case '\u0013':
						if (pendingChars > 0) {
							flushNote(cp);
						}
						inFieldCode = true;
						final NamedFlag newGroup = new NamedFlag();
						groupStack.push(newGroup);
						break;
					case '\u0014':
						startFieldResult(cp);
						break;
					case '\u0015':
						if (!groupStack.peek().enabled)
							startFieldResult(null);
						groupStack.pop();
						docBuilder.endField();
						break;
					case '\u001e':
						appendChar('\u2011');
						break;
					case '\u001f':
						if (pendingChars > 0)
							flushNote(cp);
						appendText("\ue00b", cp);
						break;
					case '(':
						appendChar(c);
						break;
					default:
						appendChar(c);
						break;
					}
					if (headerRanges != null) {
						if (headerRanges.contains(textReader.currentPosition - 1)) {
							final CharacterProperties note = (CharacterProperties) cp.clone();
							final int idx1 = headerRanges.currentIndex();
							final int idx2 = endnoteIds
									.get(idx1, -1);
							if (idx2 != -1) {
								note.spanProperties.setProperty(0x7d,
										(IntProperty.valueOf(idx2)));
								flushNote(note);
							}
						}
						headerRanges.advanceTo(textReader.currentPosition);
					}
					if (annotationRanges != null) {
						if (annotationRanges.contains(textReader.currentPosition - 1)) {
							final CharacterProperties note = (CharacterProperties) cp.clone();
							final int idx1 = annotationRanges.currentIndex();
							final int idx2 = footnoteIds
									.get(idx1, -1);
							if (idx2 != -1) {
								note.spanProperties.setProperty(0x7c,
										(IntProperty.valueOf(idx2)));
								flushNote(note);
							}
						}
						annotationRanges.advanceTo(textReader.currentPosition);
					}
					flushBookmarks(textReader.currentPosition);
					flushNotes(textReader.currentPosition);
				}
				if (pendingChars > 0) {
					flushNote(textReader.getCharProperties(paraStyle));
				}
			}
			if (!paraProps.isRowEnd || charCount <= 0) {
				flushChars();
				docBuilder.setParagraphProperties(paraProps.properties);
				docBuilder.closeParagraph();
			}
			for (int i = 0; i < pieceCursors.length; i++) {
				if (pieceCursors[i].isValid(textReader.currentPosition)) {
					pieceCursors[i].reset();
				}
			}
			if (!paraProps.isRowEnd && (endOfLineAfterText || paraProps.isCellEnd)) {
				if (rowStack.isEmpty())
					throw new AssertionError();
				final TableState rowCp = rowStack.peek();
				if (charCount > 0) {
					if (rowCp.defaultCells.isEmpty()) {
						throw new AssertionError();
					}
					final CellProperties cProps = (CellProperties) rowCp.defaultCells
							.get(rowCp.defaultCells.size() - 1);
					docBuilder.setCellProperties(cProps);
					docBuilder.endCell();
				}
				rowCp.reset();
			} else if (paraProps.isRowEnd) {
				final TableState rowCp = rowStack.peek();
				if (charCount > 0) {
					docBuilder.setRowProperties(rowCp.rowProperties);
					docBuilder.endRow();
				}
				rowCp.defaultCells.clear();
				rowCp.cells.clear();
				rowCp.rowProperties = new TableRowProperties();
				rowCp.reset();
			}
		}
	}

	@Override
	public final void initialize(File file, TempDir tempdir,
			ProgressListener listener) throws ImportCanceledException,
			IOException {
		super.initialize(file, tempdir, listener);
		compoundFile = new DocFile(sourceFile);
		if (_encrypted) {
			String newPassword = listener.getPassword();
			if (newPassword == null) {
				throw new ImportCanceledException();
			}
			compoundFile.setPassword(newPassword);
		}
		try {
			objectPool = compoundFile.getDataStream();
		} catch (Exception e) {
			objectPool = null;
		}
		wordStream = compoundFile.getWordDocumentStream();
		for (DocImage image : _images)
			image.loadFrom(objectPool);
	}

	private void startFieldResult(CharacterProperties cp) {
		inFieldCode = false;
		final FieldProperties props = new FieldProperties();
		final NamedFlag temp = groupStack.peek();
		temp.enabled = true;
		props.setProperty(700, new StringProperty(temp.label));
		if (cp != null && cp.pictureOffset != -1) {
			// set the linked image here
			props.setProperty(1, new SimpleUnknownDataProperty(UnknownDataOffsets.unknownDataBase, cp.pictureOffset, 0));
		}
		docBuilder.beginField(props);
	}
}
