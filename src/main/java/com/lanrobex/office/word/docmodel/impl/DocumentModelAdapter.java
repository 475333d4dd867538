package com.lanrobex.office.word.docmodel.impl;

import com.lanrobex.office.word.docmodel.DocumentEditor;
import com.lanrobex.office.word.docmodel.ElementCounter;
import com.lanrobex.office.word.docmodel.ElementEditor;
import com.lanrobex.office.word.docmodel.IImageSource;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.ListProperties;
import com.lanrobex.office.word.docmodel.style.Style;
import com.lanrobex.office.word.docmodel.style.StyleResolver;

import java.io.IOException;

public final class DocumentModelAdapter implements DocumentEditor {

	private LoggedDocumentModel model;

	DocumentModelAdapter(LoggedDocumentModel model) {
		this.model = model;
	}

	@Override
	public final void reset() {
		model.fonts.buildKeyIndex();
	}

	@Override
	public final int insertElement(ElementProperties elementProperties) {
		return model.getPropertyIndex(elementProperties);
	}

	@Override
	public final int insertImage(IImageSource mediaSource) {
		return model.addImageSource(mediaSource);
	}

	@Override
	public final int insertList(ListProperties listProperties) {
		// Appended directly, with no undo command or log record, unlike getElementIndex.
		model.elementProperties.add(listProperties);
		return model.elementProperties.size() - 1;
	}

	@Override
	public final int insertStyle(Style style) {
		return model.getStyles().addStyle(style);
	}

	@Override
	public final ElementCounter getBodyRange() {
		// getFields always returns an IndexedTextDocument, so the cast holds.
		return ((IndexedTextDocument) model.getFields()).getSubDocumentView();
	}

	@Override
	public final ElementCounter getHeaderRange() {
		return ((IndexedTextDocument) model.getBookmarks())
				.getSubDocumentView();
	}

	@Override
	public final int insertText(String name) {
		return model.getStyleIndex(name);
	}

	@Override
	public final ElementCounter getFooterRange() {
		return ((IndexedTextDocument) model.getComments())
				.getSubDocumentView();
	}

	@Override
	public final ElementCounter getFootnoteRange() {
		return ((IndexedTextDocument) model.getFootnotes())
				.getSubDocumentView();
	}

	@Override
	public final ElementCounter getEndnoteRange() {
		return ((IndexedTextDocument) model.getHyperlinks())
				.getSubDocumentView();
	}

	@Override
	public final ElementEditor getFieldRange() {
		return ((TextDocument) model.mainDocument).getDocumentAdapter();
	}

	@Override
	public final int findStyleId(String styleId) {
		return StyleResolver.getStyleIndex(styleId, model);
	}

	@Override
	public final void updateElement(ElementProperties updateProperties) {
		model.getStyles().setBaseProperties(updateProperties);
	}

	@Override
	public final void updateList(ElementProperties clearList) {
		model.getStyles().setListProperties(clearList);
	}

	@Override
	public final void removeElement(ElementProperties docProperties) {
		// Logged as a document properties record.
		model.setDocumentProperties(docProperties);
	}

	@Override
	public final void removeStyle(String documentTitle) {
		// Sets the title without marking the document modified or writing the state file.
		model.setNameSilently(documentTitle);
	}

	@Override
	public final void flush() {
		// Ends an import: sets up fonts and styles, writes the first snapshot, marks state 1 and
		// drops the cached view, so getView builds a new one. On failure, writeSnapshot has
		// already set state 2.
		try {
			model.resetDocument();
			model.writeSnapshot();
			model.setState(1);
			model.view = null;
		} catch (IOException e) {
			model.view = null;
		}
	}
}
