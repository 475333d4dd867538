/*
 * Checks that Recognizer.recognize, given an optional MIME type and a file path, judges Word files
 * by their content even when the MIME type says otherwise. Text is recognised by MIME type or
 * extension instead. Fixtures come either from test resources or from files written into a
 * TemporaryFolder that JUnit removes after each test.
 */
package com.lanrobex.office.word.convert;

import static org.junit.Assert.assertEquals;

import com.lanrobex.office.word.convert.Recognizer.Format;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RecognizerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String resource(String name) throws Exception {
        // Going through the resource's URI yields a real file path. The resource must be on the
        // test classpath, or getResource returns null here.
        return new File(getClass().getResource(name).toURI()).getPath();
    }

    private String write(String name, byte[] content) throws Exception {
        File file = tmp.newFile(name);
        Files.write(file.toPath(), content);
        return file.getPath();
    }

    @Test
    public void wordFilesAreRecognisedByContent() throws Exception {
        assertEquals(Format.DOC, Recognizer.recognize(null, resource("hello.doc")));
        // The "text/plain" MIME type is overruled because the content is a .docx.
        assertEquals(Format.DOCX, Recognizer.recognize("text/plain", resource("hello.docx")));

        // An encrypted .docx is an OLE2 file holding an EncryptedPackage stream.
        File encrypted = tmp.newFile("secret.txt");
        // Builds a minimal OLE2 container with one 16-byte stream named EncryptedPackage. The .txt
        // name shows that the extension plays no part in this case.
        try (POIFSFileSystem fs = new POIFSFileSystem();
                OutputStream out = new FileOutputStream(encrypted)) {
            fs.createDocument(new ByteArrayInputStream(new byte[16]), "EncryptedPackage");
            fs.writeFilesystem(out);
        }
        assertEquals(Format.DOCX, Recognizer.recognize(null, encrypted.getPath()));
    }

    @Test
    public void textIsRecognisedByMimeOrExtension() throws Exception {
        // FF FE is the UTF-16 little-endian byte order mark, followed by "ab" in that encoding.
        byte[] utf16 = {(byte) 0xFF, (byte) 0xFE, 'a', 0, 'b', 0};
        assertEquals(Format.PLAIN_TEXT, Recognizer.recognize(null, write("a.txt", utf16)));
        // The two bytes "PK" under a .dat name still count as text, because the MIME type decides
        // when the content is not a Word file.
        assertEquals(Format.PLAIN_TEXT,
                Recognizer.recognize("text/plain", write("b.dat", "PK".getBytes("UTF-8"))));
        // An empty file with no MIME type and a .bin extension matches nothing.
        assertEquals(Format.UNKNOWN, Recognizer.recognize(null, write("d.bin", new byte[0])));
    }
}
