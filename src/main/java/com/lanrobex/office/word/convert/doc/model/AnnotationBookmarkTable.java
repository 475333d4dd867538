/*
 * Parses the table from the stream's current position, keeping only each entry's tag, in order, so
 * that getTag can return it by index. The table must start with the 0xFFFF extended marker, have
 * at most 16380 entries and carry 10 bytes of extra data per entry. Any other layout throws
 * AssertionError.
 */
package com.lanrobex.office.word.convert.doc.model;

import com.lanrobex.office.word.convert.doc.DocumentStream;
import com.lanrobex.office.word.convert.doc.IOLEDataStream;

/**
 * The annotation bookmark table (SttbfAtnBkmk): the tag of each comment's bookmark.
 */
public final class AnnotationBookmarkTable {
	int[]          tags;
	
    public AnnotationBookmarkTable(DocumentStream input){
		int count = input.readUnsignedShort();
    	if (count != 65535)
    		throw new AssertionError();
		if (count == 65535){
			count = input.readUnsignedShort();
			if (count > 16380)
				throw new AssertionError();
		}
		// The 10 extra bytes are the 2-byte 0x100, the 4-byte tag and the 4 skipped bytes that the
		// loop below reads.
		if (input.readUnsignedShort() != 10)
			throw new AssertionError();
		tags = new int[count];
		// Each entry is an empty string and its extra data: 0x100, a 4-byte tag and 4 skipped bytes.
		for (int i = 0; i < tags.length; i++) {
			if (input.readUnsignedShort() != 0)
				throw new AssertionError();
			if (input.readUnsignedShort() != 0x100)
				throw new AssertionError();
			tags[i] = input.readInt();
			// Skipping the last 4 extra bytes leaves the stream at the start of the next entry's
			// string length.
			input.seek(IOLEDataStream.SeekType.current, 4);
		}
    }
    
    /**
     * index must lie in [0, tags.length); any other value throws AssertionError.
     */
    public final int getTag(int index){
    	if (tags == null)
            throw new AssertionError();
		if (index < 0)
            throw new AssertionError();
        if (index >= tags.length)
            throw new AssertionError();
        if ((index >= 0) && (index < tags.length))
        	return tags[index];
        return -1;
    }
}
