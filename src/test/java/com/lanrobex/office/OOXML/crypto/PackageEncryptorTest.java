package com.lanrobex.office.OOXML.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.poi.poifs.crypt.Decryptor;
import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A package saved with a password, as DocxWriter saves it, opens with POI's decryptor.
 */
public class PackageEncryptorTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void encryptedPackageOpensWithThePassword() throws Exception {
		File file = tmp.newFile("secret.docx");
		// The ä makes the password's encoding matter: POI must derive the same key from the same
		// characters.
		ZipOutputStream zip = new ZipOutputStream(PackageEncryptor.createStream("pässword", file));
		zip.putNextEntry(new ZipEntry("word/document.xml"));
		zip.write("<w:document/>".getBytes("UTF-8"));
		zip.close();

		// Closing the zip stream finishes the encrypted container. Only after that is the file
		// opened.
		POIFSFileSystem fs = new POIFSFileSystem(file);
		Decryptor decryptor = Decryptor.getInstance(new EncryptionInfo(fs));
		// The plain ASCII spelling differs in one character and must be refused.
		assertFalse(decryptor.verifyPassword("password"));
		assertTrue(decryptor.verifyPassword("pässword"));
		ZipInputStream in = new ZipInputStream(decryptor.getDataStream(fs));
		assertEquals("word/document.xml", in.getNextEntry().getName());
		assertEquals("<w:document/>", new BufferedReader(new InputStreamReader(in, "UTF-8")).readLine());
		fs.close();
	}
}
