/*
 * Converts the val string of a section type element into a break-type int. It stores the result as
 * section property 300 on the SectionPropertiesHandler it holds weakly.
 */
package com.lanrobex.office.word.convert.docx.runproperties;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.attributes.StringAttribute;
import com.lanrobex.office.word.convert.docx.valuehandlers.ValueListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;
import com.lanrobex.office.word.docmodel.properties.IntProperty;

/**
 * This is used by "<w:type .../>"
 * used inside "<w:sectPr> ... </w:sectPr>"
 */
final class SectionTypeHandler extends WeakHolder implements ValueListener {
	public SectionTypeHandler(SectionPropertiesHandler context) {
		super(context);
	}

	@Override
	public final void acceptValue(StringAttribute attribute) throws OOXMLException {
		// A set flag on the attribute is rejected with OOXMLException before any value is read.
		if (attribute.getFlag()) {
			throw new OOXMLException();
		}
		final String value = attribute.getValue();
		// Unmatched values, such as "nextPage", keep 0. The others map continuous to 2, evenPage
		// to 3, nextColumn to 1 and oddPage to 4.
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
		((SectionPropertiesHandler) this.targetRef.get()).sectionProperties.setProperty(300, IntProperty.valueOf(breakType));
	}
}
