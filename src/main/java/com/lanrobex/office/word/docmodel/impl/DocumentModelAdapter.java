/*
 * Adapts LoggedDocumentModel to the DocumentEditor interface that an importer fills. Fonts,
 * images, lists, styles and document settings are forwarded to the model. The editors for the main
 * text and each sub-document come from the model's documents. Import runs between startImport,
 * which builds the font key index, and endImport, which writes the first snapshot of the imported
 * content and ends this adapter's use.
 */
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
	public final void startImport() {
		model.fonts.buildKeyIndex();
	}

	@Override
	public final int addFont(ElementProperties elementProperties) {
		return model.getFontIndex(elementProperties);
	}

	@Override
	public final int insertImage(IImageSource mediaSource) {
		return model.addImageSource(mediaSource);
	}

	@Override
	public final int insertList(ListProperties listProperties) {
		// Appends directly, with no undo command or log record, unlike the model's addList; the
		// returned index is the new last position.
		model.elementProperties.add(listProperties);
		return model.elementProperties.size() - 1;
	}

	@Override
	public final int addStyle(Style style) {
		return model.getStyles().addStyle(style);
	}

	@Override
	public final ElementCounter getCommentEditor() {
		// getComments always returns an IndexedTextDocument, so the cast holds.
		return ((IndexedTextDocument) model.getComments()).getSubDocumentView();
	}

	@Override
	public final ElementCounter getEndnoteEditor() {
		// The model creates each sub-document on first access, so asking for its editor is enough
		// to add it to the document.
		return ((IndexedTextDocument) model.getEndnotes())
				.getSubDocumentView();
	}

	@Override
	public final int getFontIndex(String name) {
		return model.getFontIndex(name);
	}

	@Override
	public final ElementCounter getFooterEditor() {
		return ((IndexedTextDocument) model.getFooters())
				.getSubDocumentView();
	}

	@Override
	public final ElementCounter getFootnoteEditor() {
		return ((IndexedTextDocument) model.getFootnotes())
				.getSubDocumentView();
	}

	@Override
	public final ElementCounter getHeaderEditor() {
		return ((IndexedTextDocument) model.getHeaders())
				.getSubDocumentView();
	}

	@Override
	public final ElementEditor getMainEditor() {
		return ((TextDocument) model.mainDocument).getDocumentAdapter();
	}

	@Override
	public final int findStyleId(String styleId) {
		return StyleResolver.getStyleIndex(styleId, model);
	}

	@Override
	public final void setDefaultParagraphProperties(ElementProperties updateProperties) {
		model.getStyles().setDefaultParagraphProperties(updateProperties);
	}

	@Override
	public final void setDefaultSpanProperties(ElementProperties clearList) {
		model.getStyles().setDefaultSpanProperties(clearList);
	}

	@Override
	public final void setDocumentProperties(ElementProperties docProperties) {
		model.setDocumentProperties(docProperties);
	}

	@Override
	public final void setTitle(String documentTitle) {
		// Unlike the model's setDocumentName, this neither marks the document modified nor writes
		// the state file.
		model.setNameSilently(documentTitle);
	}

	@Override
	public final void setPassword(String password) {
		// Stored on the model and serialized with the next snapshot.
		model.password = password;
	}

	@Override
	public final void endImport() {
		// Order matters: defaults are set up before writeSnapshot serializes them, and that
		// snapshot becomes the log later edits are appended to.
		try {
			model.resetDocument();
			model.writeSnapshot();
			model.setState(1);
			// The view is cleared on success and on failure, so the model's getView builds a new
			// adapter next time; a failed snapshot has already set state 2 before rethrowing.
			model.view = null;
		} catch (IOException e) {
			model.view = null;
		}
	}
}
