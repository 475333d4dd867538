/*
 * Finds the text piece table in the stream by skipping blocks tagged 1 and wraps the piece
 * positions in a PositionTable; the no-argument constructor starts with an empty one.
 */
package com.lanrobex.office.word.convert.doc.model;

import com.lanrobex.office.exceptions.word.BadWordFormatException;
import com.lanrobex.office.word.convert.doc.DocumentStream;
import com.lanrobex.office.word.convert.doc.IOLEDataStream;

public final class PieceTable {
    protected PositionTable pieces;
    
    /**
     * Creates a new empty piece table.
     */
    public PieceTable(){
        pieces = new PositionTable();
    }
    
	public PieceTable(DocumentStream input) {
		// skip the text grpprl
        byte code = input.readByte();
        // Each block tagged 1 carries a two-byte length and that many bytes; the first other tag
        // must be 2, which introduces the positions, and any other value is rejected.
        while (code == 1) {
            short length = input.readShort();
            input.seek(IOLEDataStream.SeekType.current, length);
            code = input.readByte();
        }
        if (code != 2) {
			throw new BadWordFormatException(
					"The text piece table is corrupted");
        }
		pieces = new PositionTable(input);
	}
	
	/**
	 * @return the pieces
	 */
	public final PositionTable getPieces() {
		return pieces;
	}
}
