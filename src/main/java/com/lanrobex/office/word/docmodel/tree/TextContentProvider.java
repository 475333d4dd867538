/*
 * Pairs two file-backed texts in a temp directory, one for the original document and one for the
 * edited one, with file names built from the stamp. flush forces both files to disk. reopen
 * reattaches files by the same names, since TextContentBufferedFileImpl keeps its file only in
 * transient fields, so it needs the stamp used at construction.
 */
package com.lanrobex.office.word.docmodel.tree;

import com.lanrobex.office.word.docmodel.ITextContent;
import com.lanrobex.tempFiles.TempDir;
import com.lanrobex.tempFiles.TempFilesManagerDeadException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;

public class TextContentProvider implements Serializable {
	private static final long serialVersionUID = 8171013105398445961L;
	ITextContent _edited;
	ITextContent _original;

	public TextContentProvider(TempDir tempDir, String stamp) throws TempFilesManagerDeadException,
			FileNotFoundException {
		super();
		{
			// These names must match the ones reopen opens.
			_original = new TextContentBufferedFileImpl(tempDir.create(stamp + "textOri.bin"));
		}
		{
			_edited = new TextContentBufferedFileImpl(tempDir.create(stamp + "textEdit.bin"));
		}
	}

	public final void flush() throws IOException {
		((TextContentBufferedFileImpl) _original).sync();
		if (_edited != null) {
			((TextContentBufferedFileImpl) _edited).sync();
		}
	}

	public final ITextContent getEdited() {
		return _edited;
	}

	public final ITextContent getOriginal() {
		return _original;
	}

	public final void reopen(TempDir tempDir, String stamp) throws TempFilesManagerDeadException, FileNotFoundException {
		{
			RandomAccessFile file = tempDir.openFile(stamp + "textOri.bin");
			((TextContentBufferedFileImpl) _original).setFile(file);
		}
		{
			RandomAccessFile file = tempDir.openFile(stamp + "textEdit.bin");
			((TextContentBufferedFileImpl) _edited).setFile(file);
		}
	}
}
