package com.lanrobex.office.word.convert.doc;

/**
 * Forwards to the importer's revision iterator, shifting every position down by offset; with
 * offset 10, input 12 reaches the iterator as 2.
 */
final class OffsetTableAdapter implements PieceCursor {

    public OffsetTableAdapter(final DocImporter importer, final int offset) {
        this.importer = importer;
        this.offset = offset;
    }

    @Override
    public final void reset() {
        importer.resetRevisions();
    }

    @Override
    public final boolean isValid(final int input) {
        return importer.revisionIterator.isValid(input - offset);
    }

    @Override
    public final void setLevel(final int level) {
        importer.revisionIterator.setLevel(level - offset);
    }

    @Override
    public final void setIndex(final int index) {
        importer.revisionIterator.setIndex(index - offset);
    }

    final DocImporter importer;

    int offset;
}
