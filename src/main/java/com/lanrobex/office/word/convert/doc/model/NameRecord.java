package com.lanrobex.office.word.convert.doc.model;

import com.lanrobex.compound.StreamWriter;
import com.lanrobex.office.word.convert.doc.DocumentStream;
import com.lanrobex.office.word.convert.doc.EOFStreamException;
import com.lanrobex.office.word.convert.doc.IOLEDataStream;

/**
 * This is a utility class for reading and writing name records.
 */
public final class NameRecord
	extends PropertyBase
{

	/**
	 * Writes one entry through writeName. value must be a NameEntry, or the cast throws.
	 */
	@Override
	protected final int write(StreamWriter s, Object value) {
		return writeName(s, (NameEntry) value);
	}

	@Override
	protected final Object read(DocumentStream input)
			throws EOFStreamException {
		return readName(input);
	}
	
	/**
	 * Creates a new empty name record.
	 */
	public NameRecord(){       
	}
	
	/**
	 * Creates a new name record and initializes it with the values found in the input stream.
	 * 
	 * @param input  the stream to read from
	 * @param recordOffset  the offset of the name record in the file
	 * 
	 * @throws EOFStreamException
	 */
	public NameRecord(DocumentStream input, int recordOffset) throws EOFStreamException{
		super(input, recordOffset);
	}
	
	/**
	 * Gets the index of the first entry with the specified record offset.
	 * 
     * @param recordOffset  the offset of the name record in the file
	 * @return  the index of the entry with the specified record offset
	 */
	public final int indexOfEntry(int recordOffset){
		// Returns the index of the first match, or -1 when no offset equals recordOffset.
		for (int i = 0; i < positions.size(); i++){
			if (positions.get(i) == recordOffset)
				return i;
		}
		return -1;
	}
	
	/**
	 * Gets the index of the first entry with the specified value.
	 * 
     * @param value  the value to find in the name record
	 * @return  the index of the entry with the specified value
	 */
	public final int indexOfValue(int value){
		// Returns the index of the first entry whose value matches, or -1 when none matches or the
		// record is empty.
		for (int i = 0; i < entries.size(); i++)
			if (((NameEntry) entries.get(i)).value == value)
				return i;
		return -1;
	}
	
	@Override
	public final int getSize(){
		// Each entry takes 30 bytes: a 2-byte length, 9 two-byte name characters (18), three
		// 2-byte zero fields (6) and a 4-byte value.
		return 30;
	}

    /**
     * Reads a character buffer and constructs a string out of it.
     * @param input the stream to read from
     */
	private synchronized NameEntry readName(DocumentStream input) throws EOFStreamException{
		NameEntry dest = new NameEntry();
		char[] name = new char[9];
		int pos = input.readUnsignedShort();
		// Always reads exactly 9 characters, whatever the name length, so the stream stays aligned
		// on the fixed-width name field.
		for (int i = 0; i < name.length; i++)
			name[i] = input.readChar();
		dest.name = new String(name, 0, Math.min(pos, 9));
		dest.flags = input.readUnsignedShort();
		input.seek(IOLEDataStream.SeekType.current, 4);
		dest.value = input.readInt();
		return dest;
	}
	
	/**
	 * 
	 * @param s the stream to write to
	 * @param src the name entry to be written
	 * @return the number of bytes written
	 */
	private synchronized int writeName(StreamWriter s, NameEntry src){
		// The stored length is capped at 9. Longer names are cut to their first 9 characters and
		// shorter ones are padded with char 0, so the name field is always 9 characters wide.
		s.writeIntAsShort(Math.min(src.name.length(), 9));
		for (int i = 0; i < 9; i++)
			if (i < src.name.length())
				s.writeChar(src.name.charAt(i));
			else
				s.writeChar((char) 0);    
		s.writeIntAsShort(0);
		s.writeIntAsShort(0);
		s.writeIntAsShort(0);
		s.writeInt(src.value);
		// Must stay equal to getSize().
		return 30;
	}

}
