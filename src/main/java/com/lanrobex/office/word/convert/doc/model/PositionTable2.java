package com.lanrobex.office.word.convert.doc.model;

import com.lanrobex.office.word.convert.doc.DocumentStream;
import com.lanrobex.office.word.convert.doc.IOLEDataStream;

public final class PositionTable2 {
	int[]          positions;
	
    public PositionTable2(DocumentStream input){
		int count = input.readUnsignedShort();
    	if (count != 65535)
    		throw new AssertionError();
		if (count == 65535){
			count = input.readUnsignedShort();
			if (count > 16380)
				throw new AssertionError();
		}
		if (input.readUnsignedShort() != 10)
			throw new AssertionError();
		positions = new int[count];
		// Entries are 8 bytes apart: a 4-byte position followed by 4 skipped bytes.
		for (int i = 0; i < positions.length; i++) {
			if (input.readUnsignedShort() != 0)
				throw new AssertionError();
			if (input.readUnsignedShort() != 0x100)
				throw new AssertionError();
			positions[i] = input.readInt();
			input.seek(IOLEDataStream.SeekType.current, 4);
		}
    }
    
    /**
     * index must lie in [0, positions.length); any other value throws AssertionError.
     */
    public final int getPosition(int index){
    	if (positions == null)
            throw new AssertionError();
		if (index < 0)
            throw new AssertionError();
        if (index >= positions.length)
            throw new AssertionError();
        if ((index >= 0) && (index < positions.length))
        	return positions[index];
        return -1;
    }
}
