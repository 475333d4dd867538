/*
 * Keeps a POI directory node and its file system as protected fields for subclasses to share. The
 * constructor stores both exactly as given and checks neither.
 */
package com.lanrobex.office.word.convert.doc;

import org.apache.poi.poifs.filesystem.DirectoryNode;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 * The project's base for a document read from a compound file: it keeps the root directory
 * and the file system it came from.
 */
public abstract class CompoundDocument {
	protected DirectoryNode directory;

	protected POIFSFileSystem fileSystem;

	protected CompoundDocument(DirectoryNode directory, POIFSFileSystem fileSystem) {
		this.directory = directory;
		this.fileSystem = fileSystem;
	}
}
