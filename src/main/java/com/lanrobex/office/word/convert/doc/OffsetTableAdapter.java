package com.lanrobex.office.word.convert.doc;

/**
 * Forwards to the comment text table (one comment ends at each position), shifting every position down by offset; with
 * offset 10, input 12 reaches the table as 2.
 */
final class OffsetTableAdapter implements PieceCursor {

    public OffsetTableAdapter(final DocImporter importer, final int offset) {
        this.importer = importer;
        this.offset = offset;
    }

    @Override
    public final void reset() {
        importer.addComment();
    }

    @Override
    public final boolean isValid(final int input) {
        return importer.noteRefs.contains(input - offset);
    }

    @Override
    public final void setLevel(final int level) {
        importer.noteRefs.advanceTo(level - offset);
    }

    @Override
    public final void setIndex(final int index) {
        importer.noteRefs.seekTo(index - offset);
    }

    final DocImporter importer;

    int offset;
}
