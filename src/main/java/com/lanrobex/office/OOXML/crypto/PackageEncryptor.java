package com.lanrobex.office.OOXML.crypto;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.GeneralSecurityException;

import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.crypt.EncryptionMode;
import org.apache.poi.poifs.crypt.Encryptor;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 * Writes a password-protected package: the bytes written to the stream (the zip package) are
 * encrypted with the agile encryption of Office 2010 and later, and on close the compound file
 * holding EncryptionInfo and EncryptedPackage is written to the output file.
 */
public final class PackageEncryptor {

	private PackageEncryptor() {
	}

	public static OutputStream createStream(String password, final File output) throws IOException {
		final POIFSFileSystem fileSystem = new POIFSFileSystem();
		Encryptor encryptor = new EncryptionInfo(EncryptionMode.agile).getEncryptor();
		// The password must be set before getDataStream, because the encryption keys are derived
		// from it.
		encryptor.confirmPassword(password);
		OutputStream data;
		try {
			data = encryptor.getDataStream(fileSystem);
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
		// The default FilterOutputStream.write(byte[], int, int) writes one byte at a time. This
		// override passes whole blocks through.
		return new FilterOutputStream(data) {
			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				out.write(b, off, len);
			}

			@Override
			public void close() throws IOException {
				// The encrypting stream has to be closed first so the encrypted package is
				// complete in fileSystem before it is written out.
				super.close();
				// Nothing is written to the output file until close.
				FileOutputStream file = new FileOutputStream(output);
				try {
					fileSystem.writeFilesystem(file);
				} finally {
					// The file and the file system are closed even when writing fails.
					file.close();
					fileSystem.close();
				}
			}
		};
	}
}
