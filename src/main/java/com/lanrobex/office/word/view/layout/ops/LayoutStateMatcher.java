/*
 * Serves the backward walk in LayoutCacheUpdater: visit returns 0 and keeps the box's numbers in
 * savedLayout when its list-item info maps to expectedId, and returns 1 otherwise.
 */
package com.lanrobex.office.word.view.layout.ops;

import com.lanrobex.office.word.docmodel.DocumentModel;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.word.view.box.BoxVisitor;
import com.lanrobex.office.word.view.box.BreakInfo;
import com.lanrobex.office.word.view.box.TextBox;

final class LayoutStateMatcher implements BoxVisitor
{
	int expectedId;
	int[] savedLayout;
	DocumentModel document;

	@Override
	public final int visit(TextBox box)
	{
		BreakInfo listItemInfo = box.getListItemInfo();
		if (listItemInfo != null)
		{
			IntProperty prop = (IntProperty) this.document.getList(listItemInfo.count).getProperty(800);
			// When the list has integer property 800, its value is the id compared; otherwise the
			// stored count is.
			int id = prop == null ? listItemInfo.count : prop.getValue();
			if (this.expectedId == id)
			{
				this.savedLayout = listItemInfo.offsets;
				return 0;
			}
		}
		return 1;
	}
}
