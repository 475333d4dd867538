package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.word.docmodel.properties.TabsProperty;

/**
 * Receives the tab stops of a tabs element when it ends.
 */
public interface TabsListener {
	void setTabs(TabsProperty tabs);
}
