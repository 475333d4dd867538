/*
 * Receives the font signature that FontSignatureHandler parses from a sig element.
 */
package com.lanrobex.office.word.convert.docx.fonts;

import com.lanrobex.office.word.docmodel.properties.FontSignatureProperty;

public interface FontSignatureListener {
	public void onSignature(FontSignatureProperty.FontSignature arg0);
}
