/*
 * Packs records into the inherited data array, each behind a two-byte little-endian size, keeping
 * the total within 512 bytes and remembering each record's index and start offset. flushTo turns
 * those into EntryTable positions and entries shifted by a base offset, and clear empties the
 * block for reuse. appendRecord throws unless fits accepts the size.
 */
package com.lanrobex.office.word.convert.doc.model;

import com.lanrobex.buffer.ByteArrayWriter;
import com.lanrobex.list.IntArrayList;
import com.lanrobex.office.util.LittleEndianUtil;

/**
 * A sector that can hold records.
 */
public final class RecordBlock extends
    SectorBlock {
  int usedBytes;

  IntArrayList indexes = new IntArrayList();
  IntArrayList offsets = new IntArrayList();

  public final void appendRecord(int index,
      ByteArrayWriter record) {
    if (!fits(record.getSize())) {
      throw new AssertionError();
    }

    int offset = usedBytes;
    LittleEndianUtil.writeShort(data,
        usedBytes, (short) record.getSize());
    usedBytes += 2;
    System.arraycopy(record.getBuffer(), 0, data,
        usedBytes, record.getSize());
    usedBytes += record.getSize();

    offsets.add(offset);
    indexes.add(index);
  }

  public final boolean fits(int pSize) {
    // Two bytes go to the size prefix, so with 500 bytes used a 10-byte record just fits and an
    // 11-byte one does not.
    return (usedBytes + pSize + 2) <= 512;
  }

  public final boolean isEmpty() {
    return usedBytes == 0;
  }

  @Override
  public final void clear() {
    super.clear();

    offsets.reset();
    indexes.reset();
    usedBytes = 0;
  }

  public final void flushTo(EntryTable et, int offset) {
    if (indexes.size() != offsets.size()) {
      throw new AssertionError();
    }

    for (int i = 0; i < offsets.size(); i++) {
      int index = indexes.get(i);
      // Each stored offset points at a record's size prefix and is shifted by the given base.
      int off = offsets.get(i) + offset;
      et.positions.add(index);
      EntryRecord entry = new EntryRecord(off);
      et.entries.add(entry);
    }
  }
}
