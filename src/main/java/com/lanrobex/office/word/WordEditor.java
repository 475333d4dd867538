/*
 * Runs the document editor screen. It builds, recovers or seeds a document model in a temp
 * directory, imports a file through the importer that matches its format, shows the model in a
 * view, and saves or autosaves it through exporters. Importer, exporter and timer threads report
 * back by posting small task objects or Runnables to the UI thread. The model's lock bits keep
 * these paths apart: bit 2 is held for an import and bit 1 for a save or autosave, and each path
 * that ends an operation releases the bit that operation took. The importer and exporter fields
 * also act as busy markers, so saves, autosaves and the save-changes prompt wait until they are
 * null. Switching between read mode and edit mode swaps the touch controller and each toolbar
 * item's visibility.
 */
package com.lanrobex.office.word;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrobex.handwrite.view.DrawView;
import com.lanrobex.office.exceptions.ErrorDialogs;
import com.lanrobex.office.exceptions.UnsupportedFileFormatException;
import com.lanrobex.office.resource.ids.StringIds;
import com.lanrobex.office.ui.ActivityWithToolbar;
import com.lanrobex.office.ui.EncodingDialog;
import com.lanrobex.office.word.convert.Importer;
import com.lanrobex.office.word.convert.Recognizer;
import com.lanrobex.office.word.convert.doc.DocImporter;
import com.lanrobex.office.word.convert.docx.DocxImporter;
import com.lanrobex.office.word.convert.txt.TxtImporter;
import com.lanrobex.office.word.dialog.TableSizeListener;
import com.lanrobex.office.word.docmodel.ProgressListener;
import com.lanrobex.office.word.docmodel.impl.LoggedDocumentModel;
import com.lanrobex.office.word.docmodel.impl.StateListener;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.view.Cursor;
import com.lanrobex.office.word.view.ViewImpl;
import com.lanrobex.office.word.view.render.DrawingContext;
import com.lanrobex.office.word.widget.TouchImageView;
import com.lanrobex.tempFiles.TempDir;
import com.lanrobex.tempFiles.TempFileFactory;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;
import java.util.Timer;

/**
 * The editor activity. WordEditorLauncher starts it with the temp directory of the document in
 * "com.lanrobex.office.TEMP_PATH" and one of three actions: VIEW of a file, NEW_DOCUMENT, or
 * RECOVER_DOCUMENT for a document whose model is still in its temp directory. The model is built
 * in that directory by DocumentLoaderThread and shown by WordEditorView; a file's content comes
 * in through the importer that Recognizer chooses, on the importer's own thread, which reports
 * back through this activity's ProgressListener methods.
 */
public class WordEditor extends ActivityWithToolbar implements ProgressListener, StateListener,
		TableSizeListener {

	/** Decodes the document's pictures for every WordEditorView; made before the first one. */
	public static PictureLoader sharedImage;

	/**
	 * Several methods test this for null before using it: onBackPressed, onDestroy, save,
	 * saveAndExit, updateTitle, startAutoSave and setEditMode.
	 */
	public LoggedDocumentModel documentModel;
	/**
	 * Recomputed from hasChanges each time updateTitle runs; it decides whether the title carries
	 * a leading '*'.
	 */
	public boolean documentModified;
	/**
	 * The document's temp directory. It holds state.bin, autosave.dat, the save.tmp and
	 * autosave.tmp outputs, and pictures copied in by onActivityResult.
	 */
	public TempDir tempFiles;
	public ViewImpl currentView;
	/**
	 * EditorHandler. Messages sent from this class: 3 offers to return to the last scroll position
	 * and 6 shows the handwrite toggle.
	 */
	public Handler layoutHandler;
	/**
	 * IconRefreshHandler. Message 0 is sent after the toolbar is built and after any formatting
	 * flag changes, so the icons follow the flags.
	 */
	public Handler uiHandler;
	public Stack dialogStack = new Stack();
	public View pageScroller;
	public ViewGroup toolbarLayout;
	public boolean toolbarVisible;
	public int iconSize;
	/**
	 * The formatting toggles. applyElementProperties reads them from the span at the caret and
	 * onToolbarItem flips them. The run property ids are bold 105, italic 104, underline 106 and
	 * strike 114.
	 */
	public boolean boldOn, italicOn, underlineOn, strikeOn;
	public boolean touchActive;
	public boolean extraMenuEnabled;
	/**
	 * Set by saveAndExit so that the end of the save closes the editor. It is cleared when Save As
	 * is canceled and when a save fails.
	 */
	public boolean finishOnSave;
	/**
	 * Set by onPathReady when autosave.dat is read in place of the logged model; autosaveRestored
	 * clears it again.
	 */
	public boolean restoringAutosave;
	/**
	 * The autosave Timer, made once by startAutoSaveTimer and canceled in onDestroy.
	 */
	public Timer autoSaveTimerTask;
	/**
	 * Replace-all state stored by startReplaceAll: the text to find, its replacement, and the
	 * caret position that splits the document into a pass after the caret and a pass before it.
	 */
	public String searchText, searchQuery;
	public int searchStart;
	/**
	 * matchQuantityRes is the plural resource used for dialog 9's message.
	 * EditorResourceIds.firstId selects the pass from the caret to the end, any other value the
	 * pass before it, and finishReplace resets it to 0.
	 */
	public int matchCount, matchIndex, matchQuantityRes;
	/**
	 * Vertical scroll position. onDestroy stores it per document path and restoreEditorState reads
	 * it back; 0 means nothing was stored.
	 */
	public int lastScrollOffset;
	public TouchImageView positionSource;
	public boolean pageLayoutMode;
	public boolean handwriteMode;
	public int handwriteColor = 58;
	public int handwriteWidth = 9;
	/** The handwriting panel: its toggle, size and pads. */
	HandwriteHelper handwriteHelper;
	public Dialog inputDialog;
	/** The input type of the text prompt's field (dialog 10). */
	public int inputDialogOptions = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
	public boolean listStructureChanged;
	public String pendingTextPath;

	/** The path of the document file to import, or null for a new or recovered document. */
	String documentPath;
	/**
	 * The MIME type passed to Recognizer along with the path. It is the intent's type, the
	 * resolved content's type, or null when the autosave copy is read.
	 */
	String documentType;
	/**
	 * True when the activity is recreated with saved state. Such an editor takes its model from
	 * the temp directory and skips both seeding a new document and marking a recovery as changed.
	 */
	private boolean restarted;
	/** The password given at the prompt, handed to the importer through getPassword. */
	private String password;
	/**
	 * Blocks the importer's thread until dialog 10 answers. It is kept so that onCreateDialog can
	 * build that dialog and onDestroy can end the wait.
	 */
	private DialogResultWaiter passwordWaiter;
	/**
	 * The import under way, or null; ImportEndTask clears it. While it is set, save, autosave and
	 * the save-changes prompt are skipped, and onDestroy cancels it.
	 */
	private Importer importer;
	private ToolbarItemTable toolbarItems;
	/** The selection pop-up's mode, set through moveCursor and showAt. */
	private int popupMode;
	/**
	 * cursorDirty is set by a new highlight or selection range and cleared by moveCursor; it
	 * starts out true. popupShown is changed by setSelectionRange, showAt and hideSelectionPopup.
	 */
	private boolean popupShown, cursorDirty = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state means the activity is being recreated rather than opened for the first time;
		// onPathReady and onDocumentLoaded both branch on this.
		restarted = savedInstanceState != null;
		// A single PictureLoader is shared by every editor in the process. It is built only once,
		// with a 32 by 32 light gray bitmap.
		if (sharedImage == null) {
			Bitmap placeholder = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
			placeholder.eraseColor(Color.LTGRAY);
			sharedImage = new PictureLoader(placeholder);
		}
		setContentView(Layouts.word_editor);
		toolbarLayout = (ViewGroup) findViewById(ResourceIds.toolbarItems);
		pageScroller = findViewById(ResourceIds.pageScroller);
		// 24 dp converted to pixels. At a density of 2.0 this is 48, used as the toolbar icon
		// size, with a quarter of it (12) as each item's side padding.
		iconSize = (int) (24 * getResources().getDisplayMetrics().density);
		layoutHandler = new EditorHandler(this);
		uiHandler = new IconRefreshHandler(this);
		// Starts in read mode. toolbarItems is still null at this point, so only the input
		// controller is installed.
		setEditMode(false);
		messageHandler = new EditorMessageHandler(this);
		// The context menu's extra item shares the selection (shareSelection).
		extraMenuEnabled = true;
		((android.widget.SeekBar) pageScroller).setOnSeekBarChangeListener(new ZoomSeekBarListener(this));
		handwriteHelper = new HandwriteHelper(this);

		// When the launcher gives a temp path, the existing directory is reused, which recovery
		// depends on; without one, a new directory named for "document" is created.
		String tempPath = getIntent().getStringExtra("com.lanrobex.office.TEMP_PATH");
		tempFiles = tempPath != null ? TempFileFactory.create(tempPath)
				: TempFileFactory.createTempDir(this, "document");
		Intent intent = getIntent();
		String action = intent.getAction();
		Uri uri = intent.getData();
		// Only a VIEW that carries data goes through openUri; every other action goes straight to
		// loadDocument with the temp directory.
		if (Intent.ACTION_VIEW.equals(action) && uri != null) {
			documentType = intent.getType();
			openUri(uri, tempFiles);
		} else {
			// A new document, or one whose model is in the temp directory: nothing to copy.
			loadDocument(uri, tempFiles);
		}
	}

	@Override
	public void onFileReady(Uri dataUri) {
		// Both callbacks end in onPathReady with a local path; onDocumentReady first replaces
		// documentType with the content's own type.
		onPathReady(dataUri.getPath());
	}

	@Override
	public void onDocumentReady(Uri resolvedUri, String contentMimeType) {
		documentType = contentMimeType;
		onPathReady(resolvedUri.getPath());
	}

	/**
	 * Starts building the model; for a VIEW the path is the file to import, otherwise the model
	 * comes from the temp directory (RECOVER_DOCUMENT) or starts empty (NEW_DOCUMENT).
	 */
	@Override
	protected void onPathReady(String filePath) {
		// A recreated editor finds its model in the temp directory, as a recovered one does.
		boolean recovering = restarted
				|| "com.lanrobex.office.Intent.RECOVER_DOCUMENT".equals(getIntent().getAction());
		// For a recovery or a recreation the given path is ignored and documentPath stays null.
		// loadDocument then falls back to documentInfo.dataFilePath, and onDocumentLoaded shows
		// the model without importing anything.
		documentPath = recovering ? null : filePath;
		File autosave = tempFiles.getFile("autosave.dat");
		// The autosave copy replaces the logged model only on a first open in recovery mode with
		// autosave.dat present, and only when state.bin is missing or the recorded data file is
		// gone. If state.bin and the data file both exist, the logged model is used as it is.
		if (recovering && !restarted && autosave.exists() && (!tempFiles.getFile("state.bin").exists()
				|| documentInfo.dataFilePath != null && !new File(documentInfo.dataFilePath).exists())) {
			// The model in the temp directory cannot be rebuilt (no model, or no original to read
			// it with): the autosave copy is read instead, into a new model.
			File[] stale = tempFiles.getDirectory().listFiles(new TempFileFilter(this));
			// The files that TempFileFilter accepts are deleted before the new model is built.
			// listFiles returns null when the directory cannot be listed, and the loop condition
			// covers that case.
			for (int i = 0; stale != null && i < stale.length; i++) {
				stale[i].delete();
			}
			restoringAutosave = true;
			// The autosave copy becomes the file to import. documentType is cleared because
			// startAutoSave always writes this copy as .docx, whatever the original format was.
			documentPath = autosave.getPath();
			documentType = null;
		}
		setProgressBarVisibility(true);
		// The load continues from a posted task after this callback returns, with the progress bar
		// already showing.
		new LoadDocumentTask(this, this).postToUiThread();
	}

	static void loadDocument(WordEditor editor) {
		// documentPath takes priority when set, as it is for a file to import or the autosave
		// copy; otherwise the data file recorded in documentInfo is the source. The model is built
		// on DocumentLoaderThread, off the UI thread.
		String path = editor.documentPath != null ? editor.documentPath : editor.documentInfo.dataFilePath;
		new DocumentLoaderThread(editor, path, (byte) 0).start();
	}

	/**
	 * The model is in the view. A file to import is recognized and its importer started; a new
	 * document gets its empty content; a recovered one is shown as it is.
	 */
	static void onDocumentLoaded(WordEditor editor) {
		// currentView is taken from the view that now holds the loaded model.
		editor.currentView = editor.getWordView().viewImpl;
		// A non-null documentPath always means an import, including the autosave copy chosen in
		// onPathReady.
		if (editor.documentPath != null) {
			editor.recognizeAndImport();
		} else {
			// Only a first open of NEW_DOCUMENT whose model has no converter gets seeded. A
			// recreated editor already finds its content in the temp directory.
			if (!editor.restarted && editor.documentModel.getConverter() == null
					&& "com.lanrobex.office.Intent.NEW_DOCUMENT".equals(editor.getIntent().getAction())) {
				editor.documentModel.getView().startImport();
				// One empty paragraph in one section, as an empty text file gets from TxtImporter:
				// formatting needs the span, paragraph and section holders.
				com.lanrobex.office.word.docmodel.ElementEditor main = editor.documentModel.getView().getMainEditor();
				// The newline is typed first. Then the span, paragraph and section are closed from
				// the inside out, and the main editor is closed last, before endImport.
				main.typeText("\n");
				main.closeSpan();
				main.setParagraphProperties(new com.lanrobex.office.word.docmodel.properties.ParagraphProperties());
				main.closeParagraph();
				main.closeSection();
				main.close();
				editor.documentModel.getView().endImport();
			} else if (!editor.restarted
					&& "com.lanrobex.office.Intent.RECOVER_DOCUMENT".equals(editor.getIntent().getAction())) {
				// The logged state of a recovered document: as the autosave copy, changed until saved.
				editor.documentModel.markChanged();
			}
			// Every path that does not import is shown and autosaved here; an import does the same
			// later, in ImportEndTask, once it completes.
			editor.showDocument();
			editor.startAutoSaveTimer();
		}
		editor.updateTitle();
	}

	private void recognizeAndImport() {
		try {
			// Recognizer works from the MIME type and the path. DOC and DOCX start their importers
			// at once, PLAIN_TEXT first needs an encoding, and any other format is reported as
			// unsupported.
			Recognizer.Format format = Recognizer.recognize(documentType, documentPath);
			switch (format) {
			case DOC:
				startImport(new DocImporter());
				break;
			case DOCX:
				startImport(new DocxImporter());
				break;
			case PLAIN_TEXT:
				// The encoding saved in the settings; while none is saved, the user chooses one.
				EncodingChoiceCallback callback = new EncodingChoiceCallback(this, documentInfo, true);
				// The saved encoding lives under "char_encoding" in "char_encoding_settings". When
				// that key is missing, the dialog asks for one; when it is present, the callback
				// runs at once with null.
				if (!getSharedPreferences("char_encoding_settings", Context.MODE_PRIVATE).contains("char_encoding")) {
					new EncodingDialog(this, ResourceStrings.charEncoding, ResourceStrings.encodingMessage,
							documentInfo.name + (documentInfo.extension != null ? documentInfo.extension : ""), true,
							callback);
				} else {
					callback.onEncodingSelected(null);
				}
				break;
			default:
				throw new UnsupportedFileFormatException();
			}
		} catch (Throwable e) {
			// Every failure ends in an error dialog here, including UnsupportedFileFormatException
			// and errors from checkEncrypted. Since startImport checks encryption before
			// acquireState, such a failure leaves the model unlocked.
			ErrorDialogs.reportError(this, e);
		}
	}

	static void openWithEncoding(WordEditor editor, DocumentInfo info, String encoding) {
		try {
			// Called by the encoding callback with the chosen encoding. Only IOException is caught
			// here, whereas recognizeAndImport catches every Throwable.
			editor.startImport(new TxtImporter(encoding));
		} catch (IOException e) {
			ErrorDialogs.reportError(editor, e);
		}
	}

	/**
	 * The model stays locked while the importer fills it on its thread; onCompleted, onCanceled or
	 * onError ends the import.
	 */
	private void startImport(Importer importer) throws IOException {
		// Stored first so that onDestroy can cancel the import and save stays blocked while it
		// runs.
		this.importer = importer;
		// Encryption is checked before any lock is taken, so if this throws, lock bit 2 is never
		// set.
		importer.checkEncrypted(new File(documentPath));
		documentModel.setConverter(importer);
		// Lock bit 2 marks the import. ImportEndTask releases it whether the import completes, is
		// canceled or fails.
		documentModel.acquireState(2);
		setProgressBarVisibility(true);
		importer.startExtraction(tempFiles, documentModel.getView(), this);
	}

	/** The view follows the model's changes; once it is complete, it is drawn anew. */
	final void showDocument() {
		WordEditorView view = getWordView();
		view.viewImpl.refresh();
		view.invalidate();
		// The handwrite toggle shows once there is a document to write into.
		layoutHandler.sendEmptyMessage(6);
	}

	/**
	 * Where the document was left the last time it was open; the hint (EditorHandler message 3)
	 * offers to go back there.
	 */
	static void restoreEditorState(WordEditor editor) {
		SharedPreferences preferences = editor.getPreferences(Context.MODE_PRIVATE);
		// Keyed by the document path, the same key onDestroy writes the scroll origin under. A
		// missing entry reads as 0, and the hint is then skipped.
		editor.lastScrollOffset = preferences.getInt(String.valueOf(editor.documentInfo.path), 0);
		if (editor.lastScrollOffset > 0) {
			editor.layoutHandler.sendEmptyMessage(3);
		}
	}

	// ProgressListener: the importer's thread reports here.

	@Override
	public void onProgress(int percentage) {
		// Importers count to 1000, the window's progress bar to 10000.
		ProgressUpdateTask task = new ProgressUpdateTask(this);
		// For example, an importer's 250 of 1000 becomes 2500 of 10000, a quarter of the bar.
		task.progress = percentage * 10;
		task.postToUiThread();
	}

	/** The import was canceled (no password given): the editor closes with nothing to keep. */
	@Override
	public void onCanceled() {
		// Three tasks are posted in order: the conversion is canceled, the model is unlocked
		// without being shown, and ImportCanceledException is reported.
		new CancelConversionTask(this, this).postToUiThread();
		new ImportEndTask(this, false).postToUiThread();
		new ErrorDialogTask(this, this, new com.lanrobex.office.exceptions.word.ImportCanceledException())
				.postToUiThread();
	}

	/** The password was accepted and the content is being read. */
	@Override
	public void onImportStarted() {
		// Puts the bar back at 0 as the reading of the content begins.
		onProgress(0);
	}

	/** The import finished: the model is shown. */
	@Override
	public void onCompleted() {
		// ImportEndTask with true unlocks the model, shows it, updates the title and starts
		// autosave; the progress bar is hidden by a separate task.
		new ImportEndTask(this, true).postToUiThread();
		new ProgressBarHideTask(this, this).postToUiThread();
	}

	@Override
	public void onExportStarted() {
		new ProgressBarHideTask(this, this).postToUiThread();
	}

	@Override
	public void onError(Throwable e) {
		// Unlocks the model without showing the partial content, then posts the error dialog.
		new ImportEndTask(this, false).postToUiThread();
		new ErrorDialogTask(this, this, e).postToUiThread();
	}

	/**
	 * The document's password. On the importer's thread, the first call asks for it with the
	 * text prompt (dialog 10) and waits; null means the prompt was canceled.
	 */
	@Override
	public String getPassword() {
		// The main-looper test keeps the UI thread from waiting on its own dialog; on that thread
		// the current value, possibly null, is returned unchanged. Once a password is set, later
		// calls return it without asking again.
		if (password == null && Looper.myLooper() != Looper.getMainLooper()) {
			passwordWaiter = new DialogResultWaiter(this, (byte) 0);
			// waitForResult blocks the importer's thread until the prompt answers. A null answer
			// is stored as well, so a later call from that thread asks again.
			password = passwordWaiter.waitForResult();
		}
		return password;
	}

	/** Ends an import on the UI thread: unlocks the model and shows it when it is complete. */
	static final class ImportEndTask extends com.lanrobex.office.ui.UiThreadTask {
		private final WordEditor editor;
		private final boolean complete;

		ImportEndTask(WordEditor editor, boolean complete) {
			super(editor);
			this.editor = editor;
			this.complete = complete;
		}

		@Override
		protected void execute() {
			// Cleared first, so save and the back prompt work again even when the document is not
			// shown.
			editor.importer = null;
			// Bit 2 is released only while it is still held, so an end report that arrives without
			// the lock changes nothing.
			if ((editor.documentModel.getLockState() & 2) != 0) {
				editor.documentModel.releaseState(2);
			}
			if (complete) {
				editor.showDocument();
				editor.updateTitle();
				editor.startAutoSaveTimer();
			}
		}
	}

	@Override
	public void onStateChanged(int lockFlags) {
		// The view is not drawn while the model is locked exclusively.
		WordEditorView view = getWordView();
		if (view != null) {
			// postInvalidate works from any thread, so this listener does not depend on which
			// thread changed the lock.
			view.postInvalidate();
		}
	}

	@Override
	public void onSizeChosen(int row, int column) {
		ViewImpl view = getWordView().viewImpl;
		// The table is inserted at the selection start with the rows and columns that the size
		// dialog reports.
		int position = view.getSelectionStart();
		// One undoable edit, as the view's own edits are.
		documentModel.beginTransaction();
		view.getDocument().insertTable(position, row, column);
		documentModel.endTransaction();
		// The view is refreshed only after the transaction closes, so it sees the finished table.
		view.refresh();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Dialog ids: 10 is the password prompt built around passwordWaiter, 4 asks whether to
		// save changes, and 9 confirms replace all.
		if (id == 10) {
			return DialogResultWaiter.createDialog(passwordWaiter);
		}
		if (id == 4) {
			return createSaveChangesDialog();
		}
		if (id == 9) {
			// The replace-all confirmation; each time it shows, its message counts the matches.
			ConfirmDialogListener listener = new ConfirmDialogListener(this);
			// The message starts empty because its count depends on searchStart and on the pass,
			// which are known only when the dialog shows. Activity.showDialog reuses the dialog it
			// created, so the count is recomputed on every show.
			final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this)
					.setTitle(com.nine.word.R.string.replace_all).setMessage("")
					.setPositiveButton(com.nine.word.R.string.ok, listener)
					.setNegativeButton(com.nine.word.R.string.cancel, listener).create();
			dialog.setOnShowListener(new android.content.DialogInterface.OnShowListener() {
				public void onShow(android.content.DialogInterface shown) {
					// First the matches from the caret to the end, then those before it.
					int size = getWordView().viewImpl.getDocument().getSize();
					// For example, with a 500-character document and searchStart 200, the first
					// pass counts matches in [200, 500) and the second in [0, 200). The min keeps
					// the range inside the document if searchStart lies past its end.
					int count = matchQuantityRes == EditorResourceIds.firstId ? countMatches(searchStart, size)
							: countMatches(0, Math.min(searchStart, size));
					dialog.setMessage(getResources().getQuantityString(matchQuantityRes, count, count));
				}
			});
			return dialog;
		}
		return super.onCreateDialog(id);
	}

	@Override
	public void onBackPressed() {
		// Back leaves the page layout first.
		if (pageLayoutMode) {
			setPageLayoutMode(false);
			return;
		}
		// An unchanged document closes cleanly: the launcher then drops its temp directory. For a
		// changed one, dialog 4 asks whether to save it first.
		if (importer == null && exporter == null && documentModel != null && documentModel.hasChanges()) {
			showDialog(4);
			return;
		}
		if (importer == null && exporter == null) {
			setResult(RESULT_OK);
		}
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Teardown order: the import is canceled, then the password wait is ended so the
		// importer's thread is not left blocked on a dialog that no longer exists, then the
		// autosave timer is stopped.
		if (importer != null) {
			importer.cancel();
		}
		if (passwordWaiter != null) {
			DialogResultWaiter.cancelWait(passwordWaiter);
		}
		if (autoSaveTimerTask != null) {
			autoSaveTimerTask.cancel();
		}
		WordEditorView view = getWordView();
		if (view != null && documentModel != null) {
			// The scroll origin is stored under the document's path, where restoreEditorState
			// reads it on the next open.
			getPreferences(Context.MODE_PRIVATE).edit()
					.putInt(String.valueOf(documentInfo.path), view.viewImpl.getScrollYOrigin()).apply();
		}
		super.onDestroy();
	}

	/** The options menu opens the editor's dialogs on the selection. */
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		// Three menus are inflated into one: formatting and insert items, the edit items that
		// onEditItemSelected handles, and the save items that onSaveItemSelected handles.
		getMenuInflater().inflate(com.nine.word.R.menu.editor_options, menu);
		getMenuInflater().inflate(com.nine.word.R.menu.editor_edit, menu);
		getMenuInflater().inflate(com.nine.word.R.menu.editor_save, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(android.view.MenuItem item) {
		int id = item.getItemId();
		WordEditorView view = getWordView();
		// The edit and save handlers are tried first. Each returns false for ids it does not own,
		// so the chain below sees only the remaining items.
		if (onEditItemSelected(id) || onSaveItemSelected(id)) {
			return true;
		} else if (id == com.nine.word.R.id.menu_font) {
			com.lanrobex.office.word.dialog.FontFormatDialog.create(this, documentModel, view.viewImpl,
					view.findPropertiesAt(com.lanrobex.office.word.dialog.FontFormatDialog.SIZE_CODES)).show();
		} else if (id == com.nine.word.R.id.menu_paragraph) {
			com.lanrobex.office.word.dialog.ParagraphPropertiesDialog.create(this,
					view.getMergedProperties(com.lanrobex.office.word.dialog.ParagraphPropertiesDialog.PROPERTY_IDS),
					new PropertiesApplier(this)).show();
		} else if (id == com.nine.word.R.id.menu_lists) {
			new com.lanrobex.office.word.dialog.OptionDialog(this, new DialogIndexListener(this)).show();
		} else if (id == com.nine.word.R.id.menu_hyperlink) {
			view.showEditMenu();
		} else if (id == com.nine.word.R.id.menu_table) {
			com.lanrobex.office.word.dialog.TableSizeDialog.create(this, this).show();
		} else if (id == com.nine.word.R.id.menu_bookmark) {
			com.lanrobex.office.word.dialog.NameInputDialog.create(this, new DialogCallbackListener(this)).show();
		} else if (id == com.nine.word.R.id.menu_bookmarks) {
			new com.lanrobex.office.word.dialog.RangeListDialog(this).show();
		} else if (id == com.nine.word.R.id.menu_delete_bookmarks) {
			// The ranges are copied into a list, wrapped as RangeItem and sorted with
			// RangeItem.BY_TEXT. The dialog opens with none checked, and MultiChoiceListener
			// receives the same array.
			java.util.List ranges = new java.util.ArrayList(view.viewImpl.getRanges());
			com.lanrobex.office.word.dialog.RangeItem[] items = new com.lanrobex.office.word.dialog.RangeItem[ranges.size()];
			for (int i = 0; i < items.length; i++)
				items[i] = new com.lanrobex.office.word.dialog.RangeItem(
						(com.lanrobex.office.word.docmodel.impl.RangesTree.Range) ranges.get(i));
			java.util.Arrays.sort(items, com.lanrobex.office.word.dialog.RangeItem.BY_TEXT);
			new android.app.AlertDialog.Builder(this).setTitle(com.nine.word.R.string.menu_delete_bookmarks)
					.setMultiChoiceItems(items, null, null)
					.setPositiveButton(com.nine.word.R.string.ok, new MultiChoiceListener(this, items))
					.setNegativeButton(com.nine.word.R.string.cancel, null).show();
		} else if (id == com.nine.word.R.id.menu_properties) {
			// every run property id, 100 to 131
			int[] ids = new int[32];
			for (int i = 0; i < ids.length; i++)
				ids[i] = 100 + i;
			new com.lanrobex.office.word.dialog.PropertiesSummaryDialog(this, view.findPropertiesAt(ids)).show();
		} else if (id == com.nine.word.R.id.menu_translate) {
			com.lanrobex.office.word.dialog.TranslateDialog.create(this).show();
		} else if (id == com.nine.word.R.id.menu_settings) {
			startActivity(new Intent(this, WordSettings.class));
		} else if (id == Ids.menuPageLayout) {
			// The check mark is set after the switch, so it always shows the mode now in effect.
			setPageLayoutMode(!pageLayoutMode);
			item.setChecked(pageLayoutMode);
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	// Saving: save, save as, password, autosave, the save-changes prompt (dialog 4).

	/** The export under way, a save's or an autosave's, or null. */
	private com.lanrobex.office.word.convert.ExporterBase exporter;
	/** Where the save under way goes. */
	private File saveTarget;
	/** The path of the file that the last save wrote. */
	private String savedPath;
	/** Set while an autosave writes; AutoSaveListener clears it through autoSaveFinished. */
	private static volatile boolean autoSaving;

	/** The exporter of a format: ".doc", ".txt" (in the encoding of the settings), else ".docx". */
	private com.lanrobex.office.word.convert.ExporterBase createExporter(String extension) {
		// Extensions are compared without case, so ".DOC" also gets the .doc converter. Any other
		// extension, including null, falls through to .docx, because equalsIgnoreCase returns
		// false for null.
		if (".doc".equalsIgnoreCase(extension)) {
			return new com.lanrobex.office.word.convert.doc.DocConverter(sharedImage);
		}
		if (".txt".equalsIgnoreCase(extension)) {
			String encoding = getSharedPreferences("char_encoding_settings", Context.MODE_PRIVATE)
					.getString("char_encoding", "");
			// An empty saved value, which is also the default when nothing is saved, means UTF-8.
			return new com.lanrobex.office.word.convert.txt.TxtExporter(encoding.length() == 0 ? "UTF-8" : encoding);
		}
		return new com.lanrobex.office.word.convert.docx.DocxWriter(sharedImage);
	}

	/**
	 * Saves into the document's own file when the exporter of its extension writes the format
	 * that it was read in, or when this editor wrote that file (after Save As); otherwise (a new
	 * document, a copy, a text file) Save As asks where.
	 */
	final void saveDocument() {
		if (documentModel == null) {
			return;
		}
		String extension = documentInfo.extension;
		Importer source = documentModel.getConverter();
		// && binds tighter than ||. The test requires a path and a writable file, and then either
		// that the path equals the last saved path or that the document has a source importer
		// which the exporter accepts. A new document has no source, so it saves in place only
		// after it has been saved once.
		if (documentInfo.path != null && !documentInfo.readOnly && (documentInfo.path.equals(savedPath)
				|| source != null && createExporter(extension).exportTo(source))) {
			save(new File(documentInfo.path), extension);
		} else {
			// Save As keeps .txt and .doc as they are, in their original case, and turns every
			// other extension, including null, into .docx.
			saveAs(".txt".equalsIgnoreCase(extension) || ".doc".equalsIgnoreCase(extension) ? extension : ".docx");
		}
	}

	/** FileSaveAs asks for the name and folder; onActivityResult (request 1) saves there. */
	final void saveAs(String extension) {
		// Request code 1 sends the answer to onSaveAsResult through onActivityResult.
		startActivityForResult(new Intent(this, com.lanrobex.office.word.dialog.FileSaveAs.class)
				.putExtra("extension", extension), 1);
	}

	/** The answer of FileSaveAs: result 1 gives the path; the extension is added when missing. */
	final void onSaveAsResult(int resultCode) {
		// Any result other than 1 counts as a cancel. finishOnSave is dropped, so a later save
		// does not close the editor.
		if (resultCode != 1) {
			finishOnSave = false;
			return;
		}
		// The path and extension come from static fields of FileSaveAs, not from the result
		// Intent.
		String path = com.lanrobex.office.word.dialog.FileSaveAs.folderPath;
		String extension = com.lanrobex.office.word.dialog.FileSaveAs.saved_extension;
		// The path is lowercased only for the test. With ".docx", "Report.DOCX" keeps its name,
		// while "report" becomes "report.docx".
		if (!path.toLowerCase().endsWith(extension)) {
			path += extension;
		}
		save(new File(path), extension);
	}

	/**
	 * Writes the model into the temp directory on the exporter's thread, with editing locked;
	 * SaveListener puts the file in place and ReopenTask ends the save.
	 */
	private void save(File target, String extension) {
		// Only one export runs at a time, and none during an import; a save requested while one is
		// running is dropped without notice.
		if (exporter != null || importer != null || documentModel == null) {
			return;
		}
		File output;
		try {
			// The export goes to save.tmp in the temp directory, and the target is replaced only
			// after it succeeds.
			output = tempFiles.createFile("save.tmp");
		} catch (IOException e) {
			ErrorDialogs.showErrorDialog(this, e);
			return;
		}
		// View id 6 is the toolbar's save item, since initToolbar uses each item's key as its id.
		// It stays disabled until the save ends, and SaveFailedTask enables it again on failure.
		View saveItem = findViewById(6);
		if (saveItem != null) {
			saveItem.setEnabled(false);
		}
		// Pending edits are finished before the lock is taken, so the exporter reads the model
		// with them included.
		documentModel.finishPendingEdit();
		documentModel.acquireState(1);
		setProgressBarVisibility(true);
		// saveFinished reads saveTarget to record the saved path and to rebind documentInfo.
		saveTarget = target;
		exporter = createExporter(extension);
		exporter.start(output, documentModel, tempFiles, documentModel.getConverter(),
				new SaveListener(this, exporter, output, target));
	}

	/** Reports a save's end from the exporter's thread. */
	static final class SaveListener extends com.lanrobex.office.word.docmodel.EmptyProgressListener {
		private final WordEditor editor;
		private final com.lanrobex.office.word.convert.Exporter exporter;
		private final File output, target;

		SaveListener(WordEditor editor, com.lanrobex.office.word.convert.Exporter exporter, File output, File target) {
			this.editor = editor;
			this.exporter = exporter;
			this.output = output;
			this.target = target;
		}

		/**
		 * The written file replaces the target (a new file: the importer still reads the old
		 * one), then the document's pictures are bound to it.
		 */
		@Override
		public void onCompleted() {
			try {
				// renameTo can fail, for example across file systems. In that case the old target
				// is deleted and the output is moved with FileUtils.moveFile.
				if (!output.renameTo(target)) {
					target.delete();
					com.lanrobex.buffer.FileUtils.moveFile(output, target);
				}
				// The exporter is given the final location before the UI thread is told that the
				// save finished.
				exporter.setOutput(target);
				new ReopenTask(editor, editor).postToUiThread();
			} catch (Exception e) {
				// A failure to move the file is handled like an export error: the model is
				// unlocked and the error is reported.
				onError(e);
			}
		}

		@Override
		public void onCanceled() {
			new SaveFailedTask(editor).postToUiThread();
		}

		@Override
		public void onError(Throwable e) {
			new SaveFailedTask(editor).postToUiThread();
			new ErrorNotifyTask(editor, editor, e).postToUiThread();
		}
	}

	/** A failed save unlocks the document, which stays unsaved. */
	static final class SaveFailedTask extends com.lanrobex.office.ui.UiThreadTask {
		private final WordEditor editor;

		SaveFailedTask(WordEditor editor) {
			super(editor);
			this.editor = editor;
		}

		@Override
		protected void execute() {
			// finishOnSave is dropped, so a failed save that was started by saveAndExit leaves the
			// editor open.
			editor.exporter = null;
			editor.finishOnSave = false;
			editor.documentModel.releaseState(1);
			editor.setProgressBarVisibility(false);
			// Runs the runnable directly, since this task already executes on the UI thread.
			new EnableViewRunnable(editor, editor.findViewById(6)).run();
		}
	}

	/**
	 * The save is done (ReopenTask): the document is unchanged from now on and, after Save As, is
	 * the saved file; the recovery row follows it.
	 */
	static void saveFinished(WordEditor editor) {
		editor.exporter = null;
		editor.documentModel.releaseState(1);
		editor.documentModel.markSaved();
		editor.setProgressBarVisibility(false);
		// saveDocument compares savedPath with documentInfo.path, and a match saves in place
		// without the format check.
		editor.savedPath = editor.saveTarget.getPath();
		// For a new target, documentInfo is rebuilt from the file Uri and the recovery record is
		// pointed at that Uri.
		if (!editor.saveTarget.getPath().equals(editor.documentInfo.path)) {
			Uri uri = Uri.fromFile(editor.saveTarget);
			editor.documentInfo = new DocumentInfo(uri);
			com.lanrobex.office.recovery.DocumentRecoveryManager.updateOriginalUri(editor,
					editor.tempFiles.getDirectory().getPath(), uri);
		}
	}

	/** Saves, then closes cleanly; after the save ReopenTask calls it again, to close. */
	final void saveAndExit() {
		// An unchanged document closes at once with RESULT_OK; a changed one is saved first, with
		// finishOnSave set.
		if (documentModel != null && documentModel.hasChanges()) {
			finishOnSave = true;
			saveDocument();
		} else {
			setResult(RESULT_OK);
			finish();
		}
	}

	/** Asks for the password that Save gives a .doc or .docx; an empty one removes it. */
	final void askPassword() {
		final com.lanrobex.office.TextInputDialog dialog = new com.lanrobex.office.TextInputDialog(this, inputDialogOptions);
		dialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
			public void onDismiss(android.content.DialogInterface d) {
				// A null text leaves the document's password as it was, and an empty text sets it
				// to null.
				String text = dialog.getText();
				if (text != null) {
					documentModel.getView().setPassword(text.length() == 0 ? null : text);
				}
			}
		});
		dialog.show();
	}

	/** The items of menu editor_save; false when the item is not one of them. */
	final boolean onSaveItemSelected(int id) {
		if (id == com.nine.word.R.id.menu_save) {
			saveDocument();
		} else if (id == com.nine.word.R.id.menu_save_as_docx) {
			saveAs(".docx");
		} else if (id == com.nine.word.R.id.menu_save_as_doc) {
			saveAs(".doc");
		} else if (id == com.nine.word.R.id.menu_save_as_txt) {
			saveAs(".txt");
		} else if (id == com.nine.word.R.id.menu_password) {
			askPassword();
		} else {
			return false;
		}
		return true;
	}

	/** Dialog 4: the document has unsaved changes; save and close, close without them, or stay. */
	private Dialog createSaveChangesDialog() {
		android.content.DialogInterface.OnClickListener listener = new android.content.DialogInterface.OnClickListener() {
			public void onClick(android.content.DialogInterface dialog, int which) {
				// The positive button saves and then exits, and the negative button closes without
				// saving. The neutral button has its own listener and never reaches this one.
				if (which == android.content.DialogInterface.BUTTON_POSITIVE) {
					saveAndExit();
				} else {
					setResult(RESULT_OK);
					finish();
				}
			}
		};
		Dialog dialog = new android.app.AlertDialog.Builder(this).setTitle(com.nine.word.R.string.save_changes_title)
				.setMessage(com.nine.word.R.string.save_changes_message)
				.setPositiveButton(com.nine.word.R.string.save_button_label, listener)
				.setNegativeButton(com.nine.word.R.string.discard_button_label, listener)
				.setNeutralButton(com.nine.word.R.string.cancel, new EmptyClickListener(this)).create();
		dialog.setOnDismissListener(new EditorDismissListener(this));
		return dialog;
	}

	/** After loading: AutoSaveTask marks the document loaded for recovery and starts the timer. */
	final void startAutoSaveTimer() {
		// One timer per editor, kept across calls. Its thread is a daemon, so it does not keep the
		// process alive.
		if (autoSaveTimerTask == null) {
			autoSaveTimerTask = new Timer("AutoSave", true);
		}
		new AutoSaveTask(this, this).postToUiThread();
	}

	/**
	 * On the timer's thread, every 60 s: a changed document is written as .docx into the temp
	 * directory, and AutoSaveListener moves it to autosave.dat. The export starts on the UI thread,
	 * with editing locked while it reads the model.
	 */
	final void startAutoSave() throws IOException {
		// Runs on the timer's thread. It returns early while another autosave is writing, when
		// there is no model, or when the model has no changes.
		if (autoSaving || documentModel == null || !documentModel.hasChanges()) {
			return;
		}
		// The temp file is created before the flag is set, so if createFile throws, autoSaving
		// stays false and the next tick tries again.
		final File output = tempFiles.createFile("autosave.tmp");
		autoSaving = true;
		runOnUiThread(new Runnable() {
			public void run() {
				// Checked again on the UI thread. If a save or import started in between, or the
				// activity is finishing, this autosave is dropped and autoSaveFinished clears the
				// flag for the next tick.
				if (exporter != null || importer != null || isFinishing()) {
					autoSaveFinished();
					return;
				}
				documentModel.acquireState(1);
				// Always .docx, whatever the document's format, which is why onPathReady clears
				// documentType when it reads autosave.dat back.
				exporter = createExporter(".docx");
				exporter.start(output, documentModel, tempFiles, documentModel.getConverter(),
						new AutoSaveListener(WordEditor.this, output));
			}
		});
	}

	/** The autosave has ended (AutoSaveListener, on the exporter's thread): editing is unlocked. */
	final void clearAutoSaver() {
		runOnUiThread(new Runnable() {
			public void run() {
				// Posted to the UI thread because the listener calls this from the exporter's
				// thread, while save and the autosave runnable test exporter on the UI thread.
				exporter = null;
				documentModel.releaseState(1);
			}
		});
	}

	/**
	 * Static and volatile: the flag is shared by every editor in the process, set on the timer's
	 * thread, and cleared on the UI and exporter threads.
	 */
	static void autoSaveFinished() {
		autoSaving = false;
	}

	/**
	 * AutoSaveTask, once the autosave copy is shown: the restore is over, and the document counts
	 * as changed until it is saved, so that closing asks to save the restored edits.
	 */
	static void autosaveRestored(WordEditor editor) {
		// The document is marked changed after the restore, so that the title shows '*' and
		// leaving asks to save.
		editor.restoringAutosave = false;
		editor.documentModel.markChanged();
		editor.updateTitle();
	}

	public final WordEditorView getWordView() {
		// Looked up by id on every call. It is null before setContentView, which is why
		// onStateChanged and onDestroy test it.
		return (WordEditorView) findViewById(ResourceIds.wordView);
	}

	public final PageView getPageView() {
		return (PageView) findViewById(ResourceIds.pageView);
	}

	/**
	 * Shows the document as pages in PageView (laid out by PageRenderTask behind a progress
	 * dialog) instead of the running text of WordEditorView, or back.
	 */
	public final void setPageLayoutMode(boolean on) {
		pageLayoutMode = on;
		PageView pages = getPageView();
		if (on) {
			// Each time the mode turns on, the page view gets a new drawing context and the
			// current model, and PageRenderTask then lays out the pages behind a progress dialog.
			pages.setRenderTarget(new DrawingContext(this, sharedImage));
			pages.setDocument(documentModel);
			new PageRenderTask(this, new ProgressDialog(this), pages).execute();
		}
		pages.setVisibility(on ? View.VISIBLE : View.GONE);
		// The scroller shows on both switches, and PeriodicRefreshTask runs 3 s later.
		showPageScroller(new PeriodicRefreshTask(this));
		getWordView().setVisibility(on ? View.GONE : View.VISIBLE);
	}

	public final View getHandwriteToggle() {
		return findViewById(ResourceIds.handwriteToggle);
	}

	public final DrawView getTopDrawView() {
		return (DrawView) findViewById(ResourceIds.topDrawView);
	}

	public final DrawView getBottomDrawView() {
		return (DrawView) findViewById(ResourceIds.bottomDrawView);
	}

	/** The handwriting panel's text size field. */
	public final EditText getFindInput() {
		return (EditText) findViewById(ResourceIds.handwriteTextSize);
	}

	/** The handwriting panel's pen width field. */
	public final EditText getReplaceInput() {
		return (EditText) findViewById(ResourceIds.handwritePenWidth);
	}

	/** Registers the listener that keeps the title in step with the model's changes. */
	final void initDocumentHandler() {
		documentModel.addListener(new EditorDocumentListener(this));
	}

	/**
	 * Builds the toolbar from ToolbarItemTable: one TextView per item, its id the item's key.
	 */
	final void initToolbar() {
		if (toolbarItems == null) {
			toolbarItems = new ToolbarItemTable(this);
		}
		// Old views are removed first, so a rebuild after resetToolbar does not duplicate items.
		toolbarLayout.removeAllViews();
		Iterator entries = toolbarItems.items.entrySet().iterator();
		while (entries.hasNext()) {
			Map.Entry entry = (Map.Entry) entries.next();
			ToolbarItem item = (ToolbarItem) entry.getValue();
			TextView view = new TextView(this);
			// The key becomes the view's id, which is how setEditMode and save find the view again
			// with findViewById.
			view.setId((Integer) entry.getKey());
			view.setText(item.labelResId);
			Drawable icon = getResources().getDrawable(item.iconResId);
			icon.setBounds(0, 0, iconSize, iconSize);
			view.setCompoundDrawables(null, icon, null, null);
			// Each item carries two visibilities, one for edit mode and one for the compact
			// read-mode bar.
			view.setVisibility(editMode ? item.visibility : item.compactVisibility);
			// Key 1 switches the mode; every other key goes to ToolbarClickListener with its id.
			view.setOnClickListener(view.getId() == 1 ? new ModeToggleListener(this)
					: new ToolbarClickListener(this, view.getId()));
			// The side padding is a quarter of the icon size, 12 px for a 48 px icon.
			view.setPadding(iconSize / 4, 0, iconSize / 4, 0);
			toolbarLayout.addView(view);
		}
		uiHandler.sendEmptyMessage(0);
	}

	/** Message 2 of EditorHandler: the toolbar table is built anew by the initToolbar that follows. */
	static void resetToolbar(WordEditor editor) {
		editor.toolbarItems = null;
	}

	/** The full toolbar is the edit mode's; hiding it goes back to reading (ModeToggleListener). */
	final void showToolbar2() {
		toolbarVisible = true;
		toolbarLayout.setVisibility(View.VISIBLE);
		setEditMode(true);
	}

	static void hideToolbar(WordEditor editor) {
		// toolbarLayout itself stays visible; only its items switch to their compact set.
		editor.toolbarVisible = false;
		editor.setEditMode(false);
	}

	/** The title is the document's name, marked with '*' while it has unsaved changes. */
	final void updateTitle() {
		// The name takes its extension when one is known, and the untitled string is used when
		// there is no name. For example, name "notes", extension ".docx" and unsaved changes give
		// "*notes.docx".
		documentModified = documentModel != null && documentModel.hasChanges();
		String name = documentInfo.name != null ? documentInfo.name
				+ (documentInfo.extension != null ? documentInfo.extension : "")
				: getString(StringIds.untitledDocument);
		setTitle(documentModified ? "*" + name : name);
	}

	final void updateUndoRedo() {
		// onPrepareOptionsMenu then runs again and reads canUndo and canRedo afresh.
		invalidateOptionsMenu();
	}

	/** The reference of the hyperlink field around the caret, or null. */
	final String getLinkAtCursor() {
		com.lanrobex.office.word.util.FieldCodeParser parser = new com.lanrobex.office.word.util.FieldCodeParser();
		// findLinkAtCursor fills the parser as a side effect, and the reference is read only when
		// a field was found.
		return findLinkAtCursor(parser) != null ? parser.getReference() : null;
	}

	/** The hyperlink field around the caret, whose code the parser then holds, or null. */
	private ElementProperties findLinkAtCursor(com.lanrobex.office.word.util.FieldCodeParser parser) {
		ViewImpl viewImpl = getWordView().viewImpl;
		// Without a span at the caret, no field is searched.
		if (!viewImpl.isSpanAtCursor())
			return null;
		java.util.Iterator fields = viewImpl.getDocument().getFieldCursor(viewImpl.getSelectionStart());
		// Fields around the caret are tried in the iterator's order. The first whose code gives a
		// reference is returned, and later fields are not parsed.
		while (fields.hasNext()) {
			ElementProperties field = (ElementProperties) fields.next();
			parser.parseProperties(field);
			if (parser.getReference() != null)
				return field;
		}
		return null;
	}

	final String getFieldCode() {
		return null;
	}

	final void insertText(String text) {
		getWordView().insertText(text);
	}

	/**
	 * A tap in a commented range (TouchInputHandler) shows the document's comments, one read-only
	 * view each.
	 */
	final void showNotes() {
		showNotes(documentModel.getComments());
	}

	/** The notes of one kind (comments, footnotes or endnotes), one read-only view each. */
	final void showNotes(com.lanrobex.office.word.docmodel.PropertyProvider notes) {
		java.util.ArrayList trees = new java.util.ArrayList();
		// Each entry's range becomes one tree. With no entries, no dialog is shown.
		for (int i = 0; i < notes.countEntries(); i++) {
			trees.add(notes.getRangeAt(i));
		}
		if (!trees.isEmpty()) {
			new com.lanrobex.office.word.dialog.MultiEditorDialog(this, trees, null, 0).show();
		}
	}

	/** A tap between two elements, at a paragraph's start or outside the text puts the caret there. */
	final void handleBoundaryTap(Cursor cursor) {
		placeCaret(cursor);
	}

	final void handleParagraphStartTap(Cursor cursor) {
		placeCaret(cursor);
	}

	final void handleOutsideTap(Cursor cursor) {
		placeCaret(cursor);
	}

	/**
	 * The hit test left the tap's text position in the cursor, the nearest one for a tap beside the
	 * text; a tap that hit no laid-out text leaves the caret, as in edit mode.
	 */
	private void placeCaret(Cursor cursor) {
		ViewImpl view = getWordView().viewImpl;
		int position = cursor.textPos;
		// Start and end are the same position, giving an empty selection at the tap. Without a box
		// the selection is left as it was.
		if (cursor.hasBox())
			view.selectRange(position, position, true);
	}

	/** Takes the bold, italic and underline state (ids 105, 104, 106) of the text at the caret. */
	final void applyElementProperties(ElementProperties span, ElementProperties paragraph) {
		if (span != null) {
			boldOn = span.getBoolean(105, false);
			italicOn = span.getBoolean(104, false);
			// Underline and strike are ints, where any non-zero value counts as on; bold and
			// italic are booleans that default to off. Without a span the flags keep their values,
			// and the icons are refreshed either way.
			underlineOn = span.getInt(106, 0) != 0;
			strikeOn = span.getInt(114, 0) != 0;
		}
		uiHandler.sendEmptyMessage(0);
	}

	final void setPanelsVisible(boolean visible) {
		toolbarLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	final void setCaretMarks(int a, int b, int c) {
	}

	final void setHighlightRange(int a, int b, int c, int d) {
		cursorDirty = true;
	}

	final void setSelectionRange(int a, int b, int c, int d) {
		cursorDirty = true;
		popupShown = a != -1;
	}

	final void moveCursor(int x, int y) {
		// The two-argument form keeps the current pop-up mode.
		moveCursor(x, y, popupMode);
	}

	final void moveCursor(int x, int y, int mode) {
		popupMode = mode;
		cursorDirty = false;
	}

	final void showAt(int x, int y, int mode, int visible) {
		popupMode = mode;
		popupShown = visible != 0;
	}

	final boolean isActive() {
		return popupShown;
	}

	final boolean isCursorDirty() {
		return cursorDirty;
	}

	public final void hideSelectionPopup() {
		popupShown = false;
	}

	public final void updateListPositions(int[] positions) {
		listStructureChanged = true;
	}

	final void onZoomChanged(float zoom) {
		getWordView().invalidate();
		showPageScroller(new RefreshTimerTask(this));
	}

	/** The scroll bar (ZoomSeekBarListener) shows after a zoom or a switch of view, and hides 3 s later. */
	final void showPageScroller(java.util.TimerTask hideTask) {
		pageScroller.setVisibility(View.VISIBLE);
		// The hide task runs on the view's timer 3000 ms later. Each call schedules a new task, so
		// several quick zooms queue one task each.
		getWordView().viewImpl.getTimer().schedule(hideTask, 3000L);
	}

	/** PageLoadThread ends with these, on its own thread: the UI work is posted. */
	final void finishOperation() {
		// Both outcomes refresh the editor the same way, on the UI thread.
		runOnUiThread(new EditorRefresher(this));
	}

	final void cancelOperation() {
		runOnUiThread(new EditorRefresher(this));
	}

	// Editing: read/edit mode, toolbar actions, context menu, undo/redo, clipboard,
	// find and replace, word count, inserted pictures.

	/** Edit mode takes input through EditorInputHandler and shows the full toolbar. */
	public boolean editMode;
	/**
	 * Message 3 is sent for picture insertion and message 4 for table insertion.
	 */
	EditorMessageHandler messageHandler;
	/**
	 * The open find and replace dialog, kept so that dismissReplaceDialog can close it.
	 */
	private android.app.AlertDialog findDialog;

	/**
	 * Read mode shows the toolbar's compact items and reads touches with TouchInputHandler; edit
	 * mode shows the full set and edits with EditorInputHandler.
	 */
	final void setEditMode(boolean edit) {
		editMode = edit;
		// A new controller is made on every switch, with its touch slop scaled to the screen
		// density.
		TouchController controller = edit ? new EditorInputHandler(this) : new TouchInputHandler(this);
		controller.updateSlop(getResources().getDisplayMetrics().densityDpi);
		getWordView().setInputController(controller);
		// toolbarItems is null before initToolbar, as on the call from onCreate; only the
		// controller changes then.
		if (toolbarItems != null) {
			Iterator entries = toolbarItems.items.entrySet().iterator();
			while (entries.hasNext()) {
				Map.Entry entry = (Map.Entry) entries.next();
				ToolbarItem item = (ToolbarItem) entry.getValue();
				toolbarLayout.findViewById((Integer) entry.getKey())
						.setVisibility(edit ? item.visibility : item.compactVisibility);
			}
		}
		// Without a model the controller is installed but not activated, and it is not told about
		// the mode.
		if (documentModel != null) {
			controller.onActivate();
			controller.onEditModeChanged(edit);
		}
		if (edit) {
			// Focus moves to the view so that input reaches the edit controller.
			getWordView().requestFocus();
		}
	}

	/** Toolbar item 1 switches the mode, 6 saves; 10, 11, 12 and 20 switch bold, italic, underline, strike. */
	final void onToolbarItem(int key) {
		// The SpanProperties holds only the property being toggled, so the selection's other
		// formatting is left untouched.
		com.lanrobex.office.word.docmodel.properties.SpanProperties properties =
				new com.lanrobex.office.word.docmodel.properties.SpanProperties();
		switch (key) {
		case 1:
			// Goes through ModeToggleListener as though the toolbar item were tapped; the menu's
			// edit-mode item arrives here as well.
			new ModeToggleListener(this).onClick(toolbarLayout.findViewById(key));
			return;
		case 6:
			// Save: disabled while it runs, enabled again by ReopenTask.
			saveDocument();
			return;
		case 10:
			boldOn = !boldOn;
			// The flag is flipped first and the new value written; for example, bold that was off
			// is applied as BooleanProperty true.
			properties.setProperty(105, com.lanrobex.office.word.docmodel.properties.BooleanProperty.valueOf(boldOn));
			break;
		case 11:
			italicOn = !italicOn;
			properties.setProperty(104, com.lanrobex.office.word.docmodel.properties.BooleanProperty.valueOf(italicOn));
			break;
		case 12:
			underlineOn = !underlineOn;
			properties.setProperty(106, com.lanrobex.office.word.docmodel.properties.IntProperty.valueOf(underlineOn ? 1 : 0));
			break;
		case 20:
			strikeOn = !strikeOn;
			properties.setProperty(114, com.lanrobex.office.word.docmodel.properties.IntProperty.valueOf(strikeOn ? 1 : 0));
			break;
		default:
			// Unknown keys change nothing and skip the icon refresh.
			return;
		}
		getWordView().viewImpl.applyPropertiesToSelection(properties);
		uiHandler.sendEmptyMessage(0);
	}

	@Override
	public boolean onContextItemSelected(android.view.MenuItem item) {
		int id = item.getItemId();
		ViewImpl view = getWordView().viewImpl;
		if (id == Ids.menuCopy) {
			copySelection();
		} else if (id == Ids.menuCut) {
			// Cut runs on PageLoadThread over the selection, off the UI thread.
			new PageLoadThread(this, view.getSelectionStart(), view.getSelectionEnd()).start();
		} else if (id == Ids.menuPaste) {
			paste();
		} else if (id == Ids.menuInsert) {
			messageHandler.sendEmptyMessage(3);
		} else if (id == Ids.menuEditLink) {
			getWordView().editHyperlink();
		} else if (id == Ids.menuOpenLink) {
			// The hyperlink's reference is parsed as a Uri and opened by whichever app handles
			// ACTION_VIEW.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getLinkAtCursor())));
		} else if (id == Ids.menuRemoveLink) {
			ElementProperties link = findLinkAtCursor(new com.lanrobex.office.word.util.FieldCodeParser());
			// The link's field is found again from its properties at the caret, and its whole
			// range is removed.
			view.removeRange(view.getDocument().findField(link, view.getSelectionStart()));
		} else if (id == Ids.menuFootnote) {
			showNotes(documentModel.getFootnotes());
		} else if (id == Ids.menuEndnote) {
			showNotes(documentModel.getEndnotes());
		} else if (id == Ids.menuExtra) {
			shareSelection();
		} else {
			return super.onContextItemSelected(item);
		}
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(android.view.Menu menu) {
		android.view.MenuItem undo = menu.findItem(com.nine.word.R.id.menu_undo);
		// A missing undo item means the edit menu is not in this menu. Until a model exists, the
		// items keep the state they were inflated with.
		if (undo != null && documentModel != null) {
			undo.setEnabled(documentModel.canUndo());
			menu.findItem(com.nine.word.R.id.menu_redo).setEnabled(documentModel.canRedo());
		}
		return super.onPrepareOptionsMenu(menu);
	}

	/** The items of menu editor_edit; false when the item is not one of them. */
	final boolean onEditItemSelected(int id) {
		if (id == com.nine.word.R.id.menu_edit_mode) {
			onToolbarItem(1);
		} else if (id == com.nine.word.R.id.menu_undo || id == com.nine.word.R.id.menu_redo) {
			boolean undo = id == com.nine.word.R.id.menu_undo;
			// When the matching stack is empty nothing happens. After an undo or redo the view is
			// refreshed at once, and the editor is refreshed again from a Runnable posted to the
			// view.
			if (undo ? documentModel.canUndo() : documentModel.canRedo()) {
				if (undo) {
					documentModel.undo();
				} else {
					documentModel.redo();
				}
				getWordView().viewImpl.refresh();
				getWordView().post(new EditorRefreshRunnable(this));
			}
		} else if (id == com.nine.word.R.id.menu_copy) {
			copySelection();
		} else if (id == com.nine.word.R.id.menu_paste) {
			paste();
		} else if (id == com.nine.word.R.id.menu_find) {
			showFindDialog();
		} else if (id == com.nine.word.R.id.menu_word_count) {
			WordCountDialog.create(this, getWordView().viewImpl.getLayoutTree().getUpdater()).show();
		} else if (id == com.nine.word.R.id.menu_insert_picture) {
			messageHandler.sendEmptyMessage(3);
		} else if (id == com.nine.word.R.id.menu_insert_table) {
			messageHandler.sendEmptyMessage(4);
		} else {
			return false;
		}
		return true;
	}

	/** Copies the selection into the app's clipboard model, and its styled text to the system's. */
	final void copySelection() {
		ViewImpl view = getWordView().viewImpl;
		int start = view.getSelectionStart();
		int end = view.getSelectionEnd();
		// An empty selection copies nothing.
		if (start == end) {
			return;
		}
		com.lanrobex.office.word.loader.WordDocumentLoader loader = new com.lanrobex.office.word.loader.WordDocumentLoader(this);
		try {
			loader.openTempFile();
			getWordView().loadDocumentPart(loader, start, end, view.hasPropertyInRange(start, end));
		} catch (IOException e) {
			ErrorDialogs.showErrorDialog(this, e);
		} finally {
			// The loader's temp file is released on every path, whether the copy succeeds or
			// fails.
			loader.releaseTempFile();
		}
	}

	/**
	 * Pastes the app's own copy as a model with its formatting; text from another app comes in
	 * with the character formatting of its spans.
	 */
	final void paste() {
		com.lanrobex.office.word.loader.WordDocumentLoader loader = new com.lanrobex.office.word.loader.WordDocumentLoader(this);
		try {
			loader.openTempFile();
			// Foreign text is tried before the app's own copy, so it is the one pasted when both
			// are present.
			if (loader.hasForeignText()) {
				CharSequence text = loader.getClipboardText();
				ViewImpl view = getWordView().viewImpl;
				// The start is taken before the insertion, so the span offsets are applied from
				// where the pasted text begins.
				int start = view.getSelectionStart();
				getWordView().insertText(text);
				if (text instanceof android.text.Spanned) {
					// The span formatting is applied inside its own transaction, after the text
					// has been inserted.
					documentModel.beginTransaction();
					com.lanrobex.office.word.span.SpanPropertyConverter.applySpanProperties(
							(android.text.Spanned) text, view.getDocument(), start);
					documentModel.endTransaction();
					view.refresh();
				}
			} else if (loader.hasClipboardText()) {
				LoggedDocumentModel model = loader.loadDocument();
				if (model != null) {
					getWordView().applyTextRun(model);
				}
			}
		} finally {
			loader.releaseTempFile();
		}
	}

	/** Sends the selection's text and pictures to another app. */
	final void shareSelection() {
		ViewImpl view = getWordView().viewImpl;
		com.lanrobex.office.word.docmodel.impl.ImageExtractor extractor = new com.lanrobex.office.word.docmodel.impl.ImageExtractor(
				view.getSelectionStart(), view.getSelectionEnd(), documentModel, this);
		Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE);
		share.setType(extractor.getImageUris().isEmpty() ? "text/plain" : "image/*");
		share.putExtra(Intent.EXTRA_TEXT, extractor.getText());
		share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, extractor.getImageUris());
		startActivity(Intent.createChooser(share, null));
	}

	/** Find selects the next match (search package); Replace all asks first (dialog 9). */
	final void showFindDialog() {
		View content = getLayoutInflater().inflate(com.nine.word.R.layout.find_replace, null);
		final EditText find = (EditText) content.findViewById(com.nine.word.R.id.findText);
		final EditText replace = (EditText) content.findViewById(com.nine.word.R.id.replaceText);
		findDialog = new android.app.AlertDialog.Builder(this).setTitle(com.nine.word.R.string.find_replace_title)
				.setView(content).setPositiveButton(com.nine.word.R.string.find_next, null)
				.setNeutralButton(com.nine.word.R.string.replace_all, null)
				.setNegativeButton(com.nine.word.R.string.cancel, null).create();
		findDialog.show();
		// The listeners are set on the buttons after show, because getButton returns the buttons
		// only then and a builder listener would close the dialog on every tap. This keeps the
		// dialog open between Find next presses.
		findDialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			public void onClick(View button) {
				findNext(find.getText().toString());
			}
		});
		findDialog.getButton(android.content.DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
			public void onClick(View button) {
				startReplaceAll(find.getText().toString(), replace.getText().toString());
			}
		});
	}

	/** Selects the next match after the selection, wrapping at the end; false when there is none. */
	final boolean findNext(String pattern) {
		ViewImpl view = getWordView().viewImpl;
		CharSequence text = view.getDocument().getTextRange(0, view.getDocument().getSize());
		// An empty pattern, or one longer than the whole text, cannot match.
		if (pattern.length() == 0 || pattern.length() > text.length()) {
			return false;
		}
		com.lanrobex.search.IncrementalStringSearch search = new com.lanrobex.search.IncrementalStringSearch();
		search.setText(text);
		search.setPattern(pattern);
		// The search starts at the selection end, so a match that is already selected is skipped;
		// when fewer than the pattern's length remain, it starts over at 0. For example, with 100
		// characters, a pattern of 5 and a selection end of 97, 97 is greater than 95, so the
		// offset is 0.
		search.setOffset(view.getSelectionEnd() <= text.length() - pattern.length() ? view.getSelectionEnd() : 0);
		int found = search.search();
		if (found >= 0) {
			view.selectRange(found, found + pattern.length(), true);
			getWordView().invalidate();
		}
		return found >= 0;
	}

	/** Replaces from the caret to the end first, then (asked again) what lies before the caret. */
	final void startReplaceAll(String find, String replacement) {
		if (find.length() == 0) {
			return;
		}
		searchText = find;
		searchQuery = replacement;
		// searchStart is the selection start, so a match that is already selected falls in the
		// first pass.
		searchStart = getWordView().viewImpl.getSelectionStart();
		matchIndex = 0;
		// firstId marks the first pass for dialog 9's count, and matchIndex starts at 0 for it.
		matchQuantityRes = EditorResourceIds.firstId;
		showDialog(9);
	}

	/** Matches of searchText in [from, to). */
	private int countMatches(int from, int to) {
		// getTextRange takes a start and a length, hence to minus from, as findNext passes 0 and
		// the size.
		String text = getWordView().viewImpl.getDocument().getTextRange(from, to - from).toString();
		int count = 0;
		// Matches do not overlap, since each search resumes after the whole previous match; "aa"
		// in "aaaa" counts 2.
		for (int i = text.indexOf(searchText); i >= 0; i = text.indexOf(searchText, i + searchText.length())) {
			count++;
		}
		return count;
	}

	static void finishReplace(WordEditor editor) {
		// Setting 0 ends replace all, and the view is refreshed and redrawn to show the replaced
		// text.
		editor.matchQuantityRes = 0;
		editor.getWordView().viewImpl.refresh();
		editor.getWordView().invalidate();
	}

	static void dismissReplaceDialog(WordEditor editor) {
		if (editor.findDialog != null) {
			editor.findDialog.dismiss();
			editor.findDialog = null;
		}
	}

	/** The picture chosen through EditorMessageHandler's request 0 is copied and inserted. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 is Save As and is handled whatever its result code. Request 0 needs RESULT_OK
		// and a data Uri.
		if (requestCode == 1) {
			onSaveAsResult(resultCode);
			return;
		}
		if (requestCode != 0 || resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		try {
			// The picture is copied into the temp directory under a name carrying the current
			// time, which keeps pictures inserted one after another apart.
			File picture = tempFiles.createFile("picture" + System.currentTimeMillis());
			java.io.InputStream in = getContentResolver().openInputStream(data.getData());
			java.io.OutputStream out = new java.io.FileOutputStream(picture);
			try {
				byte[] buffer = new byte[8192];
				// Copies in 8 KB chunks until read returns -1 at the end of the stream.
				for (int n; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
				}
			} finally {
				// Both streams are closed in finally, after the copy ends or fails.
				in.close();
				out.close();
			}
			String type = getContentResolver().getType(data.getData());
			if (type == null) {
				// A file:// Uri has no type: the picture's name gives it, as for the pictures of a .docx.
				type = data.getType() != null ? data.getType()
						: DocxImporter.mimeType(data.getData().toString());
			}
			// The copy in the temp directory goes into the document with the type resolved above,
			// not the source Uri.
			getWordView().insertImage(picture, type);
		} catch (Exception e) {
			ErrorDialogs.showErrorDialog(this, e);
		}
	}
}
