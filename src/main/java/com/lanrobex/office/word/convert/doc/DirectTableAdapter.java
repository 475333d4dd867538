package com.lanrobex.office.word.convert.doc;

/**
 * Unlike the offset adapters, level and index reach the image counter unshifted, and reset commits
 * images.
 */
final class DirectTableAdapter implements PieceCursor {

	DirectTableAdapter(final DocImporter importer) {
		this.importer = importer;
	}

	@Override
	public final void reset() {
		importer.commitImages();
	}

	// The argument is ignored; the importer's current file offset is checked instead
	@Override
	public final boolean isValid(int aDummy) {
		return importer.imageCounter.isValid(importer.fileModel.offset);
	}

	@Override
	public final void setLevel(final int level) {
		importer.imageCounter.setLevel(level);
	}

	@Override
	public final void setIndex(final int index) {
		importer.imageCounter.setIndex(index);
	}

	final DocImporter importer;
}
