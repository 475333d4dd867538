package com.lanrobex.office.word.convert.doc;

/**
 * Walks the main story's section table. Unlike the offset adapters, level and index reach the
 * table unshifted, and reset applies the section that ends there.
 */
final class DirectTableAdapter implements PieceCursor {

	DirectTableAdapter(final DocImporter importer) {
		this.importer = importer;
	}

	@Override
	public final void reset() {
		DocImporter.applyCurrentSection(importer);
	}

	// The argument is ignored; the importer's current character position is checked instead
	@Override
	public final boolean isValid(int aDummy) {
		return importer.paragraphTable.contains(importer.textReader.currentPosition);
	}

	@Override
	public final void setLevel(final int level) {
		importer.paragraphTable.advanceTo(level);
	}

	@Override
	public final void setIndex(final int index) {
		importer.paragraphTable.seekTo(index);
	}

	final DocImporter importer;
}
