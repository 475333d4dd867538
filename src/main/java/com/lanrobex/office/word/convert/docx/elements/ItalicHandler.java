/*
 * Copies the boolean value of the rPr child i into slot 104 of the parser's spanProperties as a
 * BooleanProperty.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.attributes.BooleanAttribute;
import com.lanrobex.office.word.convert.docx.valuehandlers.BuilderListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;
import com.lanrobex.office.word.docmodel.properties.BooleanProperty;

final class ItalicHandler extends WeakHolder implements BuilderListener {
	public ItalicHandler(RunPropertiesParser target) {
		super(target);
	}

	/**
	 * A false value is stored too, so the revision pass in onElementEnd finds slot 104 set and
	 * writes no default over it.
	 */
	@Override
	public void acceptBuilder(BooleanAttribute attribute) {
		((RunPropertiesParser) targetRef.get()).spanProperties.setProperty(104,
				BooleanProperty.valueOf(((Boolean) attribute.getValue()).booleanValue()));
	}

}
