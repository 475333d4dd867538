package com.lanrobex.office.word.convert.doc.model;

import com.lanrobex.compound.StreamWriter;
import com.lanrobex.list.IntArrayList;
import com.lanrobex.office.word.convert.doc.DocumentStream;

/**
 * This is a list of character positions.
 */
public final class CharacterPositionList extends ArrayRecord {
	IntArrayList positions = new IntArrayList();

	/**
	 * Creates a new empty position list.
	 */
	public CharacterPositionList() {
	}

	/**
	 * Creates a position list from the values found in the input stream.
	 */
	public CharacterPositionList(DocumentStream input, int recordOffset) {
		// Reads one 4-byte position for each entry reported by getCount().
		super(input, recordOffset);
		for (int i = 0; i < getCount(); i++)
			positions.add(input.readInt());
	}

	/**
	 * adds a terminator to the list of positions.
	 */
	public final void addTerminator() {
		// Appends a closing position of 0.
		positions.add(0);
	}

	/**
	 * Gets the position with the specified index.
	 * 
	 * @param index
	 *            the index of the position to retrieve
	 * @return  the position with the specified index
	 */
	public final int getValue(int index) {
		return positions.get(index);
	}
	
	@Override
	public final int getSize(){
		// Each position is one 4-byte int.
		return 4;
	}

	/**
	 * sets the value of the node at the specified position.
	 * 
	 * @param index
	 *            the index of the position to set
	 * @param value
	 *            the value to set at the specified index
	 */
	public final void setPosition(int index, int value) {
		// Only replaces existing positions; the list never grows here.
		if (index >= positions.size())
			throw new AssertionError();
		positions.set(index, value);
	}

	/**
	 * Writes the character position list to the specified output stream.
	 * 
	 * @param s
	 *            the stream to write to
	 */
	@Override
	public final int write(StreamWriter s) {
		// There must be exactly one position fewer than offsets. Returns the base record length
		// plus 4 bytes per position, so 3 positions add 12.
		if (positions.size() != offsets.size() - 1)
			throw new AssertionError();
		int len = super.write(s);
		for (int i = 0; i < positions.size(); i++)
			s.writeInt(positions.get(i));
		return len + 4 * positions.size();
	}

}
