/*
 * Callback that receives a parsed conditional table format together with its type attribute.
 */
package com.lanrobex.office.word.convert.docx.styles;

import com.lanrobex.office.word.docmodel.style.TableStyle.TableFormat;

public interface TableStyleListener {
	void accept(TableFormat tableFormat, String styleType);
}
