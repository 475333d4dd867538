/*
 * Presents the slice from base to base plus length of a TextDocument as a RangeEditor of its own,
 * adding base to every offset passed in and subtracting it from offsets handed back. Counts the
 * owner reports are cut at the slice's end, and the bookmark, comment and field iterators only
 * walk the slice's part of the owner's trees. Calls that concern whole objects or the whole
 * document, such as listeners, lookup by name, images and the model, go straight to the owner.
 * base and length are fixed at construction and are not updated by edits made through this object.
 */
package com.lanrobex.office.word.docmodel.impl;

import com.lanrobex.office.word.docmodel.ChangeListener;
import com.lanrobex.office.word.docmodel.DocumentModel;
import com.lanrobex.office.word.docmodel.IImageSource;
import com.lanrobex.office.word.docmodel.RangeEditor;
import com.lanrobex.office.word.docmodel.RangeListener;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.ElementPropertiesType;
import com.lanrobex.office.word.view.geometry.Span;

import java.io.Serializable;
import java.util.Collection;

/**
 * One entry of an IndexedTextDocument seen as a document of its own: offsets start at 0 at the
 * entry's first character and stop at its end. Ranges (Range objects) keep the owner's offsets.
 */
final class SubDocumentRange implements RangeEditor {

	/**
	 * The owning document that every call is forwarded to.
	 */
	private final TextDocument doc;
	/**
	 * The owner's position that offset 0 of this slice maps to.
	 */
	private final int base;
	/**
	 * The slice's size; getSize returns it and clip measures against it.
	 */
	private final int length;

	SubDocumentRange(TextDocument doc, int base, int length) {
		this.doc = doc;
		this.base = base;
		this.length = length;
	}

	/**
	 * Iterates the owner's positions from base on, reported relative to base.
	 */
	private static final class ShiftedIterator implements OffsetIterator {
		/**
		 * Walks the owner's positions; only getPosition is changed.
		 */
		private final OffsetIterator iterator;
		private final int base;

		ShiftedIterator(OffsetIterator iterator, int base) {
			this.iterator = iterator;
			this.base = base;
		}

		@Override
		public int getPosition() {
			// With base 100, an owner position of 105 is reported as 5.
			return iterator.getPosition() - base;
		}

		@Override
		public boolean hasNext() {
			return iterator.hasNext();
		}

		@Override
		public Object next() {
			return iterator.next();
		}

		@Override
		public void remove() {
			iterator.remove();
		}
	}

	/**
	 * Cuts a count measured from offset at the slice's end: with length 20, offset 15 and an owner
	 * count of 12 the result is min(12, 5) = 5.
	 */
	private int clip(int offset, int count) {
		return Math.min(count, length - offset);
	}

	@Override
	public int getSize() {
		return length;
	}

	@Override
	public CharSequence getTextRange(int start, int count) {
		// count is passed on as is, so the caller keeps start plus count within getSize.
		return doc.getTextRange(base + start, count);
	}

	@Override
	public int countAt(int offset, ElementPropertiesType type) {
		return clip(offset, doc.countAt(base + offset, type));
	}

	@Override
	public ElementProperties getPropertyAt(int offset, ElementPropertiesType type) {
		return doc.getPropertyAt(base + offset, type);
	}

	@Override
	public int getStartIndex(int offset, ElementPropertiesType type) {
		// An element that begins before the slice would give a negative offset; with base 100 and
		// an owner start of 90 the result is max(0, -10) = 0.
		return Math.max(0, doc.getStartIndex(base + offset, type) - base);
	}

	@Override
	public int getTableDepth(int offset) {
		return doc.getTableDepth(base + offset);
	}

	@Override
	public ElementProperties getProperty(int offset, int level, ElementPropertiesType type) {
		return doc.getProperty(base + offset, level, type);
	}

	@Override
	public int getTableElementStart(int offset, int level, ElementPropertiesType type) {
		// Unlike getStartIndex the result is not held at 0, so an element starting before base
		// gives a negative offset.
		return doc.getTableElementStart(base + offset, level, type) - base;
	}

	@Override
	public int countRange(int offset, int level, ElementPropertiesType type) {
		return clip(offset, doc.countRange(base + offset, level, type));
	}

	@Override
	public Object getContainerAt(int offset) {
		return doc.getContainerAt(base + offset);
	}

	@Override
	public Collection getAllBookmarks() {
		// Returns the owner's whole collection in owner offsets, not only bookmarks inside this
		// slice.
		return doc.getAllBookmarks();
	}

	@Override
	public OffsetIterator iterateBookmarks() {
		// The owner's tree is walked between owner positions base and base plus length;
		// ShiftedIterator turns the positions into slice offsets.
		return new ShiftedIterator(doc._bookmarks.iterateRange(base, base + length), base);
	}

	@Override
	public RangesTree.Range findRangeByName(String name) {
		return doc.findRangeByName(name);
	}

	@Override
	public boolean hasBookmarks() {
		return doc.hasBookmarks();
	}

	@Override
	public ElementListIterator getCommentCursor(int offset) {
		return doc.getCommentCursor(base + offset);
	}

	@Override
	public Object getCommentRanges() {
		return doc.getCommentRanges();
	}

	@Override
	public OffsetIterator iterateComments() {
		return new ShiftedIterator(doc._comments.iterateRange(base, base + length), base);
	}

	@Override
	public int getCommentLength(int offset) {
		return clip(offset, doc.getCommentLength(base + offset));
	}

	@Override
	public ElementListIterator getFieldCursor(int offset) {
		return doc.getFieldCursor(base + offset);
	}

	@Override
	public OffsetIterator iterateFields() {
		// The whole slice, from offset 0 to length.
		return iterateFields(0, length);
	}

	@Override
	public OffsetIterator iterateFields(int start, int end) {
		// end is capped at length so the walk stops at the slice's end; start is only shifted.
		return new ShiftedIterator(doc._fields.iterateRange(base + start, base + Math.min(end, length)), base);
	}

	@Override
	public Object getFieldRanges() {
		return doc.getFieldRanges();
	}

	@Override
	public RangesTree.Range findField(ElementProperties properties, int offset) {
		return doc.findField(properties, base + offset);
	}

	@Override
	public void getFieldBounds(ElementProperties properties, int offset, Span span) {
		doc.getFieldBounds(properties, base + offset, span);
		// The owner fills span in its own offsets; shifting by minus base turns them into slice
		// offsets.
		span.shift(-base);
	}

	@Override
	public DocumentModel getModel() {
		return doc.getModel();
	}

	/**
	 * Registered on the owner; nothing here shifts the offsets these listeners receive.
	 */
	@Override
	public void addChangeListener(ChangeListener listener) {
		doc.addChangeListener(listener);
	}

	@Override
	public void addRangeListener(RangeListener listener) {
		doc.addRangeListener(listener);
	}

	@Override
	public void removeRangeListener(RangeListener listener) {
		doc.removeRangeListener(listener);
	}

	@Override
	public boolean canShiftListLevel(int start, int end, int delta) {
		return doc.canShiftListLevel(base + start, base + end, delta);
	}

	@Override
	public void copyRange(int start, int end, LoggedDocumentModel target, boolean plain) {
		// Both ends are shifted by base before the owner copies the range into target.
		doc.copyRange(base + start, base + end, target, plain);
	}

	@Override
	public int pasteDocument(LoggedDocumentModel source, int offset) {
		return doc.pasteDocument(source, base + offset);
	}

	@Override
	public void pushUndoViewState(Serializable state) {
		doc.pushUndoViewState(state);
	}

	@Override
	public void pushRedoViewState(Serializable state) {
		doc.pushRedoViewState(state);
	}

	@Override
	public void insertText(int offset, CharSequence text) {
		doc.insertText(base + offset, text);
	}

	@Override
	public void continueInsertText(int offset, CharSequence text) {
		doc.continueInsertText(base + offset, text);
	}

	@Override
	public void delete(int offset, int count) {
		// count is passed unchanged and is not cut at the slice's end.
		doc.delete(base + offset, count);
	}

	@Override
	public void deleteMerged(int offset, int count) {
		doc.deleteMerged(base + offset, count);
	}

	@Override
	public void addParagraph(int offset, ElementProperties properties) {
		doc.addParagraph(base + offset, properties);
	}

	@Override
	public void setParagraphProperties(int offset, int count, ElementProperties properties) {
		doc.setParagraphProperties(base + offset, count, properties);
	}

	@Override
	public void setSpanProperties(int offset, int count, ElementProperties properties) {
		doc.setSpanProperties(base + offset, count, properties);
	}

	@Override
	public void shiftListLevel(int offset, int count, int delta) {
		doc.shiftListLevel(base + offset, count, delta);
	}

	@Override
	public void setListProperties(int offset, ElementProperties properties) {
		doc.setListProperties(base + offset, properties);
	}

	@Override
	public void clearNumbering(int offset, int count) {
		doc.clearNumbering(base + offset, count);
	}

	@Override
	public void insertTable(int offset, int rows, int columns) {
		doc.insertTable(base + offset, rows, columns);
	}

	@Override
	public void insertHyperlink(int offset, int count, String url) {
		doc.insertHyperlink(base + offset, count, url);
	}

	@Override
	public void addBookmark(int offset, int count, ElementProperties properties) {
		doc.addBookmark(base + offset, count, properties);
	}

	@Override
	public void removeBookmark(RangesTree.Range range) {
		doc.removeBookmark(range);
	}

	@Override
	public void removeField(RangesTree.Range range) {
		doc.removeField(range);
	}

	@Override
	public int addImage(IImageSource source) {
		// Images belong to the owner as a whole, so no offset is involved.
		return doc.addImage(source);
	}
}
