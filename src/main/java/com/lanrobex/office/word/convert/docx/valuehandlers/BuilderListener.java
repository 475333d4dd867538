/*
 * Callback that receives a boolean attribute parsed from an element's value.
 */
package com.lanrobex.office.word.convert.docx.valuehandlers;

import com.lanrobex.office.OOXML.attributes.BooleanAttribute;

public interface BuilderListener {

	void acceptBuilder(BooleanAttribute attribute);

}
