/*
 * Groups the per-tree undo commands that together delete a range from a TextDocument: spans,
 * paragraphs, sections, tables, the text tree itself, and the comment, bookmark and field ranges.
 * Each part is optional and skipped when null. redo and undo use the same order: the element trees
 * first, then the text, then the range lists. revert releases every part's stored data and nulls
 * it, so a second revert does nothing.
 */
package com.lanrobex.office.word.docmodel.cmd;

import com.lanrobex.office.undoredo.UndoCommand;
import com.lanrobex.office.word.docmodel.impl.RangesTree;
import com.lanrobex.office.word.docmodel.impl.TextDocument;

/**
 * An UndoCommand that removes a text range together with its elements and restores them on undo.
 * 
 */
public class TextDocumentUndoCommand extends UndoCommand {
	private static final long serialVersionUID = 2307880521353723730L;

	/**
	 * Only the document is set here; the public part fields stay null until assigned, and null
	 * parts are ignored.
	 */
	TextDocumentUndoCommand(TextDocument textDocument) {
		super();
		_textDocument = textDocument;
	}

	@Override
	public final void revert() {
		// The element-tree parts release their saved elements with clearRestore, the range parts
		// with clearDeleted, and the text part with its own revert.
		if (_spanTreeUndoCommand != null) {
			_spanTreeUndoCommand.clearRestore();
			_spanTreeUndoCommand = null;
		}
		if (_paragraphsTreeUndoCommand != null) {
			_paragraphsTreeUndoCommand.clearRestore();
			_paragraphsTreeUndoCommand = null;
		}
		if (_sectionTreeUndoCommand != null) {
			_sectionTreeUndoCommand.clearRestore();
			_sectionTreeUndoCommand = null;
		}
		if (_textTreeUndoCommand != null) {
			_textTreeUndoCommand.revert();
			_textTreeUndoCommand = null;
		}
		if (_tableTreeUndoCommand != null) {
			_tableTreeUndoCommand.clearRestore();
			_tableTreeUndoCommand = null;
		}
		if (_commentsTreeUndoCommand != null) {
			_commentsTreeUndoCommand.clearDeleted();
			_commentsTreeUndoCommand = null;
		}

		if (_bookmarksTreeUndoCommand != null) {
			_bookmarksTreeUndoCommand.clearDeleted();
			_bookmarksTreeUndoCommand = null;
		}
		if (_fieldsTreeUndoCommand != null) {
			_fieldsTreeUndoCommand.clearDeleted();
			_fieldsTreeUndoCommand = null;
		}
	}

	@Override
	public void redo() {
		TextDocument d = this._textDocument;
		// Tree elements are removed before the text is deleted again, and range lists are handled
		// after it.
		if (_spanTreeUndoCommand != null) {
			_spanTreeUndoCommand.removeElements(d._spansTree);
		}
		if (_paragraphsTreeUndoCommand != null) {
			_paragraphsTreeUndoCommand.removeElements(d._paragraphsTree);
		}
		if (_sectionTreeUndoCommand != null) {
			_sectionTreeUndoCommand.removeElements(d._sectionsTree);
		}
		if (_tableTreeUndoCommand != null) {
			_tableTreeUndoCommand.removeElements(d._tablesTree);
		}
		if (_textTreeUndoCommand != null) {
			_textTreeUndoCommand.redo();
		}
		if (_commentsTreeUndoCommand != null) {
			_commentsTreeUndoCommand.redo(d._comments);
		}
		if (_bookmarksTreeUndoCommand != null) {
			_bookmarksTreeUndoCommand.redo(d._bookmarks);
		}
		if (_fieldsTreeUndoCommand != null) {
			_fieldsTreeUndoCommand.redo(d._fields);
		}
	}

	@Override
	public void undo() {
		TextDocument d = this._textDocument;
		// Tree elements are restored before the text comes back, in the same order redo removes
		// them.
		if (_spanTreeUndoCommand != null) {
			_spanTreeUndoCommand.restoreElements(d._spansTree);
		}
		if (_paragraphsTreeUndoCommand != null) {
			_paragraphsTreeUndoCommand.restoreElements(d._paragraphsTree);
		}
		if (_sectionTreeUndoCommand != null) {
			_sectionTreeUndoCommand.restoreElements(d._sectionsTree);
		}
		if (_tableTreeUndoCommand != null) {
			_tableTreeUndoCommand.restoreElements(d._tablesTree);
		}
		if (_textTreeUndoCommand != null) {
			_textTreeUndoCommand.undo();
		}
		if (_commentsTreeUndoCommand != null) {
			_commentsTreeUndoCommand.undo(d._comments);
		}

		if (_bookmarksTreeUndoCommand != null) {
			_bookmarksTreeUndoCommand.undo(d._bookmarks);
		}
		if (_fieldsTreeUndoCommand != null) {
			_fieldsTreeUndoCommand.undo(d._fields);
		}
	}

	public DeleteSectionsUndoCommand _sectionTreeUndoCommand;
	public DeleteParagraphsCommand _paragraphsTreeUndoCommand;
	public DeleteSpansCommand _spanTreeUndoCommand;
	public DeleteTablesUndoCommand _tableTreeUndoCommand;
	public UndoCommand _textTreeUndoCommand;
	public TextDocument _textDocument;
	public RangesTree.RangeDeleteUndoCommand _commentsTreeUndoCommand;
	public RangesTree.RangeDeleteUndoCommand _bookmarksTreeUndoCommand;
	public RangesTree.RangeDeleteUndoCommand _fieldsTreeUndoCommand;
}
