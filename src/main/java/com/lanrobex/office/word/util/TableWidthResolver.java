/*
 * Turns table and cell width properties into absolute integers, resolving relative widths against
 * a container width; -1 means the width cannot be resolved.
 */
package com.lanrobex.office.word.util;

import com.lanrobex.office.word.docmodel.DocumentTree;
import com.lanrobex.office.word.docmodel.properties.ElementPropertiesType;
import com.lanrobex.office.word.docmodel.properties.WidthProperty;

/**
 * Resolves absolute width for {@link WidthProperty}.
 */
public final class TableWidthResolver {
	
	/**
	 * Type 0 gives 0, type 2 gives its value, and type 1 gives its value over 5000 of the
	 * container's width. For example, value 2500 in a container of type 2 with value 600 gives
	 * 600*2500/5000 = 300.
	 */
	public static int resolveWidth(final WidthProperty widthProperty,
			final WidthProperty containerWidth, final int ptInPx) {
		if (widthProperty == null) {
			return -1;
		}
		final int result = -1;
		switch (widthProperty.getType()) {
		case 0:
			return 0;
		case 1:
			if (containerWidth == null) {
				return result;
			}
			int base;
			switch (containerWidth.getType()) {
			case 0:
				base = 0;
				break;
			case 3:
				base = ptInPx;
				break;
			case 2:
				base = containerWidth.getValue();
				break;
			case 1:
				base = containerWidth.getValue() * ptInPx / 5000;
				break;
			default:
				return result;
			}
			if (base < 0) {
				return result;
			}
			return base * widthProperty.getValue() / 5000;
		case 2:
			return widthProperty.getValue();
		default:
			break;
		}
		return result;
	}
	
	/**
	 * Reads id 503 from the cell properties covering start..end of the tree.
	 */
	public static WidthProperty getCellWidth(final DocumentTree tree,
			final int start, final int end) {
		return (WidthProperty) tree.getProperty(start, end, ElementPropertiesType.cellProperties)
				.getProperty(503);
	}
}
