/*
 * Holds one level entry of a list definition: an 8-byte header of start number, flags byte and
 * three reserved bytes, followed by a level record only when flag bit 0x20 is set. The properties
 * constructor puts the level index in the low four bits and sets the start-override bit 0x10 only
 * when property 901 exists; buildProperties turns the entry back into LvlProperties, and write
 * emits the same layout the stream constructor reads.
 */
package com.lanrobex.office.word.convert.doc.model;

import android.util.SparseIntArray;

import com.lanrobex.compound.StreamWriter;
import com.lanrobex.office.word.convert.doc.DocumentStream;
import com.lanrobex.office.word.convert.doc.EOFStreamException;
import com.lanrobex.office.word.convert.doc.WordContext;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.word.docmodel.properties.LvlProperties;
import com.lanrobex.office.word.docmodel.style.Styles;

import java.util.Arrays;

import org.apache.poi.util.BitField;
import org.apache.poi.util.BitFieldFactory;

public final class ListLevelEntry {
	int startAt;
	byte flags;
	byte[] reserved = new byte[3];
	ListLevelRecord levelDefinition;
	
	private static BitField levelDefinedMask = BitFieldFactory.getInstance(0x20);
	private static BitField startOverrideMask = BitFieldFactory.getInstance(0x10);
	private static BitField levelIndexMask = BitFieldFactory.getInstance(0x0F);
	
	public ListLevelEntry(int level, ElementProperties properties, SparseIntArray listDataToListFormatMap, Styles lists){
		// Null properties leave flags at 0 and no level record, so write emits only the 8-byte
		// header carrying startAt 1.
		if(properties==null){
			this.startAt = 1;
		}
		else{
			IntProperty startIntProp = (IntProperty)properties.getProperty(901);
			if(startIntProp==null){
				this.startAt = 1;
			}
			else{
				// Only an explicit start value sets the override bit; for example 901 = 5 at level
				// 2 gives startAt 5 and flags 0x10 | 0x02 | 0x20 = 0x32.
				this.startAt = startIntProp.getValue();
				this.flags= startOverrideMask.setByteBoolean(this.flags, true);
			}
			this.flags = (byte) levelIndexMask.setValue(this.flags, level);
			this.flags = levelDefinedMask.setByteBoolean(this.flags, true);
			this.levelDefinition = new ListLevelRecord(level, properties, listDataToListFormatMap, lists);
		}
	}

	public ListLevelEntry(DocumentStream input) throws EOFStreamException{
		startAt = input.readInt();
		flags = input.readByte();
		input.readInto(reserved);
		// Without bit 0x20 no level record follows in the stream and levelDefinition stays null.
		if(levelDefinedMask.getValue((int)flags)>0){
			levelDefinition = new ListLevelRecord(input);
		}
	}
	
    @Override
	public final boolean equals(Object obj){
    	if (obj == null)
    		return false;
        ListLevelEntry lvlEntry = (ListLevelEntry)obj;
        return (levelDefinition == null ? lvlEntry.levelDefinition == null : levelDefinition.equals(lvlEntry.levelDefinition)) && lvlEntry.startAt == startAt && lvlEntry.flags == flags && Arrays.equals(lvlEntry.reserved, reserved);
    }

	/**
	 * Returns null for an entry without a level record; otherwise startAt is copied back to
	 * property 901 only when the override bit is set, so a default start of 1 does not become an
	 * explicit one.
	 */
	public final LvlProperties buildProperties(WordContext context) throws EOFStreamException{
		LvlProperties properties;
		if(levelDefinition==null){
			properties = null;
		}
		else{
			properties = levelDefinition.toLvlProperties(context);
			if(startOverrideMask.getValue((int)flags)!=0){
				properties.setProperty(901, IntProperty.valueOf(startAt));
			}
		}
		return properties;
	}

	public final int write(StreamWriter s){

		s.writeInt(startAt);
		s.writeByte(flags);
		s.writeBytes(reserved);
		int len = 4+1+reserved.length;
		// Bit 0x20 and a non-null level record must agree, or the write fails with AssertionError.
		if(levelDefinedMask.getValue((int)flags)>0){
			if(levelDefinition==null)
				throw new AssertionError();
			len += levelDefinition.writeTo(s);
		}
		return len;
	}
}
