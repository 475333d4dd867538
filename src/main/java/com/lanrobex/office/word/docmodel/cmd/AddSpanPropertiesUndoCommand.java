package com.lanrobex.office.word.docmodel.cmd;

import com.lanrobex.office.undoredo.UndoCommand;
import com.lanrobex.office.word.docmodel.impl.PropertiesHolder;
import com.lanrobex.office.word.docmodel.impl.TextDocument;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.tree.IElementsTree;
import com.lanrobex.office.word.docmodel.tree.OffsetListIterator;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Applies span properties to a range as a new version on each span holder, adding boundary holders
 * at the start and end where none exist.
 */
public class AddSpanPropertiesUndoCommand extends UndoCommand {
	private static final long serialVersionUID = -1791784700080742715L;

	private int _startPos;
	public int _endPos;

	private ArrayList _clearHolders = new ArrayList();
	private PropertiesHolder _startAdded;
	private PropertiesHolder _endAdded;
	private ElementProperties _spanProps;
	private TextDocument _textDocument;
	private int _documentVersion;

	public AddSpanPropertiesUndoCommand(TextDocument textDocument, int startPos,
			int endPos, ElementProperties spanProps) {
		_textDocument = textDocument;
		// internally, positions are kept one before the given ones
		_startPos = startPos-1;
		_endPos = endPos-1;
		_spanProps = spanProps;
		// This cache id tags every version added by this command, and revert truncates the holders
		// back to it.
		_documentVersion = _textDocument.getCacheId();
	}

	public final void applySpanProperties() {
		IElementsTree tree = _textDocument.getSpansTree();
		// split the span at the start position if no boundary is there yet
		if (_startPos >= 0) {
			int nextIndex = tree.nextIndex(_startPos);
			if (_startPos != nextIndex) {
				PropertiesHolder holder = (PropertiesHolder) tree.get(nextIndex);
				// The start boundary copies the holder covering _startPos, so text before the
				// range keeps its old properties.
				_startAdded = new PropertiesHolder(holder.copy(), _documentVersion);
			}
		}
		// split the span at the end position if no boundary is there yet
		int nextIndex = tree.nextIndex(_endPos);
		if (_endPos != nextIndex) {
			PropertiesHolder holder = (PropertiesHolder) tree.get(nextIndex);
			// The end boundary holds the old properties at the previous version and the span
			// properties at the current one.
			_endAdded = new PropertiesHolder(holder.copy(), _documentVersion -1);
			_endAdded.addVersion(_spanProps, _documentVersion);
		}
		// and insert
		this.redo();
		// add the span properties as a new version to every holder in the range
		OffsetListIterator it = tree.iterator(_startPos+1);
		while (it.hasNext()) {
			int i = it.getOffset();
			// An _endAdded holder sitting at _endPos already has the version, so it is skipped.
			if (i <= _endPos && ((_endAdded == null) || (i != _endPos))) {
				PropertiesHolder holder =
					(PropertiesHolder) it.next();
				holder.addVersion(_spanProps, _documentVersion);
				// Recorded so revert can strip this version again.
				_clearHolders.add(holder);
			} else {
				// we're beyond the range
				return;
			}
		}
	}

	@Override
	public final void revert() {
		// remove the versions between these points
		for (Iterator it = _clearHolders.iterator(); it.hasNext();) {
			PropertiesHolder holder = (PropertiesHolder)it.next();
			holder.truncateVersions(_documentVersion);
		}
		_clearHolders.clear();
		int imgid = _spanProps.getInt(121, -1);
		// The image source is removed only when imgid is the last index in imageSources; any other
		// index leaves the list alone.
		if(imgid >= 0){
			ArrayList images = _textDocument.getContext().imageSources;
			if (images.size() -1 == imgid) {
				images.remove(imgid);
			}
		}
		_textDocument = null;
		_spanProps = null;
		_startAdded = null;
		_endAdded = null;
	}

	@Override
	public final void undo() {
		// clear the boundaries that we inserted.
		IElementsTree tree = _textDocument.getSpansTree();
		if (_startAdded != null) {
			int nextIndex = tree.nextIndex(_startPos);
			// A boundary is cleared only if one still sits exactly at that position.
			if (nextIndex == _startPos) {
				tree.clearRange(nextIndex, nextIndex+1);
			}
		}
		if (_endAdded != null) {
			int nextIndex = tree.nextIndex(_endPos);
			if (nextIndex == _endPos) {
				tree.clearRange(nextIndex, nextIndex+1);
			}
		}
		_textDocument.notifyInserted(_startPos+1, _endPos-_startPos);
	}

	@Override
	public final void redo() {
		// if the additions don't coincide with a span boundary, insert
		// the additions at each one.
		IElementsTree tree = _textDocument.getSpansTree();
		if (_startAdded != null) {
			int nextIndex = tree.nextIndex(_startPos);
			if (nextIndex != _startPos) {
				// insert at that point.
				tree.insert(_startAdded, _startPos);
			}
		}
		if (_endAdded != null) {
			int nextIndex = tree.nextIndex(_endPos);
			if (nextIndex != _endPos) {
				// insert at that point.
				tree.insert(_endAdded, _endPos);
			}
		}
		_textDocument.notifyInserted(_startPos+1, _endPos-_startPos);
	}
}
