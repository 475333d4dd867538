/*
 * Default table style "Normal Table", created by StyleResolver when the model has no default table
 * style.
 */
package com.lanrobex.office.word.docmodel.style.internal;

import com.lanrobex.office.word.docmodel.properties.BooleanProperty;
import com.lanrobex.office.word.docmodel.properties.TableProperties;
import com.lanrobex.office.word.docmodel.properties.WidthProperty;
import com.lanrobex.office.word.docmodel.style.TableStyle;
import com.lanrobex.office.word.docmodel.style.TableStyle.TableFormat;

public class NormalTable extends TableStyle {

	private static final long serialVersionUID = 1L;

	public NormalTable() {
		setName("Normal Table");
		setDefault(true);
		setUnhideWhenUsed(true);
		setPriority(99);
		setProperty(1207,
				BooleanProperty.TRUE);
		// A fresh whole-table format replaces the empty one that TableStyle creates. It carries
		// only table-level properties, and every other format slot stays null.
		TableStyle.TableFormat f = new TableStyle.TableFormat();
		TableProperties tp = new TableProperties();
		// All five width properties share a first argument of 2. Properties 1005 and 1006 get 108,
		// and the other three get 0.
		tp.setProperty(
				1002,new WidthProperty(2, 0));
		tp.setProperty(1003,new WidthProperty(2, 0));
		tp.setProperty(
				1005,new WidthProperty(2, 108));
		tp.setProperty(
				1004, new WidthProperty(2, 0));
		tp.setProperty(
				1006, new WidthProperty(2, 108));

		f.setTableProperties(tp);
		setWholeTableFormat(f);
	}
}
