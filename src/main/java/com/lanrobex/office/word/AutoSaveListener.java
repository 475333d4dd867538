/*
 * Every outcome of the autosave run first clears the editor's autosaver. Completion and error also
 * call the static WordEditor.autoSaveFinished, but cancellation does not. Only on completion is
 * the source file moved into the editor's temp directory as autosave.dat. A source that cannot be
 * read, or a failed move, leaves that file unmoved without reporting anything.
 */
package com.lanrobex.office.word;

import com.lanrobex.buffer.FileUtils;
import com.lanrobex.office.word.docmodel.EmptyProgressListener;

import java.io.File;
import java.io.IOException;

/**
 * Progress listener for one autosave run. Completion and error both clear the autosaver and signal
 * autoSaveFinished.
 */
final class AutoSaveListener extends EmptyProgressListener {
	final WordEditor editor;
	private final File sourceFile;

	AutoSaveListener(final WordEditor editor, final File sourceFile) {
		super();
		this.editor = editor;
		this.sourceFile = sourceFile;
	}

	@Override
	public final void onCanceled() {
		// Unlike onCompleted and onError, this does not call WordEditor.autoSaveFinished.
		this.editor.clearAutoSaver();
	}

	@Override
	public final void onCompleted() {
		this.editor.clearAutoSaver();
		WordEditor.autoSaveFinished();

		// autoSaveFinished has already been called by the time the move below runs.
		final File tmp = this.editor.tempFiles.getDirectory();
		final File streamFile = new File(tmp, "autosave.dat");
		// A readable source is moved to autosave.dat in the temp directory. An unreadable one is
		// skipped, and an IOException from the move is swallowed.
		if (this.sourceFile.canRead()) {
			try {
				FileUtils.moveFile(this.sourceFile, streamFile);
			} catch (final IOException xcp) {
			}
		}
	}

	@Override
	public final void onError(final Throwable error) {
		this.editor.clearAutoSaver();
		WordEditor.autoSaveFinished();
	}
}
