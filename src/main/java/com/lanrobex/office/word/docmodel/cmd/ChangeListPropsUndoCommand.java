package com.lanrobex.office.word.docmodel.cmd;

import com.lanrobex.office.undoredo.UndoCommand;
import com.lanrobex.office.word.docmodel.impl.LoggedDocumentModel;
import com.lanrobex.office.word.docmodel.impl.TextDocument;
import com.lanrobex.office.word.docmodel.properties.ContainerProperty;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.ListProperties;
import com.lanrobex.office.word.docmodel.properties.LvlDefinitionProperty;
import com.lanrobex.office.word.docmodel.properties.LvlProperties;
import com.lanrobex.office.word.docmodel.properties.Property;
import com.lanrobex.office.word.docmodel.properties.StringProperty;
import com.lanrobex.office.word.docmodel.properties.ParagraphPropertiesResolver;

/**
 * Replaces the properties of one list, either a single level or the whole list, and renotifies the
 * paragraphs that use it.
 */
public class ChangeListPropsUndoCommand extends UndoCommand {
	private static final long serialVersionUID = -4810327207415016114L;

	private TextDocument _doc;
	private ElementProperties _oldProps;
	private ElementProperties _newProps;
	private int _listId;
	private int _changedLevel;

	public ChangeListPropsUndoCommand(TextDocument doc, int listIndex, int level,  ElementProperties props) {
		_doc = doc;
		LoggedDocumentModel context = doc.getContext();
		_listId = listIndex;
		// Whatever is stored at listIndex now is what undo puts back.
		_oldProps = context.getList(listIndex);
		// replace existing entry
		if (props.getInt(801, 0) == 0) {
			_changedLevel = level;
			// change single list level
			ListProperties newProps = new ListProperties();
			// Built on a copy, so the stored list is untouched until redo sets it.
			context.getList(listIndex).copyTo(newProps);
			LvlProperties lvlProps = new LvlProperties();

			// get current list level props
			Property p = newProps.getProperty(ListProperties.LIST_PROPERTY_IDS[level]);
			if (p != null) {
				((ContainerProperty)p).getProperties().copyTo(lvlProps);
			}
			// insert the changed properties:
			Property container = props.getProperty(804);
			if (container != null) {
				ElementProperties levelProps =
					((ContainerProperty)container).getProperties();
				// check if they specify it
				Property prop0 = levelProps.getProperty(902);
				// Only properties present in the change overwrite the level; absent ones keep
				// their current values.
				if (prop0 != null) {
					lvlProps.setProperty(902, prop0);
				}
				Property prop1 = levelProps.getProperty(908);
				if (prop1 != null) {
					lvlProps.setProperty(908, prop1);
				}
				Property prop2 = levelProps.getProperty(906);
				if (prop2 != null) {
					lvlProps.setProperty(906, prop2);
				}
				Property prop3 = levelProps.getProperty(907);
				if (prop3 != null) {
					// The %1 placeholder is renumbered to this level, e.g. level 2 turns "%1."
					// into "%3.".
					lvlProps.setProperty(907,
							new StringProperty((((StringProperty)prop3).getValue()).replace("%1","%" + (level+1))));
				}
			}
			// set the new level
			newProps.setProperty(ListProperties.LIST_PROPERTY_IDS[level], new LvlDefinitionProperty(lvlProps));
			// this is the property to use for the set
			_newProps = newProps;
		} else {
			// replace the whole list
			_changedLevel = -1;
			_newProps = props;
		}
	}

	/**
	 * Indicate to our document listeners that a change has occurred requiring
	 * a relayout.
	 */
	private void refreshListParagraphs() {
		LoggedDocumentModel context = _doc.getContext();
		int docTextLength = _doc.getSize();
		// inform our document listeners
		int paraStart = 0;
		ParagraphPropertiesResolver paraProps = new ParagraphPropertiesResolver();
		while (paraStart < docTextLength) {
			// find the current paragraph index
			int paraEnd = _doc._paragraphsTree.nextIndex(paraStart) + 1;
			// resolve this paragraph to check its list
			paraProps.bind(context, _doc, paraStart);
			int listId = paraProps.getNumberingId();
			if (listId == _listId) {
				// Only paragraphs of this list at the changed level, or at any level when -1, are
				// notified.
				if ((_changedLevel == -1)||(_changedLevel == paraProps.getLevel())) {
					_doc.notifyInserted(paraStart, paraEnd - paraStart);
				}
			}
			paraStart = paraEnd;
		}
	}

	@Override
	public final void revert() {
		_doc = null;
		_oldProps = null;
		_newProps = null;
	}

	@Override
	public final void undo() {
		// restore the old props
		_doc.getContext().setElement(_listId, _oldProps);
		// apply the properties throughout the document
		refreshListParagraphs();
	}

	@Override
	public final void redo() {
		_doc.getContext().setElement(_listId, _newProps);
		// apply the properties throughout the document
		refreshListParagraphs();
	}

}
