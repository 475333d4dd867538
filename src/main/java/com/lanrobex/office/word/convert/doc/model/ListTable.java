/*
 * Holds a document's list definitions in two forms and converts them between the binary list
 * tables of a word stream and the document model. One constructor reads the tables from a
 * DocumentStream at two offsets. applyTo then pushes each record into a WordContext, and
 * resolveOverrides must follow it to replace the level start values that applyTo queued. The other
 * constructor splits the model's lists into ListFormat and ListData objects, which the write
 * methods serialize. Each write method returns the byte count it reports for its table.
 */
package com.lanrobex.office.word.convert.doc.model;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.lanrobex.compound.StreamWriter;
import com.lanrobex.office.word.convert.doc.DocumentStream;
import com.lanrobex.office.word.convert.doc.EOFStreamException;
import com.lanrobex.office.word.convert.doc.IOLEDataStream;
import com.lanrobex.office.word.convert.doc.WordContext;
import com.lanrobex.office.word.docmodel.DocumentModel;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.word.docmodel.properties.ListProperties;
import com.lanrobex.office.word.docmodel.properties.LvlDefinitionProperty;
import com.lanrobex.office.word.docmodel.properties.LvlProperties;

import java.util.Vector;

public final class ListTable {
	/**
	 * ListFormat records keyed by their list id. Only the stream constructor fills this map, so
	 * applyTo's first loop does nothing on a table built from the model.
	 */
	SparseArray listRecords;
	/**
	 * ListData entries in read order: from the second stream table, or from the model lists that
	 * carry property 800.
	 */
	Vector listStructures;
	/**
	 * ListFormat objects built from the model lists without property 800; writeListTable and
	 * writeListOverrideTable serialize these.
	 */
	Vector lists;
	/**
	 * Level overrides queued by applyTo for resolveOverrides. Only the stream constructor creates
	 * this vector.
	 */
	Vector pendingOverrides;
	/**
	 * Maps a model list index to the one-based position of its ListData in listStructures.
	 */
	SparseIntArray listIndexByStructure;

	/**
	 * Makes two passes over the model lists. Entries without property 800 become ListFormat
	 * objects, and entries with it become ListData objects. A null list entry aborts with
	 * AssertionError.
	 */
	public ListTable(DocumentModel documentmodel, SparseIntArray sparseintarray) {
		listRecords = new SparseArray();
		listStructures = new Vector();
		lists = new Vector();
		for (int i = 0; i < documentmodel.getListCount(); i++) {
			ElementProperties elementproperties = documentmodel.getList(i);
			if (elementproperties == null)
				throw new AssertionError();

			// The presence of property 800, not its value, decides which of the two tables an
			// entry goes to.
			IntProperty documentPiceStartProperty = (IntProperty)elementproperties.getProperty(800);
			if (documentPiceStartProperty == null) {
				// The ListFormat gets i, the entry's index among all model lists, not its position
				// in lists.
				ListFormat listformat = new ListFormat(i, elementproperties, sparseintarray, documentmodel.getStyles());
				lists.add(listformat);
			}
		}

		listIndexByStructure = new SparseIntArray();
		// k starts at 1 and counts only the entries that have property 800. Model lists 0 (no
		// 800), 1 (800) and 2 (800) map 1→1 and 2→2.
		for (int j = 0,k = 1; j < documentmodel.getListCount(); j++) {
			ElementProperties elementproperties1 = documentmodel.getList(j);
			if ((IntProperty)elementproperties1.getProperty(800) != null) {
				ListData listdata = new ListData(elementproperties1, sparseintarray, documentmodel.getStyles());
				listStructures.add(listdata);
				// The key is the model index j and the value is the one-based structure number k.
				listIndexByStructure.put(j, k);
				k++;
			}
		}
	}

	/**
	 * Reads the list records at offset and the ListData table at i1. Both are absolute positions
	 * in the stream, and each part is reached by a seek from the beginning, so the order in which
	 * the two parts appear in the stream does not matter.
	 */
	public ListTable(DocumentStream documentstream, int offset, int i1) throws EOFStreamException {
		listRecords = new SparseArray();
		listStructures = new Vector();
		lists = new Vector();
		pendingOverrides = new Vector();
		documentstream.seek(IOLEDataStream.SeekType.begin, offset);
		//1. read list format record
		int listFormatCount = documentstream.readUnsignedShort();
		Vector newLists = new Vector();
		for (int i = 0; i < listFormatCount; i++) {
			ListFormat listformat = new ListFormat(documentstream);
			// Records with a repeated list id replace the earlier entry in listRecords. newLists
			// keeps them all so that the level records that follow are still consumed in order.
			listRecords.put(listformat.getListId(), listformat);
			newLists.add(listformat);
		}

		//2. read list level records
		for (int j = 0; j < listFormatCount; j++) {
			// Level records are read in header order, getLevelCount() of them per list, so each
			// list's levels must directly follow the previous list's levels.
			ListFormat listformat1 = (ListFormat)newLists.elementAt(j);
			int levelCount = listformat1.getLevelCount();
			for (int k = 0; k < levelCount; k++)
				listformat1.setLevel(k, new ListLevelRecord(documentstream));

		}
		//3. read list format table
		documentstream.seek(IOLEDataStream.SeekType.begin, i1);
		// The second table is counted by a four-byte int. It reuses listFormatCount for a
		// different count.
		listFormatCount = documentstream.readInt();
		for (int l = 0; l < listFormatCount; l++) {
			ListData listdata = new ListData(documentstream);
			listStructures.add(listdata);
		}
		// The level entries of all ListData objects follow the whole header array, in the same
		// order as the headers.
		for (int i2 = 0; i2 < listFormatCount; i2++) {
			ListData listdata1 = (ListData)listStructures.elementAt(i2);
			byte byte0 = listdata1.levelCount;
			// Reads at most the smaller of levelCount and the levelEntries array length. Any
			// further entries keep the values their constructor gave them.
			for (int j1 = 0; j1 < byte0 && j1 < listdata1.levelEntries.length; j1++) {
				// Consumes every 0xFF padding byte before an entry; the loop stops on the first
				// byte that is not 0xFF.
				for (Byte byte1 = -1; byte1 == -1; byte1 = documentstream.readByte());//skip 0xff bytes
				// Steps back over that first non-padding byte so that ListLevelEntry starts
				// reading on it.
				documentstream.seek(IOLEDataStream.SeekType.current, -1L);
				ListLevelEntry listlevelentry = new ListLevelEntry(documentstream);
				listdata1.levelEntries[j1] = listlevelentry;
			}

		}

	}

	@Override
	public final boolean equals(Object obj) {
		return false;
	}

	/**
	 * Sends each ListFormat record to the context under its list id, with 801 set to 0 for simple
	 * lists and 1 otherwise. It then sends each ListData under its zero-based position, with 800
	 * set to the context's piece start for its list id.
	 */
	public final void applyTo(WordContext wordcontext) throws EOFStreamException {
		for (int i = 0; i < listRecords.size(); i++) {
			ListFormat listformat = (ListFormat)listRecords.valueAt(i);
			ListProperties listproperties = new ListProperties();
			if (listformat.isSimple())
				listproperties.setProperty(801, IntProperty.valueOf(0));
			else
				listproperties.setProperty(801, IntProperty.valueOf(1));
			ListLevelRecord alistlevelrecord[] = listformat.getLevels();
			for (int j = 0; j < alistlevelrecord.length; j++) {
				LvlProperties lvlproperties = alistlevelrecord[j].toLvlProperties(wordcontext);
				// 4095 marks a level that has no start index to carry over.
				int k = listformat.getLevelStartIndex(j);
				if (k != 4095) {
					// The LevelOverride keeps the same LvlProperties object, so resolveOverrides
					// can later overwrite 904 on a level that has already been applied.
					pendingOverrides.add(new LevelOverride(k, lvlproperties));
					// Until resolveOverrides runs, 904 holds the raw start index k rather than the
					// value the context resolves for it.
					lvlproperties.setProperty(904, IntProperty.valueOf(k));
				}
				// Level j is stored under the j-th entry of LIST_PROPERTY_IDS, so a record cannot
				// hold more levels than that array has ids.
				listproperties.setProperty(ListProperties.LIST_PROPERTY_IDS[j], new LvlDefinitionProperty(lvlproperties));
			}

			wordcontext.applyListProperties(listproperties, listRecords.keyAt(i));
		}

		int l = 0;
		for (ListData listdata : (Vector<ListData>) listStructures) {
			ListProperties listproperties = new ListProperties();
			listproperties.setProperty(800, IntProperty.valueOf(wordcontext.getPieceStart(listdata.listId)));
			ListLevelEntry alistlevelentry[] = listdata.levelEntries;
			for (int i1 = 0; i1 < alistlevelentry.length; i1++) {
				LvlProperties lvlproperties1 = alistlevelentry[i1].buildProperties(wordcontext);
				listproperties.setProperty(ListProperties.LIST_PROPERTY_IDS[i1], new LvlDefinitionProperty(lvlproperties1));
			}
			// l counts ListData entries from 0 and is the list's position in listStructures.
			wordcontext.applyListLevel(listproperties, l);
			l++;
		}

	}

	public final int listCount() {
		return lists.size();
	}

	/**
	 * Replaces each queued 904 value with the context's sector offset for the same start index.
	 * The context must already know those offsets when this runs.
	 */
	public final void resolveOverrides(WordContext wordcontext) {
		for (int i = 0; i < pendingOverrides.size(); i++) {
			LevelOverride levelOverride = (LevelOverride)pendingOverrides.get(i);
			int sectorOffset = wordcontext.getSectorOffset(levelOverride.level);
			levelOverride.properties.setProperty(904, IntProperty.valueOf(sectorOffset));
		}

		// The queue becomes null afterwards, so the overrides are resolved only once for this
		// table.
		pendingOverrides = null;
	}

	/**
	 * Writes the shorts -1, count and 0, then one zero short per list, and returns their byte
	 * size. For 2 lists that is 5 shorts, giving (2 + 3) × 2 = 10 bytes.
	 */
	public final int writeListOverrideTable(StreamWriter outputstream) {

		outputstream.writeShort((short) -1);
		outputstream.writeShort((short) lists.size());
		outputstream.writeShort((short) 0);
		for (int i = 0; i < lists.size(); i++)
			outputstream.writeShort((short) 0);

		return (lists.size() + 3) * 2;
	}

	/**
	 * Writes the list count, then every header, then every list's levels, in the same order. The
	 * returned size starts at 2 for the count and adds each header's byte count from writeHeader.
	 */
	public final int writeListTable(StreamWriter outputstream) {
		int i = lists.size();
		int j = 2;
		outputstream.writeIntAsShort(i);
		for (int k = 0; k < i; k++)
			j += ((ListFormat) lists.get(k)).writeHeader(outputstream);

		for (int l = 0; l < i; l++)
			((ListFormat)lists.get(l)).writeLevels(outputstream);

		return j;
	}

	/**
	 * Writes an int count, one fixed record per ListData, one -1 int per ListData, then all level
	 * entries in list order. With one structure of two levels writing 20 bytes each, the result is
	 * 2 + 2 + 16 + 4 + 40 = 64.
	 */
	public final int writeListFormatTable(StreamWriter outputstream) {
		int i = listStructures.size();
		int j = 2;
		outputstream.writeInt(i);
		j += 2;
		for (int k = 0; k < i; k++) {
			ListData listdata = (ListData) listStructures.get(k);
			outputstream.writeInt(listdata.listId);
			outputstream.writeInt(listdata.stdIdentifier);
			outputstream.writeInt(listdata.flagsWord);
			outputstream.writeByte(listdata.levelCount);
			outputstream.writeBytes(listdata.reserved);
			// Each record's listId, stdIdentifier, flagsWord, levelCount and reserved bytes
			// together count as 16 bytes.
			j += 16;
		}

		for (int l = 0; l < i; l++) {
			outputstream.writeInt(-1);
			j += 4;
		}

		// Only the first levelCount entries of each ListData are written, and their sizes come
		// from ListLevelEntry.write.
		for (int i1 = 0; i1 < i; i1++) {
			ListData listdata1 = (ListData)listStructures.get(i1);
			int j1 = 0;
			for (int k1 = 0; k1 < listdata1.levelCount; k1++) {
				ListLevelEntry listlevelentry = listdata1.levelEntries[k1];
				int i2 = listlevelentry.write(outputstream);
				j1 += i2;
			}

			j += j1;
		}

		return j;
	}

}
