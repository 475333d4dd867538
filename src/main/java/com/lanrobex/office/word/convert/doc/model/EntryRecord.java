/*
 * Holds one 12-byte entry of type, position, length and extra; the stream constructor reads them
 * in that order, which EntryTable.writeEntry mirrors.
 */
package com.lanrobex.office.word.convert.doc.model;

import com.lanrobex.office.word.convert.doc.DocumentStream;

/**
 * Records read and written to an EntryTable.
 */
public final class EntryRecord {
  int position;
  short type;
  short length;
  int extra;

  /**
   * New entries get type 11, length 5 and extra -1.
   */
  public EntryRecord(int pStartCp) {
    position = pStartCp;
    type = (short) 11;
    length = 5;
    extra = -1;
  }

  public EntryRecord(DocumentStream pStream) {
    type = pStream.readShort();
    position = pStream.readInt();
    length = pStream.readShort();
    extra = pStream.readInt();
  }

  public final int getPosition() {
    return position;
  }
}
