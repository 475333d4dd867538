package org.apache.poi;

import org.apache.poi.poifs.filesystem.DirectoryNode;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 * The project's base for a document read from a compound file: it keeps the root directory
 * and the file system it came from (not a POI class; POI 5 has no such constructor).
 */
public abstract class a_2 {
	protected DirectoryNode a;

	protected POIFSFileSystem b;

	/**
	 * Stores the directory in a and the file system in b as given, with no null check.
	 */
	protected a_2(DirectoryNode directory, POIFSFileSystem fileSystem) {
		a = directory;
		b = fileSystem;
	}
}
