/*
 * Width listener that writes the table indent width into the weakly held table target's
 * properties, whatever side name it is called with.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;
import com.lanrobex.office.word.docmodel.properties.WidthProperty;

/**
 * Stores the tblInd width under id 1002. The type argument is ignored.
 */
final class TableIndentHandler extends WeakHolder implements WidthListener {
	public TableIndentHandler(TablePropsBase target) {
		super(target);
	}

	@Override
	public final void applyWidth(WidthProperty width, String type) {
		((TablePropsBase) targetRef.get()).props.setProperty(
				1002, width);
	}
}
