package com.lanrobex.office.word.convert.doc;

/**
 * Forwards to the endnote text table (one note ends at each position), shifting every position down by offset; with
 * offset 10, input 12 reaches it as 2.
 */
final class OffsetEntryAdapter implements PieceCursor {

    public OffsetEntryAdapter(final DocImporter importer, final int offset) {
        this.importer = importer;
        this.offset = offset;
    }

    @Override
    public final void reset() {
        importer.addFootnote();
    }

    @Override
    public final boolean isValid(final int input) {
        return importer.annotationRefs.contains(input - offset);
    }

    @Override
    public final void setLevel(final int level) {
        importer.annotationRefs.advanceTo(level - offset);
    }

    @Override
    public final void setIndex(final int index) {
        importer.annotationRefs.seekTo(index - offset);
    }

    final DocImporter importer;

    int offset;
}
