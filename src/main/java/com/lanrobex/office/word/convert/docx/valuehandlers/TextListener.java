/*
 * Callback that receives an integer attribute parsed from an element's value.
 */
package com.lanrobex.office.word.convert.docx.valuehandlers;

import com.lanrobex.office.OOXML.attributes.IntegerAttribute;

public interface TextListener {

	void acceptText(IntegerAttribute attribute);

}
