/*
 * Describes a table style as a set of conditional formats: one for the whole table, one
 * conditional whole-table format, first and last rows and columns, odd and even row and column
 * bands, and four cell slots. Each TableFormat bundles span, paragraph, table, row and cell
 * properties. remap first lets the base Style remap its own properties. It then forwards the
 * remapper to every format slot that is set and skips empty ones, so properties in any conditional
 * format are remapped together with the style.
 */
package com.lanrobex.office.word.docmodel.style;

import com.lanrobex.office.word.docmodel.impl.PropertiesRemapper;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import java.io.Serializable;

public class TableStyle extends Style {

	/**
	 * Slots that were never assigned are null and are skipped here.
	 */
	private static void remapFormat(TableFormat f,
			PropertiesRemapper remapper) {
		if (f != null)
			f.remapProperties(remapper);
	}

	/**
	 * Valid indexes are 0 to 3, matching the four-element _cellFormat array. Anything else throws
	 * AssertionError before the array is touched.
	 */
	public final TableFormat getCellFormat(int index) {
		if ((index < 0) || (index >= 4))
			throw new AssertionError();
		return this._cellFormat[index];
	}

	/**
	 * The banding arrays keep the odd format at index 0 and the even format at index 1. The
	 * setters below use the same layout.
	 */
	public final TableFormat getOddColumnFormat() {
		return this._columnBandingFormat[0];
	}

	public final TableFormat getOddRowFormat() {
		return this._rowBandingFormat[0];
	}

	public final TableFormat getFirstColumnFormat() {
		return this._firstColumnFormat;
	}

	public final TableFormat getFirstRowFormat() {
		return this._firstRowFormat;
	}

	public final TableFormat getLastColumnFormat() {
		return this._lastColumnFormat;
	}

	public final TableFormat getLastRowFormat() {
		return this._lastRowFormat;
	}

	public final TableFormat getEvenColumnFormat() {
		return this._columnBandingFormat[1];
	}

	public final TableFormat getEvenRowFormat() {
		return this._rowBandingFormat[1];
	}

	@Override
	public final int getStyleType() {
		return 2;
	}

	public final TableFormat getWholeTableCondFormat() {
		return this._wholeTableCondFormat;
	}

	public final TableFormat getWholeTableFormat() {
		return this._wholeTableFormat;
	}

	/**
	 * Calls super first, so the style's own properties are remapped before its per-region formats.
	 * Each array is walked slot by slot because unset slots are null.
	 */
	@Override
	public final void remap(PropertiesRemapper remapper) {
		super.remap(remapper);
		remapFormat(this._wholeTableFormat, remapper);
		remapFormat(this._wholeTableCondFormat, remapper);
		remapFormat(this._firstRowFormat, remapper);
		remapFormat(this._lastRowFormat, remapper);
		remapFormat(this._firstColumnFormat, remapper);
		remapFormat(this._lastColumnFormat, remapper);
		for (TableFormat format : this._rowBandingFormat)
			remapFormat(format, remapper);
		for (TableFormat format : this._columnBandingFormat)
			remapFormat(format, remapper);
		for (TableFormat format : this._cellFormat)
			remapFormat(format, remapper);
	}

	/**
	 * Uses the same 0 to 3 bound as getCellFormat. A null format is accepted and later ignored by
	 * remap.
	 */
	public final void setCellFormat(int index,
			TableFormat format) {
		if ((index < 0) || (index >= 4))
			throw new AssertionError();
		this._cellFormat[index] = format;
	}

	public final void setOddColumnFormat(TableFormat format) {
		this._columnBandingFormat[0] = format;
	}

	public final void setOddRowFormat(TableFormat format) {
		this._rowBandingFormat[0] = format;
	}

	public final void setFirstColumnFormat(TableFormat format) {
		this._firstColumnFormat = format;
	}

	public final void setFirstRowFormat(TableFormat format) {
		this._firstRowFormat = format;
	}

	public final void setLastColumnFormat(TableFormat format) {
		this._lastColumnFormat = format;
	}

	public final void setLastRowFormat(TableFormat format) {
		this._lastRowFormat = format;
	}

	public final void setEvenColumnFormat(TableFormat format) {
		this._columnBandingFormat[1] = format;
	}

	public final void setEvenRowFormat(TableFormat format) {
		this._rowBandingFormat[1] = format;
	}

	public final void setWholeTableCondFormat(TableFormat format) {
		this._wholeTableCondFormat = format;
	}

	public final void setWholeTableFormat(TableFormat format) {
		this._wholeTableFormat = format;
	}

	/**
	 * Band sizes are stored exactly as given, with no range check.
	 */
	public final void setNumberOfColumnsInBand(int count) {
		this._numberOfColumnsInBand = count;
	}

	public final void setNumberOfRowsInBand(int count) {
		this._numberOfRowsInBand = count;
	}

	private static final long serialVersionUID = 628930541638040008L;
	private TableFormat _firstRowFormat;
	private TableFormat _lastRowFormat;
	private TableFormat _firstColumnFormat;
	private TableFormat _lastColumnFormat;
	private TableFormat _wholeTableCondFormat;
	/**
	 * Index 0 holds the odd band and index 1 the even band; both start null.
	 */
	private TableFormat[] _rowBandingFormat = new TableFormat[2];
	private TableFormat[] _columnBandingFormat = new TableFormat[2];
	/**
	 * This is the only format created up front, so getWholeTableFormat is non-null unless a caller
	 * replaces it with null.
	 */
	private TableFormat _wholeTableFormat = new TableFormat();
	/**
	 * Holds the four cell-specific formats addressed through getCellFormat and setCellFormat; each
	 * starts null.
	 */
	private TableFormat[] _cellFormat = new TableFormat[4];
	private int _numberOfRowsInBand;
	private int _numberOfColumnsInBand;

	/**
	 * Holds five property sets, one per element kind, and each stays null until its setter is
	 * called.
	 */
	public static class TableFormat implements Serializable {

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
		 * Hands each of the five property sets to the remapper in turn, including any that are
		 * still null.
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
}
