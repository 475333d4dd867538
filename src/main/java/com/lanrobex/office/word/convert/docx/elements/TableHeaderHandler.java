/*
 * Takes a parsed boolean attribute and stores it as a BooleanProperty under
 * TableRowProperties.repeatHeaderId in the props of the RowPropsHandler kept by WeakHolder.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.attributes.BooleanAttribute;
import com.lanrobex.office.word.convert.docx.valuehandlers.BuilderListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;
import com.lanrobex.office.word.docmodel.properties.BooleanProperty;
import com.lanrobex.office.word.docmodel.properties.TableRowProperties;

final class TableHeaderHandler extends WeakHolder implements BuilderListener {
	public TableHeaderHandler(RowPropsHandler target) {
		super(target);
	}

	@Override
	public final void acceptBuilder(BooleanAttribute attribute) {
		// Unboxing the attribute value means a null value throws before the row props are touched.
		boolean value = ((Boolean) attribute.getValue()).booleanValue();
		((RowPropsHandler) targetRef.get()).props.setProperty(
				TableRowProperties.repeatHeaderId, BooleanProperty.valueOf(value));
	}
}
