/*
 * Opens a Word binary document held in a compound file and rejects files that begin with an RTF
 * header. It reads the file information block from the WordDocument stream to choose the table
 * stream name and to check the encryption header size of encrypted files. The getters open the
 * WordDocument, table and Data streams fresh on each call and attach whatever key setPassword last
 * derived, so the password must be set before opening a stream that needs decrypting. copyEntries
 * rewrites the storage tree into a CompoundFileWriter without decrypting anything.
 */
package com.lanrobex.office.word.convert.doc;

import com.lanrobex.compound.CompoundFileWriter;
import com.lanrobex.compound.StreamOutput;
import com.lanrobex.office.word.convert.doc.crypto.KeyBuffer;
import com.lanrobex.office.word.convert.doc.crypto.Rc4CryptoApi;
import com.lanrobex.office.word.convert.doc.crypto.Rc4EncryptionInfo;
import com.lanrobex.office.exceptions.FileCorruptedException;
import com.lanrobex.office.exceptions.word.BadWordFormatException;
import com.lanrobex.office.word.convert.doc.model.FileInformationBlock;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;

import org.apache.poi.poifs.filesystem.DirectoryEntry;
import org.apache.poi.poifs.filesystem.DirectoryNode;
import org.apache.poi.poifs.filesystem.Entry;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

public final class DocFile extends CompoundDocument {
	/**
	 * Null until setPassword receives a non-null password; while null, streams are returned
	 * without decryption.
	 */
	private KeyBuffer decryptor = null;

	private String tableStreamName;

	public DocFile(File file) throws FileNotFoundException, IOException {
		this(new POIFSFileSystem(openCheckedStream(file)));
	}

	private static FileInputStream openCheckedStream(File file)
			throws FileNotFoundException, IOException {
		FileInputStream fis = new FileInputStream(file);

		// Only the first five bytes are compared; a file shorter than that leaves zeros in header
		// and passes on to the compound-file parser.
		byte[] header = new byte[6];
		fis.read(header);
		fis.close();

		// A second stream is opened so the compound-file parser starts again at byte 0.
		fis = new FileInputStream(file);

		if (header[0] == '{' && header[1] == '\\' && header[2] == 'r'
				&& header[3] == 't' && header[4] == 'f') {
			throw new BadWordFormatException("The document is a RTF file");
		}

		return fis;
	}

	private DocFile(DirectoryNode root,
			POIFSFileSystem documentSystem) {
		super(root, documentSystem);
		// The key field is still null at this point, so the block is read without decryption.
		FileInformationBlock fib = new FileInformationBlock(
				getWordDocumentStream());
		tableStreamName = "0Table";

		if (fib.usesTable1Stream()) {
			tableStreamName = "1Table";
		}

		if (fib.isEncrypted() && !fib.isObfuscated() && fib.getEncryptionHeaderSize() != 52) {
			throw new FileCorruptedException();
		}
	}

	private DocFile(POIFSFileSystem documentSystem) {
		this(documentSystem.getRoot(), documentSystem);
	}

	private DocumentStream openStream(String name) {
		return openDocument(directory, name);
	}

	public final void copyEntries(CompoundFileWriter dest, HashSet excludes) {
		DirectoryNode root = fileSystem.getRoot();
		Iterator entries = directory.getEntries();

		while (entries.hasNext()) {
			Entry entry = (Entry) entries
					.next();

			if (!excludes.contains(entry.getName())) {
				// Only top-level names are checked against excludes; every entry inside a copied
				// storage is copied.
				copyEntry(dest, root, entry);
			}
		}
	}

	private void copyEntry(CompoundFileWriter dest,
			DirectoryNode parent,
			Entry source) {
		if (source.isDirectoryEntry()) {
			String destinationDir = source.getName();

			dest.createStorage(destinationDir);
			dest.containsEntry(destinationDir);

			Iterator iterator = ((DirectoryEntry) source)
					.getEntries();

			while (iterator.hasNext()) {
				Entry next = (Entry) iterator
						.next();
				// The storage itself becomes the parent used to open its child documents.
				copyEntry(dest, (DirectoryNode) source,
						next);
			}

			dest.finishDirectory();
		} else {
			String destinationDoc = source.getName();
			// Opened through openDocument with no key attached, so the bytes are copied exactly as
			// stored, whether encrypted or not.
			DocumentStream in = openDocument(parent, destinationDoc);
			byte[] buffer = new byte[8192];

			StreamOutput out = dest.createStream(destinationDoc);

			while (!in.isAtEnd()) {
				// Each pass copies at most 8192 bytes and moves the cursor on until isAtEnd holds.
				out.write(buffer, 0, in.readInto(buffer));
			}

			out.close();
			in.document.close();
		}
	}

	/**
	 * The streams are in memory, so the only failure is a missing entry: a malformed file.
	 */
	private static DocumentStream openDocument(DirectoryNode directory, String name) {
		try {
			return new DocumentStream(directory.createDocumentInputStream(name));
		} catch (IOException e) {
			throw new BadWordFormatException(e.getMessage());
		}
	}

	public final DocumentStream getDataStream() {
		DocumentStream dataStream = openStream("Data");
		dataStream.setDecryptionKey(decryptor, 0);
		return dataStream;
	}

	public final DocumentStream getTableStream() {
		DocumentStream tableStream = openStream(tableStreamName);
		tableStream.setDecryptionKey(decryptor, 52);
		return tableStream;
	}

	public final DocumentStream getWordDocumentStream() {
		DocumentStream mainStream = openStream("WordDocument");
		mainStream.setDecryptionKey(decryptor, 68);
		return mainStream;
	}

	final void setPassword(String password) {
		if (password != null) {
			DocumentStream stream = getTableStream();
			byte[] encryptionInfo = new byte[52];

			// The table stream's cipher starts at byte 52, so these first 52 bytes come back as
			// stored even if a key is already set.
			if (stream.readInto(encryptionInfo) != 52) {
				throw new BadWordFormatException();
			}

			Rc4EncryptionInfo info = new Rc4EncryptionInfo(encryptionInfo);
			Rc4CryptoApi decryptor = new Rc4CryptoApi(password, info, (byte) 0);
			this.decryptor = decryptor.getKeyBuffer();
		} else {
			decryptor = null;
		}
	}
}
