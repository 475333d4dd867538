/*
 * Writes a fixed table of eighteen length-prefixed strings after a three-short header of -1, 18
 * and 0, and returns the number of bytes written. Most slots are empty. The third and fourth come
 * from document properties 600 and 601, and the seventh and eighth from 602. An absent property,
 * or a null document property set, writes an empty string.
 */
package com.lanrobex.office.word.convert.doc.model;

import com.lanrobex.compound.StreamWriter;
import com.lanrobex.office.word.docmodel.DocumentModel;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.StringProperty;

public final class DocPropertyWriter {
    /**
     * Writes the length as a short, then each char as two bytes; the returned 2 * (length + 1)
     * counts both, so "abc" gives 8. A null string throws AssertionError.
     */
    private static int writeString(StreamWriter pWriter,
            String str) {
        if (str == null) {
            throw new AssertionError();
        }

        pWriter.writeShort((short) str.length());

        for (int i = 0; i < str.length(); i++) {
            pWriter.writeChar(str.charAt(i));
        }

        return 2 * (str.length() + 1);
    }

    public static int writeStringTable(
            StreamWriter pWriter, DocumentModel doc) {
        pWriter.writeShort((short) -1);
        pWriter.writeShort((short) 18);
        pWriter.writeShort((short) 0);

        // populated properties
        int size = 6;

        // size began at 6 for the three header shorts, and each empty string adds 2, so an
        // all-empty table totals 6 + 18 * 2 = 42 bytes.
        size += writeString(pWriter, "");
        size += writeString(pWriter, "");

        ElementProperties def = doc.getDocumentProperties();
        StringProperty prop = (def == null) ? null
                : (StringProperty) def.getProperty(600);
        size += (prop == null) ? writeString(pWriter, "")
                : writeString(pWriter, prop.getValue());
				
		prop = (def == null) ? null
                : (StringProperty) def.getProperty(601);
		size += (prop == null) ? writeString(pWriter, "")
                : writeString(pWriter, prop.getValue());
		
        size += writeString(pWriter, "");

        size += writeString(pWriter, "");
		
		prop = (def == null) ? null
                : (StringProperty) def.getProperty(602);
		size += (prop == null) ? writeString(pWriter, "")
                : writeString(pWriter, prop.getValue());
		
		prop = (def == null) ? null
                : (StringProperty) def.getProperty(602);
		size += (prop == null) ? writeString(pWriter, "")
                : writeString(pWriter, prop.getValue());
				
        size += writeString(pWriter, "");
        size += writeString(pWriter, "");
        size += writeString(pWriter, "");
        size += writeString(pWriter, "");
        size += writeString(pWriter, "");
        size += writeString(pWriter, "");
        size += writeString(pWriter, "");
        size += writeString(pWriter, "");
        size += writeString(pWriter, "");
        size += writeString(pWriter, "");

        return size;
    }

}
