package com.lanrobex.office.word.convert.doc;

import com.lanrobex.list.IntArrayList;
import com.lanrobex.compound.StreamWriter;
import com.lanrobex.compound.CompoundFileWriter;
import com.lanrobex.office.word.convert.doc.crypto.KeyBuffer;
import com.lanrobex.office.word.convert.doc.crypto.Rc4CryptoApi;
import com.lanrobex.office.word.convert.doc.crypto.Rc4EncryptionInfo;
import com.lanrobex.office.exceptions.FileCorruptedException;
import com.lanrobex.office.exceptions.PasswordInvalidException;
import com.lanrobex.office.word.ImageSize;
import com.lanrobex.office.word.PictureLoader;
import com.lanrobex.office.word.convert.Importer;
import com.lanrobex.office.word.convert.ProgressExporterBase;
import com.lanrobex.office.word.convert.doc.model.ArrayRecord;
import com.lanrobex.office.word.convert.doc.model.CharacterPositionList;
import com.lanrobex.office.word.convert.doc.model.DocPropertyWriter;
import com.lanrobex.office.word.convert.doc.model.DocumentProperties;
import com.lanrobex.office.word.convert.doc.model.FcEntry;
import com.lanrobex.office.word.convert.doc.model.FileInformationBlock;
import com.lanrobex.office.word.convert.doc.model.FontTable;
import com.lanrobex.office.word.convert.doc.model.IntPropertyEntry;
import com.lanrobex.office.word.convert.doc.model.ListTable;
import com.lanrobex.office.word.convert.doc.model.NameEntry;
import com.lanrobex.office.word.convert.doc.model.NameRecord;
import com.lanrobex.office.word.convert.doc.model.PieceEntry;
import com.lanrobex.office.word.convert.doc.model.PropertyTable;
import com.lanrobex.office.word.convert.doc.model.ShortArrayRecord;
import com.lanrobex.office.word.convert.doc.model.StringTable;
import com.lanrobex.office.word.convert.doc.model.TypedPropertyList;
import com.lanrobex.office.word.convert.doc.types.FIBAbstractType;
import com.lanrobex.office.word.docmodel.IImageSource;
import com.lanrobex.office.word.docmodel.PropertyProvider;
import com.lanrobex.office.word.docmodel.RangeEditor;
import com.lanrobex.office.word.docmodel.impl.OffsetIterator;
import com.lanrobex.office.word.docmodel.impl.ReplaceableImageSource;
import com.lanrobex.office.word.docmodel.impl.StateIterator;
import com.lanrobex.office.word.docmodel.properties.BooleanProperty;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.ElementPropertiesType;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.word.docmodel.properties.ParagraphProperties;
import com.lanrobex.office.word.docmodel.properties.SizeProperty;
import com.lanrobex.office.word.docmodel.properties.SpanProperties;
import com.lanrobex.office.word.docmodel.properties.StringProperty;
import com.lanrobex.office.word.util.FieldCodeParser;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Stack;

import junit.framework.Assert;

import lombok.SneakyThrows;

import org.apache.poi.POIException;
import org.apache.poi.util.LittleEndian;

public final class DocConverter extends ProgressExporterBase
{


	DocImporter importer2;

	DocWriter charWriter;

	StreamWriter tableStream;
	StreamWriter wordStream;
	StreamWriter dataStream;

	PictureLoader pictureLoader;

	FileInformationBlock fileInformationBlock;
	DocumentProperties documentProperties;
	StyleSheetWriter fileModel;
	ListTable tableModel;


	RangeList footnoteRanges;
	RangeList endnoteRanges;
	IntArrayList charPositions;

	ArrayList sectionList;
	ArrayList headerList;
	ArrayList footnoteList;
	ArrayList commentList;
	ArrayList endnoteList;

	IntPropertyEntry bookmarkStartTable;
	StringTable bookmarkNameTable;
	TypedPropertyList bookmarkEndTable;

	boolean inRevision;

	ArrayList currentList;
	Stack tableStack;
	OffsetIterator cellIterator;

	HashMap pendingBookmarks;
	ArrayList authorRecords;
	HashMap openRevisions;
	Stack openFields;
	ArrayList charFormats;

	ParagraphProperties lastParagraphProperties;
	ShortArrayRecord footnoteStructure;

	ArrayRecord footnoteTable;

	ArrayRecord commentBoundary;

	ShortArrayRecord endnoteStructure;
	ArrayRecord endnoteTable;

	int streamBase;
	int sectionCharOffset;
	int tableDepth;
	int mainTextLength;

	int formatEnd;
	OffsetIterator revisionIterable;
	int revisionEnd;
	OffsetIterator bookmarkIterable;
	int bookmarkEnd;

	StateIterator formatIterator;
	StateIterator revisionIterator;
	StateIterator bookmarkIterator;

	int sectionCount;

	// Stores the image that is acutally inserted into the final document, key
	// is the image source.
	HashMap imageMap;
	int imageCounter = 0;
	private Rc4EncryptionInfo documentEncryption;
	boolean inTable;
	boolean trackingEnabled;
	byte[] headerBuffer = new byte[1024];
	// nesting depth of the currently open fields
	int charIndex = 0;
	/**
	 * Writes the field start character <code>0x13</code>, the field code and
	 * the field separator <code>0x14</code> and registers both characters in
	 * the current field table.
	 * 
	 * @param field
	 *            The element properties containing the field to write,
	 *            including its arguments
	 */
	@SneakyThrows
	private void writeField(ElementProperties field) {
		StringProperty stringProperty = (StringProperty) field
				.getProperty(700);
		String fieldString;
		if (stringProperty == null) {
			fieldString = "";
		} else {
			fieldString = stringProperty.getValue();
		}
		byte fieldcode = FieldCodeTable.fieldCodeOf(fieldString);
		int fieldstart = charWriter.charCount;
		charWriter.writeChar('\u0013');

		SpanProperties st = new SpanProperties();
		charWriter.addElement(st);
		addSpecialChar(fieldstart, (byte) 19, fieldcode);
		for (int i = 0; i < fieldString.length(); i++)
			charWriter.writeChar(fieldString.charAt(i));
		if (fieldString.length() > 0)
			charWriter.addFlaggedElement(st, false);
		switch (fieldcode) {
		case 88:
			FieldCodeParser parser = new FieldCodeParser();
			parser.parse(fieldString);
			String target = parser.getTarget();
			String bookmark = parser.getBookmark();
			dataStream.seek(IOLEDataStream.SeekType.end, 0);
			int pos = (int) dataStream.getPosition();
			int bmlength;
			if (bookmark == null) {
				bmlength = 0;
			} else {
				bmlength = bookmark.length();
				byte bmbytes[] = bookmark.getBytes("ASCII");
			}
			int trlength;
			if (target == null) {
				trlength = 0;
			} else {
				trlength = target.length();
				byte trbytes[] = target.getBytes("ASCII");
			}
			int bookmarkOnly = trlength == 0 && bmlength > 0 ? 1 : 0;
			byte guidUnknown[] = {
					0,
					0,
					0,
					0, // Length of block
					(byte) 0x44, 0, 0, 0,
					0, 0, 0, 0,
					0, 0, 0, 0,
					0, 0, 0, 0,
					0, 0, 0, 0,
					0, 0, 0, 0,
					0, 0, 0, 0,
					0, 0, 0, 0,
					0, 0, 0, 0,
					0, 0, 0, 0,
					0, 0, 0, 0,
					0, 0, 0, 0,
					0, 0, 0, 0,
					0, 0, 0, 0,
					0, 0, 0, 0,
					0, 0, 0, 0, };
			byte guidMSO[] = { (byte) 0xd0, (byte) 0xc9, (byte) 0xea,
					(byte) 0x79, (byte) 0xf9, (byte) 0xba, (byte) 0xce, (byte) 0x11,
					(byte) 0x8c, (byte) 0x82, 0x00, (byte) 0xaa, 0x00, 0x4b,
					(byte) 0xa9, 0x0b, };
			dataStream.writeBytes(guidUnknown);
			int flag = 0;
			if (bmlength > 0)
				flag += 8;
			dataStream.writeByte((byte) flag);
			dataStream.writeBytes(guidMSO);
			dataStream.writeInt(2);
			if (bookmarkOnly == 0)
				flag = 1;
			else
				flag = 0;

			if (bmlength == 0)
				flag |= 2;
			if (bmlength > 0)
				flag |= 8;
			// unknown flags
			dataStream.writeInt(flag);
			if (trlength > 0) {
				byte guidPrefixUnknown[] = { (byte) 0xe0, (byte) 0xc9,
						(byte) 0xea, (byte) 0x79, (byte) 0xf9, (byte) 0xba,
						(byte) 0xce, 0x11, (byte) 0x8c, (byte) 0x82, 0x00,
						(byte) 0xaa, 0x00, 0x4b, (byte) 0xa9, 0x0b, };
				dataStream.writeBytes(guidPrefixUnknown);
				int fileLen = (trlength + 1) * 2;
				dataStream.writeInt(fileLen);
				byte fileBytes[] = target.getBytes("UTF-16LE");
				dataStream.writeBytes(fileBytes);
				dataStream.writeShort((short) 0); // termination
			}
			if (bmlength > 0) {
				dataStream.writeInt(bmlength + 1);
				byte marBytes[] = bookmark.getBytes("UTF-16LE");
				dataStream.writeBytes(marBytes);
				dataStream.writeShort((short) 0); // termination
			}
			int headerSize = (int) dataStream.getPosition() - pos;
			dataStream.seek(IOLEDataStream.SeekType.begin, pos);
			dataStream.writeInt(headerSize);
			// reference the hyperlink block written to the data stream
			charWriter.writeChar('\u0001');
			charWriter.addSpan(st, pos);
			break;
		default:
			break;
		}
		addSpecialChar(charWriter.charCount, (byte) 20, (byte) 0xff);
		charWriter.writeChar('\u0014');
		charWriter.addElementPair(st, field);
		charIndex++;
	}

	public DocConverter(PictureLoader pictureLoader) {
		Assert.assertNotNull(pictureLoader);
		this.pictureLoader = pictureLoader;
		tableStack = new Stack();
		footnoteRanges = new RangeList();
		endnoteRanges = new RangeList();
		charPositions = new IntArrayList();
		sectionList = new ArrayList();
		footnoteList = new ArrayList();
		endnoteList = new ArrayList();
		commentList = new ArrayList();
		headerList = new ArrayList();
		bookmarkStartTable = new IntPropertyEntry();
		bookmarkNameTable = new StringTable();
		bookmarkEndTable = new TypedPropertyList();
		pendingBookmarks = new HashMap();
		authorRecords = new ArrayList();
		openRevisions = new HashMap();
		openFields = new Stack();
		charFormats = new ArrayList();
		imageMap = new HashMap();
	}

	private void addSpecialChar(int charPos, byte specialChar, byte parameter) {
		currentList.add(new FlagRecord(
				charPos - streamBase, specialChar,
				parameter));
	}

	private void endBookmark(ElementProperties p) {
		Integer place = (Integer) pendingBookmarks.get(p);
		Assert.assertNotNull(place);
		int pos = charWriter.charCount;
		int endpos = bookmarkEndTable.size() + 1;
		bookmarkEndTable.addPosition(pos);
		bookmarkStartTable.setEntry(
				place.intValue(), new FcEntry(endpos));
		pendingBookmarks.remove(p);
	}

	private void startRevisionRange(ElementProperties p) {
		IntQuad q = (IntQuad) openRevisions
				.get(p);
		if (q == null)
			return;
		IntProperty index = (IntProperty) p.getProperty(1300);
		Assert.assertNotNull(index);
		q.start = charWriter.charCount;
		q.index = index.getValue();

		// start in revision mode
		inRevision = true;
		openFields.push(q);
	}

	private void writeSymbol(ElementProperties p) {
		int fieldStart = charWriter.charCount;
		byte flags = 0;
		flags = FlagRecord.mask128.setByteBoolean(flags, true);
		BooleanProperty ansiProperty = (BooleanProperty) p.getProperty(701);
		if (ansiProperty != null)
			flags = FlagRecord.mask16.setByteBoolean(flags,
					ansiProperty.getValue());
		BooleanProperty privateProperty = (BooleanProperty) p.getProperty(702);
		if (privateProperty != null)
			flags = FlagRecord.mask32.setByteBoolean(flags,
					privateProperty.getValue());
		if (charIndex > 1)
			flags = FlagRecord.mask64.setByteBoolean(flags, true);
		addSpecialChar(fieldStart, (byte) 21,
				flags);
		SpanProperties s = new SpanProperties();
		charWriter.writeChar('\u0015');
		charWriter.addElement(s);
		charIndex--;
	}

	private void endOpenField() {
		IntQuad q = (IntQuad) openFields
				.pop();
		q.end = charWriter.charCount - 1;
		inRevision = false;
	}

	private void startBookmark(ElementProperties p) {
		int pos = charWriter.charCount;
		int substutionIndex = bookmarkStartTable.size();
		pendingBookmarks.put(p,
				substutionIndex + 1);
		bookmarkStartTable.addPosition(pos);
		bookmarkStartTable.addEntry(new FcEntry(0));
		StringProperty text = (StringProperty) p
				.getProperty(400);
		String s;
		if (text == null)
			s = "bookmark";
		else
			s = text.getValue();
		BooleanProperty hd = (BooleanProperty) p
				.getProperty(401);
		if (hd != null) {
			if (hd.getValue()) {
				if (!s.startsWith("_")) {
					s = "_" + s;
				}
			}
		}
		bookmarkNameTable.add(s);
	}

	private void startAuthorRecord(ElementProperties p) {
		IntQuad q = new IntQuad();
		q.anchor = charWriter.charCount;
		authorRecords.add(q);
		openRevisions.put(p, q);
	}

	private void writeAuthorTable() {
		if (authorRecords.isEmpty())
			return; // nothing to do if there are no author records
		NameRecord nr = new NameRecord();
		CharacterPositionList cpl = new CharacterPositionList();
		ArrayRecord sarcpl = new ArrayRecord();
		IntPair sp[] = new IntPair[authorRecords.size()];
		int sort = 0;
		for (int i = 0; i < authorRecords.size(); i++) {
			IntQuad qd = (IntQuad) authorRecords
					.get(i);
			// prepare records
			nr.addOffset(qd.end);
			NameEntry ne = new NameEntry();
			ne.name = "AUTH";
			if (qd.anchor != qd.start) {
				ne.value = i + 1;
			} else
				ne.value = -1;
			ne.flags = 0;
			nr.addName(ne);

			// prepare array or record start & end and sort
			if (qd.anchor != qd.start) {
				cpl.addPosition(qd.anchor);
				cpl.addTerminator();
				sp[sort] = new IntPair(sort, qd.start);
				sort++;
			}
		}
		// add an additional term
		cpl.addPosition(charWriter.charCount);
		nr.addOffset(charWriter.charCount);

		Arrays.sort(sp, 0, sort, new EndComparator());
		for (int i = 0; i < sort; i++) {
			sarcpl.addOffset(sp[i].end);
			cpl.setPosition(sp[i].start, i);
		}
		// add an additional term
		sarcpl.addOffset(charWriter.charCount);

		fileInformationBlock.setCommentTextsOffset((int) tableStream.getPosition());
		int ep4 = commentBoundary.write(tableStream);
		fileInformationBlock.setCommentTextsLength(ep4);

		fileInformationBlock.setCommentRefsOffset((int) tableStream.getPosition());
		int ep5 = nr.write(tableStream);
		fileInformationBlock.setCommentRefsLength(ep5);

		fileInformationBlock.setCommentStartsOffset((int) tableStream.getPosition());
		int ep6 = cpl.write(tableStream);
		fileInformationBlock.setCommentStartsLength(ep6);

		fileInformationBlock.setCommentEndsOffset((int) tableStream.getPosition());
		int ep7 = sarcpl.write(tableStream);
		fileInformationBlock.setCommentEndsLength(ep7);

		fileInformationBlock.setAuthorNamesOffset((int) tableStream.getPosition());
		int ep18 = tableStream.writeCountedString("AUTHOR");
		fileInformationBlock.setAuthorNamesLength(ep18);

		fileInformationBlock.setCommentBookmarksOffset((int) tableStream.getPosition());
		tableStream.writeShort((short) -1);
		tableStream.writeShort((short) sort);
		tableStream.writeShort((short) 10);
		int ep8length = 6;
		for (int i = 0; i < authorRecords.size(); i++) {
			IntQuad qd = (IntQuad) authorRecords
					.get(i);
			if (qd.anchor != qd.start) {
				tableStream.writeShort((short) 0);
				tableStream.writeShort((short) 256);
				tableStream.writeInt(i + 1);
				tableStream.writeInt(-1);
				ep8length += 12;
			}
		}
		fileInformationBlock.setCommentBookmarksLength(ep8length);

	}

	/**
	 * The header story: 6 empty separator stories, then 6 stories a section (even header, odd
	 * header, even footer, odd footer, first header, first footer), each ending with an extra
	 * paragraph mark. Their positions go to charPositions (the PlcfHdd).
	 */
	private void writeHeaders() {
		// header ids 319-321 and footer ids 322-324 are default (odd), even, first page
		final int[] storyIds = { 320, 319, 323, 322, 321, 324 };
		boolean hasHeaders = false;
		for (int i = 0; i < charFormats.size(); i++) {
			ElementProperties section = (ElementProperties) charFormats.get(i);
			for (int k = 0; k < 6; k++) {
				hasHeaders |= section != null && section.getProperty(storyIds[k]) != null;
			}
		}
		if (!hasHeaders) {
			return;
		}
		currentList = headerList;
		streamBase = charWriter.charCount;
		int storyStart = charWriter.charCount;
		inTable = true;
		for (int i = 0; i < 6; i++) {
			charPositions.add(0);
		}
		for (int i = 0; i < charFormats.size(); i++) {
			ElementProperties section = (ElementProperties) charFormats.get(i);
			for (int k = 0; k < 6; k++) {
				charPositions.add(charWriter.charCount - storyStart);
				IntProperty id = section == null ? null
						: (IntProperty) section.getProperty(storyIds[k]);
				if (id != null) {
					PropertyProvider provider = (k == 2 || k == 3 || k == 5) ? document
							.getFooters() : document.getHeaders();
					RangeEditor r = provider.getRangeAt(id.getValue());
					sectionCharOffset = 0;
					for (int ii = 0; ii < id.getValue(); ii++) {
						sectionCharOffset += provider.getRangeAt(ii).getSize();
					}
					cellIterator = r.iterateFields();
					revisionIterable = null;
					bookmarkIterable = null;
					writeFormatRun(r);
					convertParagraphRange(r, 0, r.getSize(), '\r', null);
					charWriter.writeChar('\r');
					charWriter.finish();
					charWriter.addFormattedElement(null, 0);
				}
			}
		}
		charPositions.add(charWriter.charCount - storyStart);
		charWriter.writeChar('\r');
		charWriter.finish();
		charWriter.addFormattedElement(null, 0);
		charPositions.add(charWriter.charCount - storyStart);
		charWriter.finishTable();
		inTable = false;
		fileInformationBlock.setHeaderCharCount(charWriter.charCount - storyStart);
	}

	private void writeCharTable() {
		fileInformationBlock.setFatIndexOffset((int) tableStream.getPosition());
		int count = charWriter.fatIndex.writeTo(tableStream);
		fileInformationBlock.setFatIndexLength(count);
	}

	/**
	 * Writes the piece table block: the type byte <code>2</code>, the block
	 * length, <code>n+1</code> character positions and <code>n</code> piece
	 * entries.
	 */
	private void writeListTable() {
		fileInformationBlock.setPieceTableOffset((int) tableStream.getPosition());
		PropertyTable tentry = charWriter.charOffsetTable;
		tableStream.writeByte((byte) 2);
		int n = tentry.entries.size();
		int lcblistTable = n * 8 + (n + 1) * 4;
		tableStream.writeInt(lcblistTable);
		for (int i = 0; i < n + 1; i++) {
			tableStream.writeInt(tentry.keys.get(i));
		}
		for (int i = 0; i < n; i++) {
			PieceEntry p = (PieceEntry) tentry.entries.get(i);
			p.write(tableStream);
		}
		fileInformationBlock.setPieceTableLength(lcblistTable + 1 + 4);
	}

	/**
	 * Precondition: field list table file pointer points to the right position.
	 * 
	 * @param table
	 */
	private int writeRangeTable(ArrayList table) {
		for (int i = 0; i < table.size(); i++) {
			tableStream.writeInt(((FlagRecord) table.get(i)).value);
		}
		// the closing position, just after the last field character
		tableStream.writeInt(((FlagRecord) table.get(table.size() - 1)).value + 1);
		for (int i = 0; i < table.size(); i++) {
			tableStream.writeByte(((FlagRecord) table.get(i)).flags);
			tableStream.writeByte(((FlagRecord) table.get(i)).extraFlags);
		}
		return 4 * (table.size() + 1) + 2 * table.size();
	}

	private void writePropertyTables() {
		if (!sectionList.isEmpty()) {
			fileInformationBlock.setMainFieldsOffset((int) tableStream.getPosition());
			int pos = writeRangeTable(sectionList);
			fileInformationBlock.setMainFieldsLength(pos);
		}

		if (!footnoteList.isEmpty()) {
			fileInformationBlock.setFootnoteFieldsOffset((int) tableStream.getPosition());
			int pos = writeRangeTable(footnoteList);
			fileInformationBlock.setFootnoteFieldsLength(pos);
		}
		if (!endnoteList.isEmpty()) {
			fileInformationBlock.setEndnoteFieldsOffset((int) tableStream.getPosition());
			int pos = writeRangeTable(endnoteList);
			fileInformationBlock.setEndnoteFieldsLength(pos);
		}
		if (!commentList.isEmpty()) {
			fileInformationBlock.setCommentFieldsOffset((int) tableStream.getPosition());
			int pos = writeRangeTable(commentList);
			fileInformationBlock.setCommentFieldsLength(pos);
		}
		if (!headerList.isEmpty()) {
			fileInformationBlock.setHeaderFieldsOffset((int) tableStream.getPosition());
			int pos = writeRangeTable(headerList);
			fileInformationBlock.setHeaderFieldsLength(pos);
		}
	}

	private void writeNodeIds() {
		fileInformationBlock.setCharPositionsOffset((int) tableStream.getPosition());
		for (int i = 0; i < charPositions.size(); i++) {
			int nodeId = charPositions.get(i);
			tableStream.writeInt(nodeId);
		}
		fileInformationBlock.setCharPositionsLength(charPositions.size() * 4);
	}

	private ShortArrayRecord convertStoryRange(PropertyProvider provider,
			RangeList ranges, ArrayRecord charPositions) {
		Assert.assertNotNull(provider);
		ShortArrayRecord structure = null;
		if (provider.countEntries() == 0 || ranges.flags.size() == 0)
			return structure;
		charPositions.addOffset(0);
		int extStartPos = charWriter.charCount;
		int validCells = 0;
		for (int i = 0; i < ranges.flags.size(); i++) {
			int index = ranges.ends.get(i);
			RangeEditor r = provider.getRangeAt(index);
			int ce = r.getSize();
			sectionCharOffset = 0;
			for (int ii = 0; ii < index; ii++) {
				sectionCharOffset += provider.getRangeAt(ii).getSize();
			}
			cellIterator = r.iterateFields();
			revisionIterable = r.iterateComments();
			bookmarkIterable = r
					.iterateBookmarks();
			writeFormatRun(r);
			writeRevisionRun(r);
			writeBookmarkRun(r);
			convertParagraphRange(r, 0, ce, '\r', null);
			updateProgress(i, ranges.flags.size());
			checkCanceled();
			charPositions.addOffset(charWriter.charCount
					- extStartPos);
			validCells++;
		}
		charWriter.writeChar('\r');
		charWriter.finish();
		charWriter.addFormattedElement(null, 0);
		charPositions.addOffset(charWriter.charCount
				- extStartPos);
		charWriter.finishTable();
		if (validCells > 0) {
			structure = new ShortArrayRecord(
					ranges.flags.size());
			for (int i = 0; i < ranges.flags.size(); i++) {
				int index = ranges.starts.get(i);
				boolean ofterCell = ((Boolean) ranges.flags.get(i))
						.booleanValue();
				if (!ofterCell)
					structure.setValue(index, (short) 1);
				else
					structure.setValue(index, (short) 0);
			}
		}
		return structure;
	}

	private void writeLayoutTable() {
		fileInformationBlock.setLayoutTableOffset((int) tableStream.getPosition());
		int count = charWriter.blockIndex.writeTo(tableStream);
		fileInformationBlock.setLayoutTableLength(count);
	}

	private void convertParagraphRange(RangeEditor r, int start, int end,
			char paragraphChar, ParagraphProperties lastParagraphProperties) {
		CharSequence text = r.getTextRange(start, end - start);
		ElementProperties paraProperties = null;
		for (int i2 = start; i2 < end;) {
			paraProperties = (ElementProperties) r.getPropertyAt(i2,
					ElementPropertiesType.paragraphProperties);
			int count = r.countAt(i2,
					ElementPropertiesType.paragraphProperties);
			int paragraphEnd = i2 + count;
			int currentDepth = r.getTableDepth(i2);
			if (tableDepth == currentDepth && tableDepth > 0) {
				Assert.assertFalse(tableStack.empty());
				PropertyRange pr = (PropertyRange) tableStack.peek();
				if (pr.start == -1) {
					pr.start = r.countRange(i2, tableDepth,
							ElementPropertiesType.cellProperties) + i2;
					if (pr.end == -1) {
						pr.end = r.countRange(i2, tableDepth,
								ElementPropertiesType.tableRowProperties) + i2;
					}
				}
			} else if (currentDepth > tableDepth) {
				/**
				 * Add as many table definition entries as the difference is
				 * high.
				 */
				while (currentDepth > tableDepth) {
					tableDepth++;
					{
						PropertyRange pr = new PropertyRange();
						pr.start = r
								.countRange(
										i2,
										tableDepth,
										ElementPropertiesType.cellProperties);
						pr.start += i2;
						pr.end = r
								.countRange(
										i2,
										tableDepth,
										ElementPropertiesType.tableRowProperties);
						pr.end += i2;
						pr.depth = r
								.countRange(
										i2,
										tableDepth,
										ElementPropertiesType.tableProperties);
						pr.depth += i2;
						pr.tableProperties = r
								.getProperty(
										i2,
										tableDepth,
										ElementPropertiesType.tableProperties);
						tableStack.push(pr);
					}
				}
			} else if (currentDepth < tableDepth) {
				Assert.fail();
			}
			for (int i3 = i2; i3 < paragraphEnd;) {
				int currentPieceEnd = i3
						+ r.countAt(i3, ElementPropertiesType.spanProperties);
				if (currentPieceEnd > paragraphEnd)
					currentPieceEnd = paragraphEnd;

				ElementProperties p = (ElementProperties) r
						.getPropertyAt(i3,
								ElementPropertiesType.spanProperties);
				IntProperty prop;
				prop = (IntProperty) p.getProperty(121);
				if (prop == null) {
					boolean special = false;
					for (int i4 = i3; i4 < currentPieceEnd; i4++) {
						convertRun(i4, r);
						char c = text.charAt(i4 - start);
						if (inRevision && c != '\ue00a') {
							while (!openFields.empty()) {
								charWriter.writeChar('\u0005');
								charWriter.addFlaggedElement(p, true);
								endOpenField();
							}
						}
						// ensure that paragraph breaking characters are always
						// part of the last range
						if (i4 == end - 1) {
							charWriter.writeChar(paragraphChar);
						} else if (c == '\n') {
							if (tableDepth > 0) {
								PropertyRange pr = (PropertyRange) tableStack
										.peek();
								if (pr.start != i4 + 1) {
									charWriter.writeChar('\r');
								} else if (tableDepth != 1) {
									charWriter.writeChar('\r');
								} else
									charWriter.writeChar('\u0007');
							} else
								charWriter.writeChar('\r');
						} else if (c == '\ue004') {
							charWriter.writeChar('\u0002');
							special = true;
						} else if (c == '\ue006') {
							charWriter.writeChar('\u0002');
							special = true;
						} else if (c == '\ue003') {
							charWriter.writeChar('\u0002');
							special = true;
						} else if (c == '\ue007') {
							charWriter.writeChar('\u0002');
							special = true;
						} else if (c == '\ue00a') {
							charWriter.writeChar('\u0005');
							special = true;
						} else if (c == '\ue000') {
							charWriter.writeChar('\f');
						} else if (c == '\ue002') {
							charWriter.writeChar('\u000b');
						} else if (c == '\ue001') {
							charWriter.writeChar('\u000e');
						} else if (c == '\u2011') {
							charWriter.writeChar('\u001e');
						} else if (c == '\ue00b') {
							charWriter.writeChar('\u001f');
						} else {
							charWriter.writeChar(c);
						}
						if (!inTable && inRevision
								&& i4 != currentPieceEnd - 1) {
							charWriter.addFlaggedElement(p, special);
							endOpenField();
						}
					}
					IntProperty abClosing = (IntProperty) p
							.getProperty(125);
					/*
					 * footnote and endnote references are remembered by the
					 * position of their last character.
					 */
					if (abClosing != null) {
						int charPos = charWriter.charCount - 1;
						boolean onlyCell = !special;
						if (abClosing != null) {
							int idx = abClosing.getValue();
							footnoteRanges.add(charPos, idx,
									onlyCell);
						}
					} else
						if (p.getProperty(124) != null) {
							int charPos = charWriter.charCount - 1;
							boolean onlyCell = !special;
							IntProperty en = (IntProperty) p
									.getProperty(124);
							if (en != null) {
								int idx = en.getValue();
								endnoteRanges.add(charPos, idx,
										onlyCell);
							}
						}
					charWriter.addFlaggedElement(p, special);
				} else {
					// this must be an image
					convertRun(i3, r);
					dataStream.seek(IOLEDataStream.SeekType.end, 0);
					int blockOffset = (int) dataStream.getPosition();
					prop = (IntProperty) p.getProperty(121);
					SizeProperty requestedSize = (SizeProperty) p
							.getProperty(122);
					ReplaceableImageSource source = (ReplaceableImageSource) document.getImageSource(prop
									.getValue());
					ImageSize size;
					try {
						size = pictureLoader.getImageSize(source);
					} catch (IOException e) {
						// an image that cannot be read has no size and is left out
						size = null;
					}
					DocImage img;
					if (source == null) {
						img = null;
					} else {
						IImageSource origin = source.getSource();
						// No need to load in this case.
						if (origin instanceof DocImage) {
							img = ((DocImage) origin)
									.duplicate(dataStream);
						} else {
							imageCounter++;
							if (size == null) {
								img = null;
							} else {
								// Try to load image:
								if (requestedSize == null) {
									img = DocImage.create(
											dataStream, origin,
											size, 0, 0,
											imageCounter);
								} else {
									img = DocImage.create(
											dataStream, origin,
											size,
											requestedSize.getWidth(),
											requestedSize
													.getHeight(),
											imageCounter);
								}
							}
						}
						document.releaseImageSource(prop.getValue());
					}

					if (img != null) {
						imageMap.put(source, img);
					} else {
						blockOffset = -1;
					}
					if (blockOffset != -1) {
						charWriter.writeChar('\u0001');
						charWriter.addIndexedElement(p,
								blockOffset);
					}
				}
				if (!inTable && inRevision) {
					endOpenField();
				}

				i3 = currentPieceEnd;
			}
			// close cells, rows and tables that end with this paragraph
			if (tableDepth != 0) {
				Assert.assertFalse(tableStack.empty());
				PropertyRange pr = (PropertyRange) tableStack.peek();
				if (pr.start != paragraphEnd) {
					charWriter.addFormattedElement(paraProperties,
							tableDepth);
				} else {
					ElementProperties cellFormat = (ElementProperties) r
							.getProperty(
									i2,
									tableDepth,
									ElementPropertiesType.cellProperties);
					pr.children.add(cellFormat);
					charWriter.addTypedElement(paraProperties,
							tableDepth, pr);
					if (pr.end == paragraphEnd) {
						/* write the row definition too */
						ElementProperties formatting = (ElementProperties) r
								.getProperty(
										i2,
										tableDepth,
										ElementPropertiesType.tableRowProperties);
						pr.rowProperties = formatting;
						if (tableDepth != 1) {
							charWriter.writeChar('\r');
						} else
							charWriter.writeChar('\u0007');
						charWriter.addTypedFormattedElement(paraProperties,
								tableDepth, pr);
						pr.children.clear();
						pr.end = -1;
					}
					pr.start = -1;
					if (pr.depth == paragraphEnd) {
						tableStack.pop();
						tableDepth--;
					}
				}
			} else {
				charWriter.addFormattedElement(paraProperties, 0);
			}
			i2 = paragraphEnd;
			if (trackingEnabled) {
				int oldCounter = currentProgress;
				updateProgress(i2, mainTextLength);
				if (oldCounter != currentProgress) {
					checkCanceled();
				}
			}
		}
		if (lastParagraphProperties != null && paraProperties != null)
			paraProperties.copyTo(lastParagraphProperties);
	}

	private void convertRun(int i, RangeEditor r) {
		boolean format = false;
		boolean bookmark = false;
		boolean revision = false;
		if (formatEnd == sectionCharOffset + i) {
			Assert.assertNotNull(formatIterator);
			while (formatIterator.hasNext()) {
				boolean beginRange = formatIterator
						.hasPreviousRange();
				boolean endRange = formatIterator
						.hasNextRange();
				ElementProperties p = (ElementProperties) formatIterator
						.next();
				if (!endRange && beginRange) {
					writeSymbol(p);
				} else if (endRange && beginRange) {
					writeField(p);
					writeSymbol(p);
				} else if (endRange && !beginRange) {
					writeField(p);
				}
			}
			format = true;
		}
		if (revisionIterator != null && revisionEnd == sectionCharOffset + i) {
			while (revisionIterator.hasNext()) {
				boolean beginRange = revisionIterator
						.hasPreviousRange();
				boolean endRange = revisionIterator
						.hasNextRange();
				ElementProperties p = (ElementProperties) revisionIterator
						.next();
				if (!endRange && beginRange) {
					startRevisionRange(p);
				} else if (endRange && beginRange) {
					startAuthorRecord(p);
					startRevisionRange(p);
				} else if (endRange && !beginRange) {
					startAuthorRecord(p);
				}
			}
			revision = true;
		}
		if (bookmarkIterator != null && bookmarkEnd == sectionCharOffset + i) {
			while (bookmarkIterator.hasNext()) {
				boolean beginRange = bookmarkIterator
						.hasPreviousRange();
				boolean endRange = bookmarkIterator
						.hasNextRange();
				ElementProperties p = (ElementProperties) bookmarkIterator
						.next();
				if (!endRange && beginRange) {
					endBookmark(p);
				} else if (endRange && beginRange) {
					startBookmark(p);
					endBookmark(p);
				} else if (endRange && !beginRange) {
					startBookmark(p);
				}
			}
			bookmark = true;
		}
		if (bookmark)
			writeBookmarkRun(r);
		if (format)
			writeFormatRun(r);
		if (revision)
			writeRevisionRun(r);
	}

	private void writeBookmarkRun(RangeEditor r) {
		if (bookmarkIterable != null)
			if (bookmarkIterable.hasNext()) {
				bookmarkEnd = bookmarkIterable
						.getPosition();
				bookmarkIterator = (StateIterator) bookmarkIterable
						.next();
			} else {
				bookmarkEnd = sectionCharOffset + r.getSize()
						+ 1;
				bookmarkIterator = null;
			}
	}

	private void writeRevisionRun(RangeEditor r) {
		if (revisionIterable != null)
			if (revisionIterable.hasNext()) {
				revisionEnd = revisionIterable
						.getPosition();
				revisionIterator = (StateIterator) revisionIterable
						.next();
			} else {
				revisionEnd = sectionCharOffset + r.getSize() + 1;
				revisionIterator = null;
			}
	}

	private void writeFormatRun(RangeEditor r) {
		if (cellIterator.hasNext()) {
			formatEnd = cellIterator.getPosition();
			formatIterator = (StateIterator) cellIterator.next();
		} else {
			formatEnd = sectionCharOffset + r.getSize() + 1;
			formatIterator = null;
		}
	}

	@Override
	public final boolean exportTo(Importer importer) {
		return importer.getProgress() == 1;
	}

	@Override
	@SneakyThrows
	public final void setOutput(File file1) {
		try {
			if (false) {
				throw (POIException) null;
			}
			DocFile docFile = new DocFile(file1);
			docFile.setPassword(document.getPassword());
			DocumentStream stream = docFile.getDataStream();
			for (int i = 0; i < document.getImageSourceCount(); i++) {
				IImageSource p = document.getImageSource(i);
				DocImage img = (DocImage) imageMap.get(p);
				if (img == null) {
					document.releaseImageSource(i);
				} else {
					img.loadFrom(stream);
					document.releaseImageSource(i);
					document.setImageSource(i, img);
				}
			}
		} catch (POIException e) {
			Assert.fail();
		} catch (PasswordInvalidException e) {
			Assert.fail();
			throw new FileCorruptedException();
		}
	}

	@Override
	protected final void writeContent() {
		final CompoundFileWriter root = new CompoundFileWriter(file.getPath());
		String openPassword = document.getPassword();
		if (openPassword == null) {
			documentEncryption = null;
			tableStream = new StreamWriter(root.createStream("1Table"));
			wordStream = new StreamWriter(root
					.createStream("WordDocument"));
			dataStream = new StreamWriter(root.createStream("Data"));
		} else {
			documentEncryption = new Rc4EncryptionInfo();
			Rc4CryptoApi api = new Rc4CryptoApi(openPassword,
					documentEncryption);
			KeyBuffer buffer = api.getKeyBuffer();
			tableStream = new SectorAlignedWriter(root
					.createStream("1Table"), buffer,
					52);
			wordStream = new SectorAlignedWriter(root
					.createStream("WordDocument"), buffer,
					68);
			dataStream = new SectorAlignedWriter(root
					.createStream("Data"), buffer, 0);
		}
		try {

			if (importer != null && importer instanceof DocImporter) {
				importer2 = (DocImporter)importer;
                imageCounter = importer2.getLastImageId();
			}
			advanceTo(800);

			fileInformationBlock = new FileInformationBlock(FIBAbstractType.WordVersion.word2003);
			fileInformationBlock.initDefaults();

			documentProperties = new DocumentProperties();
			if (documentEncryption != null) {
				fileInformationBlock.setEncrypted(true);
				fileInformationBlock.setEncryptionDefaults();
			}
			fileInformationBlock.write(wordStream);
			fileModel = new StyleSheetWriter(document.getStyles());
			tableModel = new ListTable(
					document, fileModel.styleIndexMap);
			fileModel.initWriters(tableModel);
			charWriter = new DocWriter(wordStream,
					dataStream, fileModel.styleIndexMap,
					document.getStyles(), tableModel);

			charWriter.init();

			tableDepth = 0;
			RangeEditor r = document.getRootRange();
			int ce = r.getSize();
			sectionCharOffset = 0;
			streamBase = 0;
			currentList = sectionList;
			cellIterator = r.iterateFields();
			revisionIterable = r
					.iterateComments();
			bookmarkIterable = r
					.iterateBookmarks();
			writeFormatRun(r);
			writeRevisionRun(r);
			writeBookmarkRun(r);
			sectionCount = 0;
			trackingEnabled = true;
			mainTextLength = ce;
			int paragraphStart;
			int paragraphEnd;
			lastParagraphProperties = new ParagraphProperties();
			ElementProperties sectionProperties;
			for (paragraphStart = 0; paragraphStart < ce; paragraphStart = paragraphEnd) {
				paragraphEnd = paragraphStart
						+ r
								.countAt(paragraphStart,
										ElementPropertiesType.sectionProperties);
				sectionProperties = (ElementProperties) r
						.getPropertyAt(paragraphStart,
								ElementPropertiesType.sectionProperties);
				if (paragraphEnd != ce)
					convertParagraphRange(r, paragraphStart, paragraphEnd, '\f',
							lastParagraphProperties);
				else
					convertParagraphRange(r, paragraphStart, paragraphEnd, '\r',
							lastParagraphProperties);
				charWriter.addBlockProperties(sectionProperties);
				charFormats.add(sectionProperties);
				sectionCount++;
			}
			charWriter.finishTable();
			int endPosition = charWriter.charCount;

			advanceTo(830);
			PropertyProvider footnoteProvider = document.getFootnotes();
			footnoteTable = new ArrayRecord();
			currentList = footnoteList;
			streamBase = charWriter.charCount;
			int extStartPos = charWriter.charCount;
			footnoteStructure = convertStoryRange(
					footnoteProvider, footnoteRanges,
					footnoteTable);
			fileInformationBlock
					.setFootnoteCharCount((charWriter.charCount - extStartPos));

			advanceTo(860);
			writeHeaders();

			advanceTo(890);
			PropertyProvider headerProvider = document.getComments();
			commentBoundary = new ArrayRecord();
			currentList = commentList;
			streamBase = charWriter.charCount;
			extStartPos = charWriter.charCount;
			if (headerProvider.countEntries() != 0) {
				inTable = true;
				commentBoundary.addOffset(0);

				for (int i = 0; i < authorRecords.size(); i++) {
					IntQuad pair = (IntQuad) authorRecords
							.get(i);
					RangeEditor r1 = headerProvider
							.getRangeAt(pair.index);
					int ce1 = r1.getSize();
					sectionCharOffset = 0;
					for (int ii = 0; ii < pair.index; ii++) {
						sectionCharOffset += headerProvider.getRangeAt(ii)
								.getSize();
					}
					cellIterator = r1.iterateFields();
					revisionIterable = null;
					bookmarkIterable = null;
					writeFormatRun(r1);
					convertParagraphRange(r1, 0, ce1, '\r', null);
					updateProgress(i, authorRecords.size());
					checkCanceled();
					commentBoundary
							.addOffset(charWriter.charCount - extStartPos);
				}
				charWriter.writeChar('\r');
				charWriter.finish();
				charWriter.addFormattedElement(null, 0);
				commentBoundary
						.addOffset(charWriter.charCount - extStartPos);
				charWriter.finishTable();
				inTable = false;

				fileInformationBlock
						.setCommentCharCount((charWriter.charCount - extStartPos));
			}

			advanceTo(920);
			PropertyProvider endnoteProvider = document.getEndnotes();
			endnoteTable = new ArrayRecord();
			currentList = endnoteList;
			streamBase = charWriter.charCount;
			extStartPos = charWriter.charCount;
			endnoteStructure = convertStoryRange(
					endnoteProvider, endnoteRanges, endnoteTable);
			fileInformationBlock
					.setEndnoteCharCount((charWriter.charCount - extStartPos));
			charWriter.writeChar('\r');
			charWriter.addFlaggedElement(new SpanProperties(),
					false);
			if (lastParagraphProperties == null)
				charWriter.addFormattedElement(
						new ParagraphProperties(), 0);
			else
				charWriter.addFormattedElement(
						lastParagraphProperties, 0);
			charWriter.close();

			if (footnoteStructure != null)
				footnoteStructure.setCount(charWriter.charCount);
			if (endnoteStructure != null)
				endnoteStructure.setCount(charWriter.charCount);
			charWriter.propertyBlockBuilder.setIndex(charWriter.charCount);
			bookmarkStartTable.addPosition(charWriter.charCount);
			bookmarkEndTable.addPosition(charWriter.charCount);
			Assert.assertTrue(openFields.isEmpty());
			Assert.assertTrue(tableStack.isEmpty());
			Assert.assertEquals(0, charIndex);

			advanceTo(999);
			tableStream.seek(IOLEDataStream.SeekType.begin, 0);
			// encryption header at the start of the table stream
			if (documentEncryption != null) {
				Rc4EncryptionInfo encryption = documentEncryption;
				byte[] buffer = this.headerBuffer;
				if (52 > buffer.length) {
					throw new AssertionError();
				}
				LittleEndian.putShort(buffer, 0, (short) 1);
				LittleEndian.putShort(buffer, 2, (short) 1);
				System.arraycopy(encryption.salt, 0, buffer, 4, 16);
				System.arraycopy(encryption.verifier, 0, buffer, 20, 16);
				System.arraycopy(encryption.verifierHash, 0, buffer, 36, 16);
				tableStream.writeRange(this.headerBuffer, 0, 52);
			}

			fileInformationBlock.setStyleSheetOffset((int) tableStream.getPosition());
			int lgpls = fileModel.write(tableStream, document);
			fileInformationBlock.setStyleSheetLength(lgpls);

			if (footnoteStructure != null) {
				fileInformationBlock.setFootnoteRefsOffset((int) tableStream.getPosition());
				lgpls = footnoteStructure.write(tableStream);
				fileInformationBlock.setFootnoteRefsLength(lgpls);
			}
			if (footnoteTable != null) {
				fileInformationBlock.setFootnoteTextsOffset((int) tableStream.getPosition());
				lgpls = footnoteTable.write(tableStream);
				fileInformationBlock.setFootnoteTextsLength(lgpls);
			}
			fileInformationBlock.setCharOffsetTableOffset((int) tableStream.getPosition());
			lgpls = charWriter.propertyBlockBuilder.write(tableStream);
			fileInformationBlock.setCharOffsetTableLength(lgpls);

			writeNodeIds();

			writeCharTable();
			writeLayoutTable();

			if (endnoteStructure != null) {
				fileInformationBlock
						.setEndnoteRefsOffset((int) tableStream.getPosition());
				lgpls = endnoteStructure.write(tableStream);
				fileInformationBlock.setEndnoteRefsLength(lgpls);
			}

			if (endnoteTable != null) {
				fileInformationBlock
						.setEndnoteTextsOffset((int) tableStream.getPosition());
				lgpls = endnoteTable.write(tableStream);
				fileInformationBlock.setEndnoteTextsLength(lgpls);
			}

			fileInformationBlock.setFontTableOffset((int) tableStream.getPosition());
			lgpls = FontTable.writeFontTable(tableStream, document);
			fileInformationBlock.setFontTableLength(lgpls);

			writePropertyTables();

			Assert.assertTrue(pendingBookmarks.isEmpty());
			if (bookmarkNameTable.size() > 0) {
				fileInformationBlock
						.setBookmarkNamesOffset((int) tableStream.getPosition());
				lgpls = bookmarkNameTable.write(tableStream);

				fileInformationBlock.setBookmarkNamesLength(lgpls);
				fileInformationBlock.setBookmarkStartsOffset((int) tableStream.getPosition());
				int ep28 = bookmarkStartTable.write(tableStream);
				fileInformationBlock.setBookmarkStartsLength(ep28);

				fileInformationBlock.setBookmarkEndsOffset((int) tableStream.getPosition());
				int ep29 = bookmarkEndTable.write(tableStream);
				fileInformationBlock.setBookmarkEndsLength(ep29);
			}

			fileInformationBlock.setFixedBlockOffset((int) tableStream.getPosition());
			tableStream.writeBytes(new byte[] {
					-1, 64, });
			fileInformationBlock.setFixedBlockLength();

			byte rlbytes[] = new byte[36];
			rlbytes[1] = -128;
			rlbytes[2] = 1;
			rlbytes[12] = 120;
			rlbytes[13] = -90;
			rlbytes[14] = 78;
			rlbytes[15] = 1;
			rlbytes[16] = 1;
			fileInformationBlock.setReservedBlockOffset((int) tableStream.getPosition());
			tableStream.writeBytes(rlbytes);
			fileInformationBlock.setReservedBlockLength(rlbytes.length);

			fileInformationBlock.setDocumentPropertiesOffset((int) tableStream.getPosition());
			int count = documentProperties.write(tableStream, fileInformationBlock
					.getVersion());
			fileInformationBlock.setDocumentPropertiesLength(count);

			fileInformationBlock.setStringTableOffset((int) tableStream.getPosition());
			count = DocPropertyWriter.writeStringTable(tableStream, document);
			fileInformationBlock.setStringTableLength(count);

			writeListTable();
			writeAuthorTable();

			if (tableModel.listCount() > 0) {
				fileInformationBlock.setListTableOffset((int) tableStream.getPosition());
				lgpls = tableModel.writeListTable(tableStream);
				fileInformationBlock.setListTableLength(lgpls);
				fileInformationBlock.setListFormatsOffset((int) tableStream.getPosition());
				lgpls = tableModel.writeListFormatTable(tableStream);
				fileInformationBlock.setListFormatsLength(lgpls);

				fileInformationBlock.setListOverridesOffset((int) tableStream.getPosition());
				lgpls = tableModel.writeListOverrideTable(tableStream);
				fileInformationBlock.setListOverridesLength(lgpls);
			}

			byte dopbytes[] = new byte[22];
			dopbytes[0] = -1;
			dopbytes[1] = -1;
			dopbytes[2] = 1;
			dopbytes[6] = 7;
			dopbytes[8] = 85;
			dopbytes[10] = 110;
			dopbytes[12] = 107;
			dopbytes[14] = 110;
			dopbytes[16] = 111;
			dopbytes[18] = 119;
			dopbytes[20] = 110;
			fileInformationBlock.setNameTableOffset((int) tableStream.getPosition());
			tableStream.writeBytes(dopbytes);
			fileInformationBlock.setNameTableLength(dopbytes.length);

			fileInformationBlock.setPropertyIndexOffset((int) tableStream.getPosition());

			charWriter.fibTable.writeTo(tableStream);
			fileInformationBlock.setPropertyIndexLength();

			byte hij[] = new byte[48];
			hij[0] = (byte) 0xff;
			hij[1] = -1;
			hij[2] = 1;
			hij[4] = 8;
			hij[6] = 0;
			hij[8] = 0;
			hij[10] = 0;
			hij[12] = 0;
			hij[14] = 0;
			hij[16] = -1;
			hij[17] = -1;
			hij[18] = 1;
			hij[20] = 0;
			hij[22] = 0;
			hij[24] = -1;
			hij[25] = -1;
			hij[28] = 2;
			hij[30] = -1;
			hij[31] = -1;
			hij[34] = 0;
			hij[36] = -1;
			hij[37] = -1;
			hij[40] = 2;
			hij[42] = -1;
			hij[43] = -1;
			fileInformationBlock.setTrailerBlockOffset((int) tableStream.getPosition());
			tableStream.writeBytes(hij);
			fileInformationBlock.setTrailerBlockLength(hij.length);

			wordStream.seek(IOLEDataStream.SeekType.end, 0);

			fileInformationBlock.setWordStreamLength((int) wordStream.getPosition());
			fileInformationBlock.setMainTextLength(endPosition);
			byte allBytes[] = new byte[1024];
			dataStream.seek(IOLEDataStream.SeekType.end, 0);
			dataStream.writeBytes(allBytes);
			wordStream.seek(IOLEDataStream.SeekType.begin, 0);
			fileInformationBlock.write(wordStream);
			if (importer2 != null) {
				DocFile importFile = importer2.getDocFile();
				HashSet streamNames = new HashSet();
				streamNames.add("0Table");
				streamNames.add("1Table");
				streamNames.add("WordDocument");
				streamNames.add("Data");
				importFile.copyEntries(root, streamNames);
			}
			reportProgress(1000);
		} finally {
			root.close();
		}

	}
}
