/*
 * Receives the values parsed from a cols element: the column list as a ColumnsProperty, plus the
 * separator flag, column count, equal-width flag and spacing.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.word.docmodel.properties.ColumnsProperty;

public abstract interface SectionColumnsSink {

	public abstract void setColumns(ColumnsProperty columnsProperty);

	public abstract void setColumnSeparator(boolean separator);

	public abstract void setColumnCount(int numberOfCols);

	public abstract void setEqualWidth(boolean equalWidth);

	public abstract void setColumnSpace(int space);
}
