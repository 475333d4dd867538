/*
 * Guesses a file's format in steps. A file that parses as an OLE2 file system is DOC, or DOCX when
 * an EncryptedPackage entry exists. Otherwise a check of the first four bytes can mark it DOCX.
 * Failing both, a text mime type, or a .txt path when no mime type is given, yields PLAIN_TEXT.
 */
package com.lanrobex.office.word.convert;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.poifs.filesystem.DirectoryNode;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

public final class Recognizer {

    public static Format recognize(String mimeType, String path)
            throws IOException {
        File file = new File(path);
        Format result = detectFormat(file);
        if (result == Format.UNKNOWN) {
            InputStream her = new FileInputStream(file);
            // Bytes are combined with the first byte lowest. A file under four bytes makes read
            // return -1, whose set bits keep the value from matching, giving UNKNOWN.
            int first4Bytes = her.read() << 0 | her.read() << 8
                    | her.read() << 16 | her.read() << 24;
            if (first4Bytes == 0x04034B50) {
                result = Format.DOCX;
            } else {
                result = Format.UNKNOWN;
            }
            her.close();
        }

        if (result == Format.UNKNOWN) {
            result = Format.UNKNOWN;
            // A non-null mime type decides alone; the path suffix is checked only when mimeType is
            // null, and that match is case-sensitive.
            if (mimeType != null) {
                if ("text/plain".equalsIgnoreCase(mimeType)
                        || "appl/text".equalsIgnoreCase(mimeType)) {
                    result = Format.PLAIN_TEXT;
                }
            } else {
                if (path.endsWith(".txt")) {
                    result = Format.PLAIN_TEXT;
                }
            }
        }
        return result;
    }

    /**
     * If the stream opens as an OLE2 file system and the probe finish without throwing, the
     * result is DOCX or DOC. Any exception gives UNKNOWN.
     */
    private static Format detectFormat(File file) {
        Format format;
        try {
            InputStream stream = new FileInputStream(file);
            // A constructor failure, such as a file that is not OLE2, lands in the catch.
            format = probeEncrypted(new POIFSFileSystem(stream).getRoot());
            if (format == Format.UNKNOWN) {
                format = Format.DOC;
            }
            stream.close();
            System.gc();
            System.runFinalization();
            System.gc();
        } catch (Exception e) {
            format = Format.UNKNOWN;
        }
        return format;
    }

    /**
     * DOCX only if getEntry("EncryptedPackage") returns without throwing; the caller turns UNKNOWN
     * into DOC.
     */
    private static Format probeEncrypted(DirectoryNode file) {
        Format result;
        try {
            file.getEntry("EncryptedPackage");
            result = Format.DOCX;
        } catch (Exception e) {
            result = Format.UNKNOWN;
        }
        return result;
    }

    public enum Format {
        UNKNOWN, PLAIN_TEXT, DOC, DOCX;
    }
}
