/*
 * Callback that receives a string attribute. It may throw OOXMLException to stop parsing.
 */
package com.lanrobex.office.word.convert.docx.valuehandlers;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.attributes.StringAttribute;

public interface ValueListener {
	void acceptValue(StringAttribute attribute) throws OOXMLException;
}
