/*
 * Holds one list-definition record, built either from a list's ElementProperties or from a 16-byte
 * fixed header in the stream. The stream constructor reads only that header and sizes levelEntries
 * by its level count, leaving each entry null; the properties constructor builds the
 * ListLevelEntry objects itself from up to nine level properties.
 */
package com.lanrobex.office.word.convert.doc.model;

import android.util.SparseIntArray;

import com.lanrobex.office.exceptions.word.BadWordFormatException;
import com.lanrobex.office.word.convert.doc.DocumentStream;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.word.docmodel.properties.LvlDefinitionProperty;
import com.lanrobex.office.word.docmodel.properties.LvlProperties;
import com.lanrobex.office.word.docmodel.style.Styles;

import java.util.Arrays;

public final class ListData {
	int listId;
	int stdIdentifier;
	int flagsWord;
	byte levelCount;
	byte[] reserved = new byte[3];
	ListLevelEntry[] levelEntries;
	
	public ListData(ElementProperties properties, SparseIntArray lsidToListDataMap, Styles lists){
		IntProperty lsid = (IntProperty)properties.getProperty(800);
		// Property 800 is required; a list without it fails with AssertionError.
		if(lsid==null)
			throw new AssertionError();
		listId = lsid.getValue();
		levelCount = 0;
		levelEntries = new ListLevelEntry[9];
		// Levels come from properties 804 to 812 and stop at the first gap, so levelCount counts
		// only the leading run; for example levels at 804, 805 and 807 give levelCount 2, and the
		// remaining slots of the nine-slot array stay null.
		for(int i=0;i<9;i++){
			LvlDefinitionProperty lvlProperty = (LvlDefinitionProperty)properties.getProperty(804+i);
			if(lvlProperty==null)
				break;
			levelCount++;
			levelEntries[i] = new ListLevelEntry(i, (LvlProperties) lvlProperty.getProperties(), lsidToListDataMap, lists);
		}
	}

	public ListData(DocumentStream input){
		listId = input.readInt();
		stdIdentifier = input.readInt();
		flagsWord = input.readInt();
		levelCount = input.readByte();
		input.readInto(reserved);
		// levelCount is a signed byte, so a stored value above 127 arrives negative and is
		// rejected before the array is sized.
		if (levelCount < 0) {
			throw new BadWordFormatException(
					"The list data is corrupted");
		}
		levelEntries = new ListLevelEntry[levelCount];
	}

    /**
     * Records are equal when every field matches, with levelEntries compared slot by slot through
     * ListLevelEntry.equals and null slots matching only null slots.
     */
    @Override
	public final boolean equals(Object obj){
        boolean equals = false;
        if (obj != null){
            ListData listData = (ListData)obj;
            if (listData.levelCount == levelCount && listData.listId == listId &&
                   listData.stdIdentifier == stdIdentifier && listData.flagsWord == flagsWord &&
                  Arrays.equals(listData.reserved, reserved) && Arrays.equals(listData.levelEntries, levelEntries))
                    equals = true;
        }
       return equals;    
    }

}
