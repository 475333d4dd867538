package com.lanrobex.office.word.convert.doc;

/**
 * Forwards to the importer's endnote structure, shifting every position down by offset; with
 * offset 10, input 12 reaches it as 2.
 */
final class OffsetEntryAdapter implements PieceCursor {

    public OffsetEntryAdapter(final DocImporter importer, final int offset) {
        this.importer = importer;
        this.offset = offset;
    }

    @Override
    public final void reset() {
        importer.resetEndnotes();
    }

    @Override
    public final boolean isValid(final int input) {
        return importer.endnoteStructure.isValid(input - offset);
    }

    @Override
    public final void setLevel(final int level) {
        importer.endnoteStructure.setLevel(level - offset);
    }

    @Override
    public final void setIndex(final int index) {
        importer.endnoteStructure.setIndex(index - offset);
    }

    final DocImporter importer;

    int offset;
}
