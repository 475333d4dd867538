/*
 * Stores a fixed array of 2-byte values behind the header that ArrayRecord reads and writes. The
 * stream constructor reads getCount values after checking that they fit in pSize, while setValue
 * fills slots in call order as offsets grows.
 */
package com.lanrobex.office.word.convert.doc.model;

import com.lanrobex.compound.StreamWriter;
import com.lanrobex.office.word.convert.doc.DocumentStream;

/**
 * A fixed-size array of shorts.
 */
public final class ShortArrayRecord extends
    ArrayRecord {
  short[] values;

  public ShortArrayRecord(int pSize) {
    values = new short[pSize];
  }

  public ShortArrayRecord(DocumentStream pStream,
      int pSize) {
    super(pStream, pSize);

    int count = getCount();
    // For example pSize 10 allows at most 5 values; a negative count is rejected too.
    if (count < 0 || count > pSize / getSize()) {
      throw new IllegalArgumentException("Invalid array count: " + count);
    }
    values = new short[count];

    for (int i = 0; i < values.length; i++) {
      values[i] = pStream.readShort();
    }
  }

  @Override
  public final int getSize() {
    return 2;
  }

  @Override
  public final int write(StreamWriter pWriter) {
    int size = super.write(pWriter);

    for (int i = 0; i < values.length; i++) {
      pWriter.writeShort(values[i]);
    }

    return size + values.length * 2;
  }

  public final void setValue(int index, short value) {
    offsets.add(index);
    if (offsets.size() > values.length) {
      throw new AssertionError();
    }
    // The slot is chosen by the size of offsets, not by index, so values land in call order;
    // setCount adds to the same list and so moves the next slot.
    values[offsets.size() - 1] = value;
  }

  public final void setCount(int count) {
    offsets.add(count);
  }
}
