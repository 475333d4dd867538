/*
 * ArrayProperty used for a columns list; matching and printing come unchanged from ArrayProperty.
 */
package com.lanrobex.office.word.docmodel.properties;

import java.util.ArrayList;

public class ColumnsProperty extends ArrayProperty {

	private static final long serialVersionUID = -7433801310146805961L;

	public ColumnsProperty(ArrayList list) {
		super(list);
	}
}
