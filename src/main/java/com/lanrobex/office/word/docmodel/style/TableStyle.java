package com.lanrobex.office.word.docmodel.style;

import com.lanrobex.office.word.docmodel.impl.PropertiesRemapper;

/**
 * Table style with a whole-table format plus optional conditional formats for first/last row and
 * column, odd/even banding and four cell slots. Only the whole-table format exists from
 * construction; the others stay null until set.
 */
public class TableStyle extends Style {

	/**
	 * Tolerates null so unset conditional formats can be passed straight through.
	 */
	private static void remapFormat(TableStyle$TableFormat f,
			PropertiesRemapper remapper) {
		if (f != null)
			f.remapProperties(remapper);
	}

	/**
	 * Index must be 0 to 3. Anything else throws AssertionError whether or not assertions are
	 * enabled.
	 */
	public final TableStyle$TableFormat getCellFormat(int index) {
		if ((index < 0) || (index >= 4))
			throw new AssertionError();
		return this._cellFormat[index];
	}

	public final TableStyle$TableFormat getOddColumnFormat() {
		// Slot 0 of each banding array is the odd band, slot 1 the even band.
		return this._columnBandingFormat[0];
	}

	public final TableStyle$TableFormat getOddRowFormat() {
		return this._rowBandingFormat[0];
	}

	public final TableStyle$TableFormat getFirstColumnFormat() {
		return this._firstColumnFormat;
	}

	public final TableStyle$TableFormat getFirstRowFormat() {
		return this._firstRowFormat;
	}

	public final TableStyle$TableFormat getLastColumnFormat() {
		return this._lastColumnFormat;
	}

	public final TableStyle$TableFormat getLastRowFormat() {
		return this._lastRowFormat;
	}

	public final TableStyle$TableFormat getEvenColumnFormat() {
		return this._columnBandingFormat[1];
	}

	public final TableStyle$TableFormat getEvenRowFormat() {
		return this._rowBandingFormat[1];
	}

	@Override
	public final int getStyleType() {
		// Fixed type code for every table style; final, so subclasses such as NormalTable keep it.
		return 2;
	}

	public final TableStyle$TableFormat getWholeTableCondFormat() {
		return this._wholeTableCondFormat;
	}

	public final TableStyle$TableFormat getWholeTableFormat() {
		return this._wholeTableFormat;
	}

	@Override
	public final void remapProperties(PropertiesRemapper remapper) {
		// Base style properties first, then each nested format, skipping any that are null.
		super.remapProperties(remapper);
		remapFormat(this._wholeTableFormat, remapper);
		remapFormat(this._wholeTableCondFormat, remapper);
		remapFormat(this._firstRowFormat, remapper);
		remapFormat(this._lastRowFormat, remapper);
		remapFormat(this._firstColumnFormat, remapper);
		remapFormat(this._lastColumnFormat, remapper);
		for (TableStyle$TableFormat format : this._rowBandingFormat)
			remapFormat(format, remapper);
	}

	public final void setCellFormat(int index,
			TableStyle$TableFormat format) {
		if ((index < 0) || (index >= 4))
			throw new AssertionError();
		this._cellFormat[index] = format;
	}

	public final void setOddColumnFormat(TableStyle$TableFormat format) {
		this._columnBandingFormat[0] = format;
	}

	public final void setOddRowFormat(TableStyle$TableFormat format) {
		this._rowBandingFormat[0] = format;
	}

	public final void setFirstColumnFormat(TableStyle$TableFormat format) {
		this._firstColumnFormat = format;
	}

	public final void setFirstRowFormat(TableStyle$TableFormat format) {
		this._firstRowFormat = format;
	}

	public final void setLastColumnFormat(TableStyle$TableFormat format) {
		this._lastColumnFormat = format;
	}

	public final void setLastRowFormat(TableStyle$TableFormat format) {
		this._lastRowFormat = format;
	}

	public final void setEvenColumnFormat(TableStyle$TableFormat format) {
		this._columnBandingFormat[1] = format;
	}

	public final void setEvenRowFormat(TableStyle$TableFormat format) {
		this._rowBandingFormat[1] = format;
	}

	public final void setWholeTableCondFormat(TableStyle$TableFormat format) {
		this._wholeTableCondFormat = format;
	}

	public final void setWholeTableFormat(TableStyle$TableFormat format) {
		this._wholeTableFormat = format;
	}

	/**
	 * Stored as given, with no range check here.
	 */
	public final void setNumberOfColumnsInBand(int count) {
		this._numberOfColumnsInBand = count;
	}

	public final void setNumberOfRowsInBand(int count) {
		this._numberOfRowsInBand = count;
	}

	private static final long serialVersionUID = 628930541638040008L;
	private TableStyle$TableFormat _firstRowFormat;
	private TableStyle$TableFormat _lastRowFormat;
	private TableStyle$TableFormat _firstColumnFormat;
	private TableStyle$TableFormat _lastColumnFormat;
	private TableStyle$TableFormat _wholeTableCondFormat;
	private TableStyle$TableFormat[] _rowBandingFormat = new TableStyle$TableFormat[2];
	private TableStyle$TableFormat[] _columnBandingFormat = new TableStyle$TableFormat[2];
	private TableStyle$TableFormat _wholeTableFormat = new TableStyle$TableFormat();
	private TableStyle$TableFormat[] _cellFormat = new TableStyle$TableFormat[4];
	private int _numberOfRowsInBand;
	private int _numberOfColumnsInBand;
}
