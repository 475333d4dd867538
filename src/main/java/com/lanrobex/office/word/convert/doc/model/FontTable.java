/*
 * Converts the font table between its binary form and per-font FontProperties. readFontTable reads
 * a count, then one variable-length record per font, splits its terminated name buffer into a name
 * and an optional alternate name, and hands the properties to the WordContext under the record's
 * index. writeFontTable does the reverse from the DocumentModel's fonts, writes a zero-filled
 * record where a font has no properties, and returns the byte count. The three static masks are
 * used in both directions to unpack and pack the single flags byte.
 */
package com.lanrobex.office.word.convert.doc.model;

import com.lanrobex.compound.StreamWriter;
import com.lanrobex.office.exceptions.word.BadWordFormatException;
import com.lanrobex.office.word.convert.doc.DocumentStream;
import com.lanrobex.office.word.convert.doc.EOFStreamException;
import com.lanrobex.office.word.convert.doc.IOLEDataStream;
import com.lanrobex.office.word.convert.doc.WordContext;
import com.lanrobex.office.word.docmodel.DocumentModel;
import com.lanrobex.office.word.docmodel.properties.BooleanProperty;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.FontProperties;
import com.lanrobex.office.word.docmodel.properties.FontSignatureProperty;
import com.lanrobex.office.word.docmodel.properties.FontSignatureProperty.FontSignature;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.word.docmodel.properties.PanoseProperty;
import com.lanrobex.office.word.docmodel.properties.StringProperty;

import org.apache.poi.util.BitField;
import org.apache.poi.util.BitFieldFactory;

/**
 * this table is basically a struct for associating the font name with some
 * attributes.
 */
public final class FontTable {
	/**
	 * Flags byte layout used by both reader and writer: bit 0x04 is read into and written from
	 * property 1701, bits 0x70 go with property 1702, and bits 0x03 with property 1707.
	 */
	static BitField familyMask = BitFieldFactory.getInstance(0x4);
	static BitField pitchMask = BitFieldFactory.getInstance(0x70);
	static BitField trueTypeFlagMask = BitFieldFactory.getInstance(0x03);

	public static void readFontTable(DocumentStream input, WordContext context)
			throws EOFStreamException {
		// Fonts are indexed 0 to count-1; a negative count from the stream gives no loop
		// iterations.
		short count = input.readShort();
		// skip the second count
		input.seek(IOLEDataStream.SeekType.current, 2);

		byte[] panose = new byte[10];
		for (int i = 0; i < count; i++) {
			// This is data for one font.
			short lenOfRec = input.readUnsignedByte();
			// The length byte excludes itself; the fixed part that follows is 39 bytes (flags 1,
			// skipped 2, family 1, alternate-name offset 1, panose 10, signature 24), and the rest
			// is the two-byte-per-char name buffer.
			byte ffMask = input.readByte();
			input.seek(IOLEDataStream.SeekType.current, 2);
			byte family = input.readByte();
			byte lengthOfAltName = input.readByte();
			input.readInto(panose);
			FontSignature fontSig = new FontSignature();
			fontSig._fsUsb[0] = input.readInt();
			fontSig._fsUsb[1] = input.readInt();
			fontSig._fsUsb[2] = input.readInt();
			fontSig._fsUsb[3] = input.readInt();
			fontSig._fsCsb[0] = input.readInt();
			fontSig._fsCsb[1] = input.readInt();

			// Read in font names
			int fontNameSize = (lenOfRec + 1 - (panose.length + 5 + 24)) / 2;
			// The buffer holds (lenOfRec + 1 - 39) / 2 chars; the writer stores 39 + 2n, so for
			// example 53 gives (54 - 39) / 2 = 7 chars, the extra 1 vanishing in integer division.
			// A length of 36 or less gives a negative size and is rejected, while 37 or 38 give an
			// empty buffer.
			if (fontNameSize < 0) {
				throw new BadWordFormatException(
						"The font table is corrupted");
			}
			char fontNames[] = new char[fontNameSize];
			for (int x = 0; x < fontNameSize; x++) {
				fontNames[x] = input.readChar();
			}

			// last null is a terminator
			if (fontNames.length > 0) {
				String fname = null;
				String altName = null;
				// lengthOfAltName is the char offset where the alternate name starts; when it is
				// 0, negative or past the buffer, the whole buffer minus the final terminator is
				// the name. Example: "Arial\0Ar\0" (9 chars) with offset 6 gives name "Arial"
				// (chars 0 to 4) and alternate name "Ar" (9 - 6 - 1 = 2 chars from offset 6).
				if(lengthOfAltName<=0 || lengthOfAltName>=fontNames.length){
					fname = new String(fontNames, 0, fontNames.length - 1);
				}
				else{
					fname = new String(fontNames, 0, lengthOfAltName - 1);
					altName = new String(fontNames, lengthOfAltName, fontNames.length
							- lengthOfAltName - 1);
				}
				FontProperties fontProperties = new FontProperties();
				fontProperties.setProperty(1700, new StringProperty(fname));
				if(altName!=null){
					fontProperties.setProperty(1706, new StringProperty(altName));
				}
				
				fontProperties.setProperty(1701, BooleanProperty.valueOf(familyMask.isSet(ffMask)));
				fontProperties.setProperty(1702, IntProperty.valueOf(pitchMask
						.getValue((int) ffMask)));
				fontProperties.setProperty(1703,
						IntProperty.valueOf(family));

				fontProperties.setProperty(1704, new PanoseProperty(panose));
				fontProperties.setProperty(1705, new FontSignatureProperty(fontSig));
				fontProperties.setProperty(1707, IntProperty.valueOf(trueTypeFlagMask
						.getValue((int) ffMask)));
				
				// Using the loop index keeps font indexes in record order even when a record with
				// an empty buffer sets nothing.
				context.applyElementProperties(fontProperties, i);
			}
		}
	}
	
	/**
	 * Writes the count, a zero second count, then one record per font; the returned length is the
	 * 4 header bytes plus each record and its length byte.
	 */
	public static int writeFontTable(StreamWriter s, DocumentModel model){
		int numOfEntry = model.getFontCount();
		
		int len = 2 + 2;
		s.writeShort((short)numOfEntry);
		s.writeShort((short)0);
		for(int i=0;i<numOfEntry;i++){
			ElementProperties properties = model.getFontProperties(i);
			if(properties==null){
				// An empty record keeps the count and the indexes of later fonts in line; the
				// reader skips it because its name buffer is empty.
				int emptyRecord = 1+1+2+1+10+24;
				s.writeShortAsByte((short)emptyRecord);
				for(int j=0;j<emptyRecord;j++)
					s.writeByte((byte)0);
				len += emptyRecord+1;
				continue;
			}
			// The name is read from property 1700 without a null check. Name and alternate name
			// each take a two-byte terminator, so "Arial" alone gives 39 + (5 + 1) * 2 = 51.
			String name = ((StringProperty)properties.getProperty(1700)).getValue();
			StringProperty alterNameProp = (StringProperty)properties.getProperty(1706);
			int lenOfRec = 0;
			lenOfRec+=1+1+2+1+10+24;
			lenOfRec += (name.length()+1)*2;
			if(alterNameProp!=null){
				lenOfRec += (alterNameProp.getValue().length()+1)*2;
			}
			// The record length is stored in one byte, so names long enough to reach 256 are
			// refused.
			if(lenOfRec>=256)
				throw new AssertionError();
			
			s.writeShortAsByte((short)lenOfRec);

			len += lenOfRec+1;
			
			BooleanProperty isGeneric = (BooleanProperty)properties.getProperty(1701);
			byte ffMask;
			// A font without property 1701 gets bit 0x04 set.
			if(isGeneric==null){
				ffMask = familyMask.setByteBoolean((byte)0, true);
			}
			else{
				ffMask = familyMask.setByteBoolean((byte)0, isGeneric.getValue());
			}
			IntProperty truetype = (IntProperty)properties.getProperty(1707);
			if(truetype!=null){
				int trueValue = truetype.getValue();
				// True-type values outside 0 to 2 and negative pitch values leave their bits at
				// zero.
				if(trueValue>=0 && trueValue<=2){
					ffMask = (byte)trueTypeFlagMask.setShortValue(ffMask, (short)trueValue);
				}
			}
			IntProperty pitchInt = (IntProperty)properties.getProperty(1702);
			if(pitchInt!=null){
				int pitchValue = pitchInt.getValue();
				if(pitchValue>=0){
					ffMask = (byte)pitchMask.setShortValue(ffMask, (short)pitchValue);
				}
			}
			s.writeByte(ffMask);

			// Fills the two bytes that readFontTable skips after the flags.
			s.writeShort((short)400);
			
			IntProperty familyProperty = (IntProperty)properties.getProperty(1703);
			
			// Family values outside the unsigned byte range 0 to 255 fall back to 1.
			final int defaultFamily = 1;
			int family=defaultFamily;
			if(familyProperty!=null){
				family = familyProperty.getValue();
				if(family<0 || family>255){
					family = defaultFamily;
				}
			}
			
			s.writeByte((byte)family);
			// The offset is the name length plus its terminator, which is where readFontTable
			// starts the alternate name; 0 tells the reader there is none.
			if(alterNameProp!=null){
				s.writeShortAsByte((short)(name.length()+1));
			}
			else{
				s.writeShortAsByte((short)0);
			}
			// Missing panose or signature properties become 10 and 24 zero bytes, keeping the
			// fixed part at the 39 bytes counted in lenOfRec.
			PanoseProperty panose = (PanoseProperty)properties.getProperty(1704);
			if(panose==null){
				for(int j=0;j<10;j++)
					s.writeByte((byte)0);
			}
			else{
				s.writeBytes(panose.getValue());
			}
			FontSignatureProperty fontSignatureProperty = (FontSignatureProperty)properties.getProperty(1705);
			if(fontSignatureProperty==null){
				for(int j=0;j<24;j++)
					s.writeByte((byte)0);
			}
			else{
				FontSignature signature = fontSignatureProperty.getSignature();
				s.writeInt(signature._fsUsb[0]);
				s.writeInt(signature._fsUsb[1]);
				s.writeInt(signature._fsUsb[2]);
				s.writeInt(signature._fsUsb[3]);
				s.writeInt(signature._fsCsb[0]);
				s.writeInt(signature._fsCsb[1]);
			}
			s.writeTerminatedString(name);
			if(alterNameProp!=null){
				s.writeTerminatedString(alterNameProp.getValue());
			}
		}
		return len;
	}
}
