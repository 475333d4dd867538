/*
 * Receives edited element properties from a dialog and hands them to the word view's
 * viewImpl.applyProperties.
 */
package com.lanrobex.office.word;

import com.lanrobex.office.word.dialog.PropertiesCallback;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;

public final class PropertiesApplier implements PropertiesCallback {
	final WordEditor editor;

	public PropertiesApplier(final WordEditor editor) {
		super();
		this.editor = editor;
	}

	@Override
	public final void apply(final ElementProperties newProps) {
		this.editor.getWordView().viewImpl.applyProperties(newProps);
	}
}
