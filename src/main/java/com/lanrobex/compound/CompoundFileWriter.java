/*
 * Builds a compound file in memory as a tree of storages, and each stream keeps its bytes until
 * close(). current is the storage that new entries go into: createStorage descends into the new
 * storage, and finishDirectory climbs back up but refuses to leave the root. close() copies the
 * tree into a new POI file system, keeping each storage's insertion order, and writes it to path;
 * any IOException becomes a RuntimeException.
 */
package com.lanrobex.compound;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.poi.poifs.filesystem.DirectoryEntry;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 * Collects the streams and storages of a compound (OLE2) file and writes the file with POI on
 * close(). createStorage opens a storage that takes the following entries until finishDirectory.
 */
public final class CompoundFileWriter {
	private final String path;

	private final Storage root = new Storage(null);

	private Storage current = root;

	public CompoundFileWriter(String path) {
		this.path = path;
	}

	public StreamOutput createStream(String name) {
		StreamOutput stream = new StreamOutput();
		current.add(name, stream);
		return stream;
	}

	public void createStorage(String name) {
		Storage storage = new Storage(current);
		current.add(name, storage);
		current = storage;
	}

	public boolean containsEntry(String name) {
		return current.entries.containsKey(name);
	}

	public void finishDirectory() {
		if (current.parent == null) {
			throw new IllegalStateException();
		}
		current = current.parent;
	}

	/**
	 * Storages that were never finished are written anyway, because each one joined its parent
	 * when it was created.
	 */
	public void close() {
		try (POIFSFileSystem fs = new POIFSFileSystem()) {
			root.writeTo(fs.getRoot());
			try (OutputStream out = new FileOutputStream(path)) {
				fs.writeFilesystem(out);
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	private static final class Storage {
		final Storage parent;

		final Map entries = new HashMap();

		final ArrayList names = new ArrayList();

		Storage(Storage parent) {
			this.parent = parent;
		}

		/**
		 * A name that is already present is replaced in place: the new entry wins but keeps the
		 * old position, so names never holds a duplicate.
		 */
		void add(String name, Object entry) {
			if (entries.put(name, entry) == null) {
				names.add(name);
			}
		}

		void writeTo(DirectoryEntry dir) throws IOException {
			for (int i = 0; i < names.size(); i++) {
				String name = (String) names.get(i);
				Object entry = entries.get(name);
				if (entry instanceof Storage) {
					((Storage) entry).writeTo(dir.createDirectory(name));
				} else {
					StreamOutput stream = (StreamOutput) entry;
					// Only getSize() bytes are copied, not the spare capacity of the buffer.
					dir.createDocument(name, new ByteArrayInputStream(
							stream.getData(), 0, stream.getSize()));
				}
			}
		}
	}
}
