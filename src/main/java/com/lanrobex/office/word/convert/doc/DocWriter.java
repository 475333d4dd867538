/*
 * Writes document text and its formatting pages into a stream laid out in 512-byte sectors. init
 * must run first: it pads the stream to 2048 bytes and creates every page builder and index at
 * that offset. writeChar fills text pages, while the add methods encode properties and queue them
 * in one of three page builders. A builder is written whole at streamEnd once the next entry would
 * not fit, and its sector number goes into an index. close writes the open text page, any queued
 * pages and the table data in a fixed order.
 */
package com.lanrobex.office.word.convert.doc;

import android.util.SparseIntArray;

import com.lanrobex.buffer.ByteArrayWriter;
import com.lanrobex.compound.StreamWriter;
import com.lanrobex.office.word.convert.doc.IOLEDataStream.SeekType;
import com.lanrobex.office.word.convert.doc.model.CharacterPropertyWriter;
import com.lanrobex.office.word.convert.doc.model.EntryTable;
import com.lanrobex.office.word.convert.doc.model.FatChain;
import com.lanrobex.office.word.convert.doc.model.IntPositionTable;
import com.lanrobex.office.word.convert.doc.model.ListOverrideRecord;
import com.lanrobex.office.word.convert.doc.model.ListTable;
import com.lanrobex.office.word.convert.doc.model.ParagraphPropertyPage;
import com.lanrobex.office.word.convert.doc.model.PlcBuilder;
import com.lanrobex.office.word.convert.doc.model.PropertyTable;
import com.lanrobex.office.word.convert.doc.model.RecordBlock;
import com.lanrobex.office.word.convert.doc.model.SectionPropertyWriter;
import com.lanrobex.office.word.convert.doc.model.TablePropertyWriter;
import com.lanrobex.office.word.convert.doc.model.TextBuffer;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.SpanProperties;
import com.lanrobex.office.word.docmodel.style.Styles;

public final class DocWriter {
	StreamWriter stream;
	/**
	 * Passed only to charPropertyWriter; nothing in this class writes to it directly.
	 */
	StreamWriter secondaryStream;
	TextBuffer textBuffer;
	TablePropertyWriter charPropertyWriter;
	CharacterPropertyWriter propertyIndexBuilder;
	SectionPropertyWriter propertyMapper;
	EntryTable propertyBlockBuilder;
	RecordBlock propertyBlocks;
	PropertyTable charOffsetTable;
	FatChain tableWriter;
	ListOverrideRecord fibTable;
	IntPositionTable fatIndex;
	IntPositionTable blockIndex;
	ParagraphPropertyPage smallBlocks;
	PlcBuilder largeBlocks;

	/**
	 * Nothing in this class writes to it, so it stays all zero and padStream uses it as fill.
	 */
	byte[] sectorBuffer = new byte[512];
	/**
	 * Offset where the next page is written; it includes the 512 bytes writeChar reserves for an
	 * open text page, so it can run ahead of the stream's real end until padStream catches up.
	 */
	int streamEnd;
	/**
	 * Text positions where the last small and large entries ended, so each new entry covers the
	 * text from there to the current position.
	 */
	int lastSmallOffset;
	int lastLargeOffset;
	int charCount;
	/**
	 * True when no text page is open; the next writeChar then opens one.
	 */
	boolean bufferFlushed = true;

	public DocWriter(StreamWriter stream, StreamWriter secondaryStream,
			SparseIntArray charStyleIndices, Styles styles,
			ListTable numberingDefinitions) {
		this.stream = stream;
		this.secondaryStream = secondaryStream;
		this.charPropertyWriter = new TablePropertyWriter(charStyleIndices,
				styles, numberingDefinitions, this.secondaryStream);
		this.propertyIndexBuilder = new CharacterPropertyWriter(
				charStyleIndices);
		this.propertyMapper = new SectionPropertyWriter();
		this.propertyBlockBuilder = new EntryTable();
		this.charOffsetTable = new PropertyTable();

	}

	/**
	 * Appends zero chunks of at most 512 bytes until getSize reaches desiredSize; a larger stream
	 * is left alone. Example: size 2000 and desired 2048 gives one 48-byte write.
	 */
	private void padStream(int desiredSize) {
		int currentSize = (int) this.stream.getSize();
		while (currentSize < desiredSize) {
			this.stream.writeRange(this.sectorBuffer, 0,
					Math.min(512, desiredSize - currentSize));
			currentSize = (int) this.stream.getSize();
		}
	}

	public final void writeChar(char c) {
		if (this.bufferFlushed) {
			this.stream.seek(SeekType.end, 0);
			int pos = (int) this.stream.getPosition();
			// A new text page must start exactly at the tracked end and on a sector boundary.
			if (pos != this.streamEnd) {
				throw new AssertionError();
			}
			if ((pos % 512) != 0) {
				throw new AssertionError();
			}
			this.textBuffer.startAt(pos);
			// Reserves this page's sector: pages flushed by the add methods while it fills go
			// after it, and padding zero-fills the gap until the text is written over it at
			// textBuffer.offset.
			this.streamEnd += 512;
		}
		this.textBuffer.appendChar(c);
		this.charCount += 1;
		this.bufferFlushed = false;
		// A full page is written at textBuffer.offset after padding up to it. charOffsetTable
		// records the char count at that offset.
		if (this.textBuffer.isFull()) {
			this.padStream(this.textBuffer.offset);
			this.stream.seek(SeekType.begin, this.textBuffer.offset);
			this.stream.writeBytes(this.textBuffer.data);
			this.charOffsetTable.addEntry(this.charCount,
					this.textBuffer.offset);
			this.bufferFlushed = true;
		}
	}

	private void appendLargeBlock(ByteArrayWriter source) {
		// Entries over 488 bytes are refused outright with AssertionError.
		if (source.getSize() > 488) {
			throw new AssertionError();
		}
		if (!this.largeBlocks.canFit(source.getSize())) {
			// Padding to streamEnd first fills any reserved text sector with zeros, so the page
			// lands at streamEnd, as the check below confirms.
			this.padStream(this.streamEnd);
			this.stream.seek(SeekType.end, 0);
			if (this.stream.getPosition() != this.streamEnd) {
				throw new AssertionError();
			}
			this.largeBlocks.write();
			this.stream.writeBytes(this.largeBlocks.data);
			// The second value is the page's sector number, streamEnd / 512; for example streamEnd
			// 3072 gives sector 6.
			this.blockIndex.addRange(
					this.largeBlocks.getOffset(this.largeBlocks.size()),
					this.streamEnd / 512);

			this.streamEnd = (int) this.stream.getPosition();
			this.largeBlocks.clear();
		}
		this.largeBlocks.add(this.lastLargeOffset, this.textBuffer.getPosition(),
				source);
		this.lastLargeOffset = this.textBuffer.getPosition();
	}

	private void appendSmallBlock(ByteArrayWriter source) {

		// Same flush as appendLargeBlock, but for the small page builder and fatIndex, and with no
		// size limit checked here.
		if (!this.smallBlocks.canAppend(source.getSize())) {
			this.padStream(this.streamEnd);
			this.stream.seek(SeekType.end, 0);
			if (this.stream.getPosition() != this.streamEnd) {
				throw new AssertionError();
			}
			this.smallBlocks.encodeHeader();
			this.stream.writeBytes(this.smallBlocks.data);
			this.fatIndex.addRange(
					this.smallBlocks.getPosition(this.smallBlocks.getCount()),
					this.streamEnd / 512);
			this.streamEnd = (int) this.stream.getPosition();
			this.smallBlocks.clear();
		}
		this.smallBlocks.addEntry(this.lastSmallOffset,
				this.textBuffer.getPosition(), source);
		this.lastSmallOffset = this.textBuffer.getPosition();
	}

	/**
	 * Paragraph, table-cell and row-end encodings go to the large pages; the other add methods and
	 * finish use propertyIndexBuilder and the small pages.
	 */
	public final void addFormattedElement(ElementProperties pProperties,
			int index) {
		this.appendLargeBlock(this.charPropertyWriter
				.writeParagraph(pProperties, index));

	}

	public final void addTypedElement(ElementProperties pProperties, int index,
			PropertyRange rangeTag) {
		this.appendLargeBlock(this.charPropertyWriter.writeTableCellParagraph(pProperties,
				index, rangeTag));
	}

	public final void addTypedFormattedElement(ElementProperties pProps,
			int index, PropertyRange rangeTag) {
		this.appendLargeBlock(this.charPropertyWriter.writeTableRowEnd(pProps,
				index, rangeTag));

	}

	public final void addIndexedElement(ElementProperties pProps, int index) {
		this.appendSmallBlock(this.propertyIndexBuilder.writeIndexed(pProps,
				index));
	}

	public final void addElement(ElementProperties pProps) {
		this.appendSmallBlock(this.propertyIndexBuilder.writeBase(pProps));
	}

	public final void addSpan(SpanProperties pProperties, int index) {
		this.appendSmallBlock(this.propertyIndexBuilder.writeSpan(pProperties,
				index));
	}

	public final void addElementPair(ElementProperties pProps,
			ElementProperties pDefaults) {
		this.appendSmallBlock(this.propertyIndexBuilder.writeWithDefault(
				pProps, pDefaults));
	}

	/**
	 * Adds one last flagged entry with null properties, covering the text since the previous small
	 * entry.
	 */
	public final void finish() {
		this.addFlaggedElement(null, false);
	}

	public final void addFlaggedElement(ElementProperties pProps,
			boolean toggleFlag) {
		this.appendSmallBlock(this.propertyIndexBuilder.writeFlagged(pProps,
				toggleFlag));
	}

	public final void addBlockProperties(ElementProperties pProps) {
		ByteArrayWriter block = this.propertyMapper.write(pProps);
		if (!this.propertyBlocks.fits(block.getSize())) {
			this.padStream(this.streamEnd);
			this.stream.seek(SeekType.end, 0);
			if (this.stream.getPosition() != this.streamEnd) {
				throw new AssertionError();
			}

			this.stream.writeBytes(this.propertyBlocks.data);
			// flushTo receives the offset where the page was just written.
			this.propertyBlocks.flushTo(this.propertyBlockBuilder, this.streamEnd);
			this.streamEnd = (int) this.stream.getPosition();

			this.propertyBlocks.clear();
		}
		// Records are keyed by charCount, a character count, while the other pages use text
		// positions from textBuffer.
		this.propertyBlocks.appendRecord(this.charCount, block);
	}

	/**
	 * tableWriter holds positions: init stores the text start, and each call adds the current text
	 * position.
	 */
	public final void finishTable() {
		this.tableWriter.addValue(this.textBuffer.getPosition());
	}

	public final void close() {
		// A partial text page is written the same way writeChar writes a full one.
		if (!this.bufferFlushed) {
			this.padStream(this.textBuffer.offset);

			this.stream.seek(SeekType.begin, this.textBuffer.offset);

			this.stream.writeBytes(this.textBuffer.data);

			this.charOffsetTable.addEntry(this.charCount,
					this.textBuffer.offset);
			this.bufferFlushed = true;
		}
		// Queued small and large pages are flushed only when non-empty, each at streamEnd like a
		// mid-stream flush.
		if (!this.smallBlocks.isEmpty()) {
			this.padStream(this.streamEnd);
			this.stream.seek(SeekType.end, 0);
			if (this.stream.getPosition() != this.streamEnd) {
				throw new AssertionError();
			}
			this.smallBlocks.encodeHeader();
			this.stream.writeBytes(this.smallBlocks.data);
			this.fatIndex.addRange(
					this.smallBlocks.getPosition(this.smallBlocks.getCount()),
					this.streamEnd / 512);
			this.streamEnd = (int) this.stream.getPosition();
		}
		if (!this.largeBlocks.isEmpty()) {
			this.padStream(this.streamEnd);
			this.stream.seek(SeekType.end, 0);
			if (this.stream.getPosition() != this.streamEnd) {
				throw new AssertionError();
			}
			this.largeBlocks.write();
			this.stream.writeBytes(this.largeBlocks.data);
			this.blockIndex.addRange(
					this.largeBlocks.getOffset(this.largeBlocks.size()),
					this.streamEnd / 512);
			this.streamEnd = (int) this.stream.getPosition();
		}

		this.finishTable();

		this.padStream(this.streamEnd);
		this.stream.seek(SeekType.end, 0);
		// fibTable gets the text end position and the sector number where tableWriter's data
		// starts.
		this.fibTable.setLeftIndent(this.textBuffer.getPosition());
		this.fibTable.setRightIndent(this.streamEnd / 512);
		if (this.stream.getPosition() != this.streamEnd) {
			throw new AssertionError();
		}
		this.tableWriter.fillSector();
		this.stream.writeBytes(this.tableWriter.data);

		this.streamEnd = (int) this.stream.getPosition();
		if (!this.propertyBlocks.isEmpty()) {
			this.padStream(this.streamEnd);
			this.stream.seek(SeekType.end, 0);
			if (this.stream.getPosition() != this.streamEnd) {
				throw new AssertionError();
			}
			this.stream.writeBytes(this.propertyBlocks.data);
			this.propertyBlocks.flushTo(this.propertyBlockBuilder, this.streamEnd);
			this.streamEnd = (int) this.stream.getPosition();
		}
	}

	public final void init() {
		// The first text page starts at sector 4, since 2048 / 512 = 4.
		this.padStream(2048);
		this.stream.seek(SeekType.begin, 2048);
		int syncPos = (int) this.stream.getPosition();
		this.textBuffer = new TextBuffer(syncPos / 512);
		this.streamEnd = syncPos;
		this.smallBlocks = new ParagraphPropertyPage();
		this.largeBlocks = new PlcBuilder();
		this.propertyBlocks = new RecordBlock();
		this.tableWriter = new FatChain();
		// Every builder and index starts from the same offset, so the first entries cover text
		// from the start.
		this.tableWriter.addValue(syncPos);
		this.fibTable = new ListOverrideRecord(syncPos);
		this.fatIndex = new IntPositionTable(syncPos);
		this.blockIndex = new IntPositionTable(syncPos);
		this.lastSmallOffset = syncPos;
		this.lastLargeOffset = syncPos;
		this.charCount = 0;
	}
}
