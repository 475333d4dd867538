/*
 * Pastes the whole of another document model into a TextDocument as one undoable step. paste
 * inserts the source text through insertText, then copies the source's span, paragraph, section
 * and table tree entries to the target. Their offsets are moved by the paste position and, except
 * for table entries, remapped through a PropertiesRemapper, and field ranges are copied too. Each
 * inserted holder is kept with its offset in paired lists, so redo replays the inherited text
 * insertion and reinserts the same holders at the same offsets. revert, when run after an undo,
 * trims the styles, fonts and lists added by the paste back to the counts saved before it.
 */
package com.lanrobex.office.word.docmodel.cmd;

import com.lanrobex.buffer.ConcatCharSequence;
import com.lanrobex.list.IntArrayList;
import com.lanrobex.office.word.docmodel.impl.LoggedDocumentModel;
import com.lanrobex.office.word.docmodel.impl.PropertiesHolder;
import com.lanrobex.office.word.docmodel.impl.PropertiesRemapper;
import com.lanrobex.office.word.docmodel.impl.TablePropertiesHolder;
import com.lanrobex.office.word.docmodel.impl.TextDocument;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.ElementPropertiesType;
import com.lanrobex.office.word.docmodel.tree.IElementsTree;
import com.lanrobex.office.word.docmodel.tree.OffsetListIterator;

import java.util.ArrayList;

/**
 * An UndoCommand that removes an inserted fragment.
 * 
 */
public class PasteDocumentUndoCommand extends InsertTextUndoCommand {
	private static final long serialVersionUID = 2964340068964777801L;

	/**
	 * Exists only during paste: set at its start and cleared at its end, and copyTreeProperties
	 * reads it, so that helper works only inside paste.
	 */
	transient PropertiesRemapper merger;

	/**
	 * The counts of styles, fonts and lists before the paste. If the command was undone, the entries added by the
	 * paste are removed again upon revert.
	 */
	int _numStyles;
	int _numFonts;
	int _numLists;
	@SuppressWarnings("unused")
	int _numImages;

	/**
	 * Paired with the position lists below: the holder at index i was inserted at the offset at
	 * index i, and redo relies on that pairing.
	 */
	ArrayList _spanTreeProperties = new ArrayList();
	ArrayList _paragraphTreeProperties = new ArrayList();
	ArrayList _sectionTreeProperties = new ArrayList();
	ArrayList _tableTreeProperties = new ArrayList();
	ArrayList _fieldEmptyProperties = new ArrayList();
	ArrayList _fieldProperties = new ArrayList();

	IntArrayList _spanTreePropsPositions = new IntArrayList();
	IntArrayList _paragraphTreePropsPositions = new IntArrayList();
	IntArrayList _sectionTreePropsPositions = new IntArrayList();
	IntArrayList _tableTreePropsPositions = new IntArrayList();
	IntArrayList _bookmarkEmptyPropsPositions = new IntArrayList();
	IntArrayList _bookmarkPropsPositions = new IntArrayList();
	IntArrayList _fieldEmptyPropsPositions = new IntArrayList();
	IntArrayList _fieldPropsPositions = new IntArrayList();

	/**
	 * This flag is set to true whenever the command is undone so we can revert all styles, lists etc. if really
	 * necessary.
	 */
	boolean _thisCommandIsUndone = false;

	/**
	 * Stay -1 unless the paste placed table entries past offset 0; redo replays the notification
	 * only when the length is positive.
	 */
	int _notifyStart = -1;
	int _notifyLength = -1;

	/**
	 * Being private, this does not replace InsertTextUndoCommand's private shiftTrees. The
	 * inherited insertText and redo still shift all trees, and this only adds a length-1 insert
	 * notification at _position.
	 */
	private void shiftTrees() {
		final int position = _position;
		_textDocument.notifyInserted(position, 1);
	}

	/**
	 * Each source entry is wrapped in a new holder stamped with dv and remapped into the target
	 * context, then inserted at offset plus its source offset. For example, a source span at 3
	 * pasted at 10 lands at 13 and is recorded as 13.
	 */
	private void copyTreeProperties(IElementsTree srcTree, IElementsTree dstTree, final int offset, final int dv,
			ArrayList pHolders, IntArrayList propsPositions) {
		PropertiesRemapper merger = this.merger;
		for (OffsetListIterator iter = srcTree.iterator(0); iter.hasNext();) {
			final int pPosition = iter.getOffset();
			final Object toCopy = iter.next();
			PropertiesHolder ph = new PropertiesHolder((ElementProperties) toCopy, dv);
			merger.remapHolder(ph, dv);
			dstTree.insert(ph, offset + pPosition);
			pHolders.add(ph);
			propsPositions.add(offset + pPosition);
		}
	}

	/**
	 * Reinserts in recorded order; both lists must have the same length.
	 */
	private static void restoreTreeProperties(IElementsTree elementsTree, ArrayList propertiesHolders,
			IntArrayList propertiesPositions) {
		for (int i = 0; i < propertiesHolders.size(); i++) {
			elementsTree.insert(propertiesHolders.get(i), propertiesPositions.get(i));
		}
	}

	public final int paste(LoggedDocumentModel sourceModel, TextDocument textDocument, int position) {
		LoggedDocumentModel context = textDocument.getContext();
		this.merger = new PropertiesRemapper(sourceModel, context);
		// Counts are taken before any remapping can add entries, since revert truncates back to
		// them.
		_numStyles = context.getStyles().getStyleCount();
		_numFonts = context.getFontListSize();
		_numLists = context.elementProperties.size();
		_numImages = context.imageSources.size();
		TextDocument source = (TextDocument) sourceModel.getRootRange();
		int dv = textDocument.getCacheId();
		int sourceSize = source.getSize();
		CharSequence text = source.getTextRange(0, sourceSize);
		int textLength = text.length();
		// When the source reports a positive getTableDepth(0), a newline is put in front. It gets a
		// copy of the target paragraph properties, and the pasted content, the position and the
		// returned length all move by one.
		if (source.getTableDepth(0) <= 0) {
			this.insertText(position, text, false, textDocument);
		} else {
			// Copied before the insert, so it holds the properties of the target paragraph at the
			// paste point.
			ElementProperties props = textDocument.getPropertyAt(position, ElementPropertiesType.paragraphProperties).copy();
			this.insertText(position, new ConcatCharSequence("\n", text), false, textDocument);
			PropertiesHolder ph = new PropertiesHolder(props, dv);
			textDocument._paragraphsTree.insert(ph, position);
			this._paragraphTreeProperties.add(ph);
			this._paragraphTreePropsPositions.add(position);
			++position;
			++textLength;
		}
		// When more than one span property is counted at position-1, a holder with the span
		// properties at position is placed at position-1 and recorded as the first span entry.
		// undo checks for that entry.
		if (position > 0 && textDocument.countAt(position - 1, ElementPropertiesType.spanProperties) > 1) {
			ElementProperties spanProperties = textDocument.getPropertyAt(position, ElementPropertiesType.spanProperties);
			PropertiesHolder ph = new PropertiesHolder(spanProperties, dv);
			textDocument._spansTree.insert(ph, position - 1);
			this._spanTreeProperties.add(ph);
			this._spanTreePropsPositions.add(position - 1);
		}
		copyTreeProperties(source._spansTree, textDocument._spansTree, position, dv, this._spanTreeProperties,
				this._spanTreePropsPositions);
		copyTreeProperties(source._paragraphsTree, textDocument._paragraphsTree, position, dv,
				this._paragraphTreeProperties, this._paragraphTreePropsPositions);
		copyTreeProperties(source._sectionsTree, textDocument._sectionsTree, position, dv, this._sectionTreeProperties,
				this._sectionTreePropsPositions);

		IElementsTree t1 = source._tablesTree;
		IElementsTree t2 = textDocument._tablesTree;
		ArrayList handlers = this._tableTreeProperties;
		IntArrayList offsets = this._tableTreePropsPositions;
		int sLevel = this._textDocument.getTableDepth(position);
		// table properties one level deeper than the source point.
		boolean firstHandled = false;
		int tableEndOffs = -1;
		// The source holders themselves are modified and inserted, not copied. The first has its
		// properties cleared and starts one level deeper, each holder missing table properties
		// opens a level, and each holder with table properties closes one after taking its level.
		// For example, at target depth 0 a cleared holder gets begin and table level 1, and a
		// following holder with table properties gets level 1 and returns sLevel to 0.
		for (OffsetListIterator iter = t1.iterator(0); iter.hasNext();) {
			final int offset = iter.getOffset();
			TablePropertiesHolder tph = (TablePropertiesHolder) iter.next();
			if (!firstHandled) {
				tph._beginElementLevel = sLevel + 1;
				tph._cellProperties = null;
				tph._rowProperties = null;
				tph._tableProperties = null;
			}
			firstHandled = true;
			if (tph.isMissingProperties(ElementPropertiesType.tableProperties)) {
				tph._beginElementLevel = ++sLevel;
			}
			tph._tableLevel = sLevel;
			if (tph.hasProperties(ElementPropertiesType.tableProperties)) {
				--sLevel;
			}
			t2.insert(tph, position + offset);
			handlers.add(tph);
			offsets.add(position + offset);
			// Ends as the offset of the last source entry visited.
			tableEndOffs = offset;
		}

		// Notifies from the paste point through that offset inclusive; a last entry at 7 gives
		// length 8. The values are stored so that redo can repeat the notification.
		if (tableEndOffs > 0) {
			_notifyStart = position;
			_notifyLength = tableEndOffs + 1;
			this._textDocument.notifyInserted(_notifyStart, _notifyLength);
		}

		textDocument._fields.copyRangesWithOffset(source._fields, 0, sourceSize, position, this._fieldEmptyProperties,
				this._fieldEmptyPropsPositions, this._fieldProperties, this._fieldPropsPositions);

		this.merger = null;
		this.shiftTrees();
		// Includes the extra leading newline when one was added.
		return textLength;
	}

	@Override
	public final void revert() {
		// Only after an undo; while the paste is applied, the added styles, fonts and lists are in
		// use and stay.
		if (_thisCommandIsUndone) {
			LoggedDocumentModel context = this._textDocument.getContext();
			context.getStyles().truncate(_numStyles);
			context.removeFontAt(_numFonts);
			int maxI = context.elementProperties.size();
			// Removes from the end down to the saved count; for example, size 12 with 9 saved
			// removes indices 11, 10 and 9.
			for (int i = maxI; i > _numLists; --i) {
				context.elementProperties.remove(i - 1);
			}
		}
		super.revert();
		_spanTreeProperties = null;
		_paragraphTreeProperties = null;
		_sectionTreeProperties = null;
		_tableTreeProperties = null;

		_spanTreePropsPositions = null;
		_paragraphTreePropsPositions = null;
		_sectionTreePropsPositions = null;
		_tableTreePropsPositions = null;
	}

	@Override
	public final void redo() {
		// The inherited redo reinserts the text and shifts all trees; the recorded holders then go
		// back at their absolute offsets.
		super.redo();
		restoreTreeProperties(this._textDocument._spansTree, this._spanTreeProperties, this._spanTreePropsPositions);
		restoreTreeProperties(this._textDocument._paragraphsTree, this._paragraphTreeProperties,
				this._paragraphTreePropsPositions);
		restoreTreeProperties(this._textDocument._sectionsTree, this._sectionTreeProperties,
				this._sectionTreePropsPositions);

		IElementsTree tablesTree = this._textDocument._tablesTree;
		ArrayList handlers = this._tableTreeProperties;
		IntArrayList offsets = this._tableTreePropsPositions;
		for (int i = 0; i < handlers.size(); i++) {
			Object handler = handlers.get(i);
			int offset = offsets.get(i);
			tablesTree.insert(handler, offset);
		}
		this._textDocument._fields.collectRanges(this._fieldEmptyProperties, this._fieldEmptyPropsPositions,
				this._fieldProperties, this._fieldPropsPositions);
		if (this._notifyLength > 0) {
			this._textDocument.notifyInserted(_notifyStart, _notifyLength);
		}
		_thisCommandIsUndone = false;
		this.shiftTrees();
	}

	@Override
	public final void undo() {
		super.undo();
		// The inherited undo removes spans starting at _position, which leaves the extra holder at
		// _position-1. It is cleared here when it is the first recorded span entry.
		if (this._spanTreePropsPositions.get(0) == this._position - 1) {
			this._textDocument._spansTree.clearRange(this._position - 1, this._position);
		}
		_thisCommandIsUndone = true;
	}
}
