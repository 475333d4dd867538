package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.attributes.StringAttribute;
import com.lanrobex.office.word.convert.docx.valuehandlers.ValueListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;
import com.lanrobex.office.word.docmodel.properties.IntProperty;

/**
 * The section break type ("w:type" inside "w:sectPr") for SectionHandler, coded as in
 * runproperties.SectionTypeHandler.
 */
final class SectionTypeHandler extends WeakHolder implements ValueListener {
	public SectionTypeHandler(SectionHandler context) {
		super(context);
	}

	@Override
	public final void acceptValue(StringAttribute attribute) throws OOXMLException {
		// A bare flag carries no break type and is rejected.
		if (attribute.getFlag()) {
			throw new OOXMLException();
		}
		final String value = attribute.getValue();
		// Any other value, nextPage included, stays 0. For example, continuous gives 2 and oddPage
		// gives 4.
		int breakType = 0;
		if (value.compareTo("continuous") == 0) {
			breakType = 2;
		} else if (value.compareTo("evenPage") == 0) {
			breakType = 3;
		} else if (value.compareTo("nextColumn") == 0) {
			breakType = 1;
		} else if (value.compareTo("oddPage") == 0) {
			breakType = 4;
		}
		((SectionHandler) this.targetRef.get()).sectionProperties.setProperty(300, IntProperty.valueOf(breakType));
	}
}
