package com.lanrobex.office.word.docmodel.style;

import com.lanrobex.office.word.docmodel.impl.PropertiesRemapper;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;

import java.io.Serializable;

/**
 * Bundle of per-element property sets used by a table style or one of its conditional regions.
 * Every set may be null until assigned.
 */
public class TableStyle$TableFormat implements Serializable {

	public final ElementProperties getCellProperties() {
		return this._cellProps;
	}

	public final ElementProperties getParagraphProperties() {
		return this._paragraphProps;
	}

	public final ElementProperties getRowProperties() {
		return this._rowProps;
	}

	public final ElementProperties getSpanProperties() {
		return this._spanProps;
	}

	public final ElementProperties getTableProperties() {
		return this._tableProps;
	}

	/**
	 * Every slot goes to the remapper, null ones included, so the remapper has to accept null.
	 */
	public final void remapProperties(PropertiesRemapper remapper) {
		remapper.remapProperties(this._spanProps);
		remapper.remapProperties(this._paragraphProps);
		remapper.remapProperties(this._tableProps);
		remapper.remapProperties(this._rowProps);
		remapper.remapProperties(this._cellProps);
	}

	public final void setCellProperties(ElementProperties properties) {
		this._cellProps = properties;
	}

	public final void setParagraphProperties(
			ElementProperties properties) {
		this._paragraphProps = properties;
	}

	public final void setRowProperties(ElementProperties properties) {
		this._rowProps = properties;
	}

	public final void setSpanProperties(ElementProperties properties) {
		this._spanProps = properties;
	}

	public final void setTableProperties(ElementProperties properties) {
		this._tableProps = properties;
	}

	private static final long serialVersionUID = 5990343192254033054L;
	private ElementProperties _paragraphProps;
	private ElementProperties _tableProps;
	private ElementProperties _rowProps;
	private ElementProperties _cellProps;
	private ElementProperties _spanProps;
}
