/*
 * Holds one list-format record: a 28-byte header of list id, template id, nine per-level indexes
 * and two flag bytes, plus one level record per level. A list with flag bit 0x01 set has one
 * level, otherwise nine, and getLevelCount drives the sizing, building and writing of levels.
 * Built from properties, it fills header and levels at once; read from a stream, it reads only the
 * header and leaves levels null until setLevel supplies them. writeHeader and writeLevels write
 * the two parts separately.
 */
package com.lanrobex.office.word.convert.doc.model;

import android.util.SparseIntArray;

import com.lanrobex.compound.StreamWriter;
import com.lanrobex.office.word.convert.doc.DocumentStream;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.word.docmodel.properties.ListProperties;
import com.lanrobex.office.word.docmodel.properties.LvlDefinitionProperty;
import com.lanrobex.office.word.docmodel.properties.LvlProperties;
import com.lanrobex.office.word.docmodel.style.Styles;

import java.util.Arrays;

import org.apache.poi.util.BitField;
import org.apache.poi.util.BitFieldFactory;

public final class ListFormat {
	private int listId;
	private int templateId;
	private short[] levelIndexes;
	private byte flags;
	private byte extraFlags;
	ListLevelRecord[] levels;
	
	private static BitField simpleFlagMask = BitFieldFactory.getInstance(0x0001);
	
	public ListFormat(int listId, ElementProperties properties, SparseIntArray lsidToListDataMap, Styles styles){
		this.listId = listId;
		// The template id is set equal to the list id.
		this.templateId = listId;
		this.flags = 0;
		this.extraFlags = 0;
		this.levelIndexes = new short[9];
		this.levels = new ListLevelRecord[9];

		IntProperty simpleIntProp = (IntProperty) properties
				.getProperty(801);
		// Property 801 equal to 0 marks the list as single-level; a missing property or any other
		// value keeps nine levels. This must precede the loop, since getLevelCount reads this
		// flag.
		if (simpleIntProp != null && simpleIntProp.getValue() == 0) {
			this.flags = simpleFlagMask.setByteBoolean(flags, true);
		}
		for(int i=0;i<getLevelCount();i++){
			// 4095 marks a level with no linked list-data record and is also the lookup default
			// below.
			levelIndexes[i] = 4095;
			LvlDefinitionProperty lvlDefinitionProperty = (LvlDefinitionProperty) properties
					.getProperty(ListProperties.LIST_PROPERTY_IDS[i]);
			if (lvlDefinitionProperty == null) {
				// A level without a definition still gets a record built from empty properties, so
				// writeLevels finds no null slot.
				this.levels[i] = new ListLevelRecord(i, new LvlProperties(), lsidToListDataMap, styles);
				continue;
			}
			
			IntProperty listData = (IntProperty) lvlDefinitionProperty.getProperties().getProperty(904);
			if(listData!=null){
				// Property 904 holds an id that must map to a list-data index; for example id 7
				// mapped to index 2 stores 2, while an unmapped id returns the 4095 default and
				// fails the assertion.
				int listIndex = lsidToListDataMap.get(listData.getValue(), 4095);
				if (listIndex == 4095)
					throw new AssertionError();
				levelIndexes[i] = (short)listIndex;
			}
			
			this.levels[i] = new ListLevelRecord(i, (LvlProperties) lvlDefinitionProperty.getProperties(), lsidToListDataMap, styles);
		}
	}
	
	public ListFormat(DocumentStream input){
		listId = input.readInt();
		templateId = input.readInt();
		levelIndexes = new short[9];
		for (int i = 0; i < 9; i++)
			levelIndexes[i] = input.readShort();
		flags = input.readByte();
		extraFlags = input.readByte();
		// Same bit test as getLevelCount, so the array length equals the level count.
		if (simpleFlagMask.getValue((int) flags) <= 0)
			levels = new ListLevelRecord[9];
		else
			levels = new ListLevelRecord[1];
	}

    @Override
	public final boolean equals(Object obj){
        boolean equals = false;
        if (obj != null){
            ListFormat listFormat = (ListFormat)obj;
            if (listFormat.flags == flags && Arrays.equals(listFormat.levels, levels) &&
                  listFormat.listId == listId && listFormat.extraFlags == extraFlags && listFormat.templateId == templateId &&
                  Arrays.equals(listFormat.levelIndexes, levelIndexes))
                  equals = true;
        }
       return equals;
    }

	/**
	 * @return the levels
	 */
	public final ListLevelRecord[] getLevels() {
		return levels;
	}

	
	/**
	 * @param index the index of the list level of interest. 0, 1, ..., 8
	 * @return the index of the start of list data.
	 */
	public final int getLevelStartIndex(int index) {
		// Returns the stored short as is, so a level built without a list-data link gives 4095.
		return levelIndexes[index];
	}

	
	/**
	 * @return the listId
	 */
	public final int getListId() {
		return listId;
	}

	
	/**
	 * @return whether the list is simple
	 */
	public final boolean isSimple() {
		return simpleFlagMask.getValue((int) flags) > 0;
	}

	
	/**
	 * @return the num of levels.
	 */
	public final int getLevelCount() {
		return simpleFlagMask.getValue((int) flags) <= 0 ? 9 : 1;
	}

	
	/**
	 * @param i the index of the level to set
	 * @param level the level record
	 */
	public final void setLevel(int i, ListLevelRecord level) {
		// Only the array bounds limit i; a single-level list accepts index 0 alone.
		levels[i] = level;
	}

	public final int writeHeader(StreamWriter s){
		s.writeInt(listId);
		s.writeInt(templateId);
		for(int i=0;i<9;i++)
			s.writeShort(levelIndexes[i]);
		s.writeByte(flags);
		s.writeByte(extraFlags);
		// 4 + 4 + 9 * 2 + 1 + 1 = 28 bytes, the same layout the stream constructor reads.
		return 4+4+9*2+1+1;
	}
	
	public final void writeLevels(StreamWriter s){
		// Every slot below getLevelCount must be filled, by the properties constructor or by
		// setLevel, before this runs.
		for(int i=0;i<getLevelCount();i++)
			levels[i].writeTo(s);
	}
}
