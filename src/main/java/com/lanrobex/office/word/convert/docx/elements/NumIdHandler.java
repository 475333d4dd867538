/*
 * Listener for a numId child's integer value. It unboxes the value and stores it in the numId
 * field of the NumPrHandler it was built with, replacing any earlier value.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.attributes.IntegerAttribute;
import com.lanrobex.office.word.convert.docx.valuehandlers.TextListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;

final class NumIdHandler extends WeakHolder implements TextListener
{
	public NumIdHandler(NumPrHandler owner)
	{
		super(owner);
	}

	@Override
	public final void acceptText(IntegerAttribute data)
	{
		((NumPrHandler) targetRef.get()).numId = ((Integer) data.getValue()).intValue();
	}
}
