package com.lanrobex.office.word.loader;

import android.content.Context;

import com.lanrobex.office.clipboard.ClipboardHelper;
import com.lanrobex.office.word.docmodel.impl.LoggedDocumentModel;

import java.io.IOException;

/**
 * Loads the model from the temp file held by ClipboardHelper; returns null when loading ends in
 * state 2.
 */
public final class WordDocumentLoader extends ClipboardHelper {
	public final LoggedDocumentModel loadDocument() {
		LoggedDocumentModel model = new LoggedDocumentModel(this.tempFile, true, true);
		if(model.getState() == 2) {
			try {
				// Even if close fails the error is only printed, and the caller still receives
				// null.
				model.close(0);
			} catch (IOException e) {
				e.printStackTrace();
			}

			model = null;
		} else {
			model.setState(1);
		}

		return model;
	}

	/**
	 * A new model with an empty text in the clipboard's temp directory, for copyRange to fill;
	 * close(1) then stores it for loadDocument.
	 */
	public final LoggedDocumentModel createDocument() {
		return new LoggedDocumentModel(this.tempFile, true);
	}

	public WordDocumentLoader(Context context) {
		super(context, "word");
	}
}
