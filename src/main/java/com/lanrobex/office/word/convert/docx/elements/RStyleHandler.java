/*
 * Maps the rStyle value, a style name, to a style index through DocxReaderContext and stores that
 * index in slot 0 of the parser's spanProperties.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.attributes.StringAttribute;
import com.lanrobex.office.word.convert.docx.DocxReaderContext;
import com.lanrobex.office.word.convert.docx.valuehandlers.ValueListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;
import com.lanrobex.office.word.docmodel.properties.IntProperty;

final class RStyleHandler extends WeakHolder implements ValueListener {
	public RStyleHandler(RunPropertiesParser target) {
		super(target);
	}

	@Override
	public void acceptValue(StringAttribute attribute) throws OOXMLException {

		// A set flag on the attribute aborts with OOXMLException before anything is written.
		if (attribute.getFlag()) {
			throw new OOXMLException();
		} else {
			// Without a context the style slot is left unset.
			if (((RunPropertiesParser) targetRef.get()).styleContext != null) {
				// Lookup the style by name
				int newStyle = ((DocxReaderContext) ((RunPropertiesParser) targetRef.get()).styleContext.get())
						.getStyleIndexByName(attribute.getValue());
				// A name the context does not know falls back to the DefaultParagraphFont index.
				// If that name is also missing, -1 is stored as it is.
				if (newStyle == -1) {
					// Use default paragraph font instead
					newStyle = ((DocxReaderContext) ((RunPropertiesParser) targetRef.get()).styleContext.get())
							.getStyleIndexByName("DefaultParagraphFont");
				}

				((RunPropertiesParser) targetRef.get()).spanProperties.setProperty(0,
						IntProperty.valueOf(newStyle));
			}
		}


	}

}
