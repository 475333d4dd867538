package com.lanrobex.office.word.convert.doc;

/**
 * Forwards to the footnote text table (one note ends at each position), shifting every position down by offset; with offset 10,
 * input 12 reaches the list as 2.
 */
final class OffsetKindAdapter implements PieceCursor {

    public OffsetKindAdapter(final DocImporter importer, final int offset) {
        this.importer = importer;
        this.offset = offset;
    }

    @Override
    public final void reset() {
        importer.addEndnote();
    }

    @Override
    public final boolean isValid(final int input) {
        return importer.headerRefs.contains(input - offset);
    }

    @Override
    public final void setLevel(final int level) {
        importer.headerRefs.advanceTo(level - offset);
    }

    @Override
    public final void setIndex(final int index) {
        importer.headerRefs.seekTo(index - offset);
    }

    final DocImporter importer;

    int offset;
}
