package com.lanrobex.tempFiles;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;

/**
 * The directory that holds one document's temporary files (text buffers, edit log, snapshots,
 * images). Files are addressed by name. After delete() no file can be created or opened in it.
 */
public class TempDir {

	private final File directory;
	private boolean dead;

	public TempDir(File directory) {
		this.directory = directory;
	}

	public final File getDirectory() {
		return directory;
	}

	public final File getFile(String name) {
		return new File(directory, name);
	}

	/**
	 * Every method that opens or creates a file goes through here, so the dead check covers them
	 * all. mkdirs recreates the directory if it was removed after construction.
	 */
	private File liveFile(String name) throws TempFilesManagerDeadException {
		if (dead) {
			throw new TempFilesManagerDeadException();
		}
		directory.mkdirs();
		return new File(directory, name);
	}

	/**
	 * Returns a file of that name with any former content removed.
	 */
	public final File createFile(String name) throws TempFilesManagerDeadException {
		File file = liveFile(name);
		// The result is ignored because a missing file is the usual case.
		file.delete();
		return file;
	}

	/**
	 * Opens a new, empty file for reading and writing.
	 */
	public final RandomAccessFile create(String name) throws TempFilesManagerDeadException,
			FileNotFoundException {
		return new RandomAccessFile(createFile(name), "rw");
	}

	/**
	 * Opens the file for reading and writing, keeping its content; it is created when absent.
	 */
	public final RandomAccessFile openFile(String name) throws TempFilesManagerDeadException,
			FileNotFoundException {
		return new RandomAccessFile(liveFile(name), "rw");
	}

	/**
	 * Like openFile, but returns null when the file does not exist.
	 */
	public final RandomAccessFile openExisting(String name) throws TempFilesManagerDeadException,
			FileNotFoundException {
		File file = liveFile(name);
		return file.exists() ? new RandomAccessFile(file, "rw") : null;
	}

	/**
	 * This does not check dead, so it still works after delete().
	 */
	public final void delete(String name) {
		new File(directory, name).delete();
	}

	/**
	 * Removes every file in the directory; the directory stays usable.
	 */
	public final void clear() {
		deleteContent(directory);
	}

	/**
	 * Empties the directory so that a new document can be written into it.
	 */
	public final void flush() {
		clear();
	}

	/**
	 * Removes the directory with its files. Later requests for files throw
	 * TempFilesManagerDeadException.
	 */
	public final void delete() {
		// Set first, so later requests throw even if some files cannot be removed.
		dead = true;
		deleteContent(directory);
		directory.delete();
	}

	private static void deleteContent(File dir) {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				// Subdirectories are emptied first because File.delete fails on a non-empty
				// directory.
				if (file.isDirectory()) {
					deleteContent(file);
				}
				file.delete();
			}
		}
	}
}
