package com.lanrobex.office.word.convert.doc;

/**
 * Forwards to the importer's comment list, shifting every position down by offset; with offset 10,
 * input 12 reaches the list as 2.
 */
final class OffsetKindAdapter implements PieceCursor {

    public OffsetKindAdapter(final DocImporter importer, final int offset) {
        this.importer = importer;
        this.offset = offset;
    }

    @Override
    public final void reset() {
        importer.resetComments();
    }

    @Override
    public final boolean isValid(final int input) {
        return importer.commentList.isValid(input - offset);
    }

    @Override
    public final void setLevel(final int level) {
        importer.commentList.setLevel(level - offset);
    }

    @Override
    public final void setIndex(final int index) {
        importer.commentList.setIndex(index - offset);
    }

    final DocImporter importer;

    int offset;
}
