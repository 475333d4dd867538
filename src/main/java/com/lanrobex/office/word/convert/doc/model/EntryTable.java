/*
 * Keeps EntryRecords as fixed 12-byte items and supplies the read and write hooks that
 * PropertyBase calls for each one. RecordBlock.flushTo appends positions and entries. setIndex
 * overwrites the last position, which the constructor seeds with 0.
 */
package com.lanrobex.office.word.convert.doc.model;

import com.lanrobex.compound.StreamWriter;
import com.lanrobex.office.word.convert.doc.DocumentStream;
import com.lanrobex.office.word.convert.doc.EOFStreamException;

/**
 * A collection of records that uses a fixed record size.
 */
public final class EntryTable extends
    PropertyBase {

  public EntryTable() {
    positions.add(0);
  }

  @Override
  protected final Object read(DocumentStream pStream) {
    return readEntry(pStream);
  }

  public EntryTable(DocumentStream pStream,
      int pSize) throws EOFStreamException {
    super(pStream, pSize);
  }

  @Override
  protected final int write(StreamWriter pWriter, Object value) {
    return writeEntry(pWriter, (EntryRecord) value);
  }

  public final void setIndex(int index) {
    positions.set(positions.size() - 1, index);
  }

  private synchronized EntryRecord readEntry(DocumentStream pStream) {
    return new EntryRecord(pStream);
  }

  private synchronized int writeEntry(StreamWriter pWriter,
      EntryRecord entry) {
    // Field order matches the EntryRecord stream constructor; 2 + 4 + 2 + 4 bytes give the 12
    // returned here and by getSize.
    pWriter.writeShort(entry.type);
    pWriter.writeInt(entry.position);
    pWriter.writeShort(entry.length);
    pWriter.writeInt(entry.extra);
    return 12;
  }

  @Override
  public final int getSize() {
    return 12;
  }
}
