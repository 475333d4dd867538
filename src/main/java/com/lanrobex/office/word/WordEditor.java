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
import com.lanrobex.office.word.view.Cursor2;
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

	public LoggedDocumentModel documentModel;
	public boolean documentModified;
	public TempDir tempFiles;
	public ViewImpl currentView;
	public Handler layoutHandler;
	public Handler uiHandler;
	public Stack dialogStack = new Stack();
	public View pageScroller;
	public ViewGroup toolbarLayout;
	public boolean toolbarVisible;
	public int iconSize;
	public boolean boldOn, italicOn, underlineOn, strikeOn;
	public boolean boldActive, italicActive, highlightActive;
	public boolean touchActive;
	public boolean extraMenuEnabled;
	public boolean finishOnSave;
	public boolean restoringAutosave;
	public Timer autoSaveTimerTask;
	public String searchText, searchQuery;
	public int searchStart;
	public int matchCount, matchIndex, matchQuantityRes;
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
	String documentType;
	private boolean restarted;
	/** The password given at the prompt, handed to the importer through getPassword. */
	private String password;
	private DialogResultWaiter passwordWaiter;
	private Importer importer;
	private ToolbarItemTable toolbarItems;
	/** Where the selection pop-up is anchored; set through moveCursor and showAt. */
	private int popupX, popupY, popupMode;
	private boolean popupShown, cursorDirty = true;
	private int[] selectionRange = { -1, -1, -1, -1 };
	private int[] highlightRange = { -1, -1, -1, -1 };
	private int[] caretMarks = { -1, -1, -1 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		restarted = savedInstanceState != null;
		if (sharedImage == null) {
			Bitmap placeholder = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
			placeholder.eraseColor(Color.LTGRAY);
			sharedImage = new PictureLoader(placeholder);
		}
		setContentView(Layouts.word_editor);
		toolbarLayout = (ViewGroup) findViewById(ResourceIds.toolbarItems);
		pageScroller = findViewById(ResourceIds.pageScroller);
		iconSize = (int) (24 * getResources().getDisplayMetrics().density);
		layoutHandler = new EditorHandler(this);
		uiHandler = new IconRefreshHandler(this);
		getWordView().setInputController(new TouchInputHandler(this));
		handwriteHelper = new HandwriteHelper(this);

		String tempPath = getIntent().getStringExtra("com.lanrobex.office.TEMP_PATH");
		tempFiles = tempPath != null ? TempFileFactory.create(tempPath)
				: TempFileFactory.createTempDir(this, "document");
		Intent intent = getIntent();
		String action = intent.getAction();
		Uri uri = intent.getData();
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
		documentPath = recovering ? null : filePath;
		setProgressBarVisibility(true);
		new LoadDocumentTask(this, this).postToUiThread();
	}

	static void loadDocument(WordEditor editor) {
		String path = editor.documentPath != null ? editor.documentPath : editor.documentInfo.dataFilePath;
		new DocumentLoaderThread(editor, path, (byte) 0).start();
	}

	/**
	 * The model is in the view. A file to import is recognized and its importer started; a new
	 * document gets its empty content; a recovered one is shown as it is.
	 */
	static void onDocumentLoaded(WordEditor editor) {
		editor.currentView = editor.getWordView().viewImpl;
		if (editor.documentPath != null) {
			editor.recognizeAndImport();
		} else {
			if (!editor.restarted && editor.documentModel.getConverter() == null
					&& "com.lanrobex.office.Intent.NEW_DOCUMENT".equals(editor.getIntent().getAction())) {
				editor.documentModel.getView().startImport();
				editor.documentModel.getView().endImport();
			}
			editor.showDocument();
		}
		editor.updateTitle();
	}

	private void recognizeAndImport() {
		try {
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
			ErrorDialogs.reportError(this, e);
		}
	}

	static void openWithEncoding(WordEditor editor, DocumentInfo info, String encoding) {
		try {
			editor.startImport(new TxtImporter(encoding));
		} catch (IOException e) {
			ErrorDialogs.reportError(editor, e);
		}
	}

	/**
	 * The model stays locked while the importer fills it on its thread; onResume2, onStart2 or
	 * onError ends the import.
	 */
	private void startImport(Importer importer) throws IOException {
		this.importer = importer;
		importer.checkEncrypted(new File(documentPath));
		documentModel.setConverter(importer);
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
		task.progress = percentage * 10;
		task.postToUiThread();
	}

	/** The import was canceled (no password given): the editor closes with nothing to keep. */
	@Override
	public void onStart2() {
		new CancelConversionTask(this, this).postToUiThread();
		new ImportEndTask(this, false).postToUiThread();
		new ErrorDialogTask(this, this, new com.lanrobex.office.exceptions.word.ImportCanceledException())
				.postToUiThread();
	}

	/** The password was accepted and the content is being read. */
	@Override
	public void onPause2() {
		onProgress(0);
	}

	/** The import finished: the model is shown. */
	@Override
	public void onResume2() {
		new ImportEndTask(this, true).postToUiThread();
		new ProgressBarHideTask(this, this).postToUiThread();
	}

	@Override
	public void onFinish() {
		new ProgressBarHideTask(this, this).postToUiThread();
	}

	@Override
	public void onError(Throwable e) {
		new ImportEndTask(this, false).postToUiThread();
		new ErrorDialogTask(this, this, e).postToUiThread();
	}

	/**
	 * The document's password. On the importer's thread, the first call asks for it with the
	 * text prompt (dialog 10) and waits; null means the prompt was canceled.
	 */
	@Override
	public String getPassword() {
		if (password == null && Looper.myLooper() != Looper.getMainLooper()) {
			passwordWaiter = new DialogResultWaiter(this, (byte) 0);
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
			editor.importer = null;
			if ((editor.documentModel.getLockState() & 2) != 0) {
				editor.documentModel.releaseState(2);
			}
			if (complete) {
				editor.showDocument();
				editor.updateTitle();
			}
		}
	}

	@Override
	public void onStateChanged(int lockFlags) {
		// The view is not drawn while the model is locked exclusively.
		WordEditorView view = getWordView();
		if (view != null) {
			view.postInvalidate();
		}
	}

	@Override
	public void onSizeChosen(int row, int column) {
		ViewImpl view = getWordView().viewImpl;
		int position = view.getSelectionStart();
		// One undoable edit, as the view's own edits are.
		documentModel.beginTransaction();
		view.getDocument().insertTable(position, row, column);
		documentModel.endTransaction();
		view.refresh();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 10) {
			return DialogResultWaiter.createDialog(passwordWaiter);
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
		// An unchanged document closes cleanly: the launcher then drops its temp directory.
		if (importer == null && (documentModel == null || !documentModel.hasChanges())) {
			setResult(RESULT_OK);
		}
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		if (importer != null) {
			importer.cancel();
		}
		if (passwordWaiter != null) {
			DialogResultWaiter.cancelWait(passwordWaiter);
		}
		WordEditorView view = getWordView();
		if (view != null && documentModel != null) {
			getPreferences(Context.MODE_PRIVATE).edit()
					.putInt(String.valueOf(documentInfo.path), view.viewImpl.getScrollYOrigin()).apply();
		}
		super.onDestroy();
	}

	/** The options menu opens the editor's dialogs on the selection. */
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		getMenuInflater().inflate(com.nine.word.R.menu.editor_options, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(android.view.MenuItem item) {
		int id = item.getItemId();
		WordEditorView view = getWordView();
		if (id == com.nine.word.R.id.menu_font) {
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
		} else if (id == com.nine.word.R.id.menu_settings) {
			startActivity(new Intent(this, WordSettings.class));
		} else if (id == Ids.menuPageLayout) {
			setPageLayoutMode(!pageLayoutMode);
			item.setChecked(pageLayoutMode);
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	public final WordEditorView getWordView() {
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
			pages.setRenderTarget(new DrawingContext(this, sharedImage));
			pages.setDocument(documentModel);
			new PageRenderTask(this, new ProgressDialog(this), pages).execute();
		}
		pages.setVisibility(on ? View.VISIBLE : View.GONE);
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
	 * ToolbarItem holds the label's string id in iconResId and the icon in labelResId.
	 */
	final void initToolbar() {
		if (toolbarItems == null) {
			toolbarItems = new ToolbarItemTable(this);
		}
		toolbarLayout.removeAllViews();
		Iterator entries = toolbarItems.items.entrySet().iterator();
		while (entries.hasNext()) {
			Map.Entry entry = (Map.Entry) entries.next();
			ToolbarItem item = (ToolbarItem) entry.getValue();
			TextView view = new TextView(this);
			view.setId((Integer) entry.getKey());
			view.setText(item.iconResId);
			Drawable icon = getResources().getDrawable(item.labelResId);
			icon.setBounds(0, 0, iconSize, iconSize);
			view.setCompoundDrawables(null, icon, null, null);
			view.setVisibility(item.visibility);
			view.setPadding(iconSize / 4, 0, iconSize / 4, 0);
			toolbarLayout.addView(view);
		}
		uiHandler.sendEmptyMessage(0);
	}

	/** Message 2 of EditorHandler: the toolbar table is built anew by the initToolbar that follows. */
	static void resetToolbar(WordEditor editor) {
		editor.toolbarItems = null;
	}

	final void showToolbar2() {
		toolbarVisible = true;
		toolbarLayout.setVisibility(View.VISIBLE);
	}

	static void hideToolbar(WordEditor editor) {
		editor.toolbarVisible = false;
		editor.toolbarLayout.setVisibility(View.GONE);
	}

	/** The title is the document's name, marked with '*' while it has unsaved changes. */
	final void updateTitle() {
		documentModified = documentModel != null && documentModel.hasChanges();
		String name = documentInfo.name != null ? documentInfo.name
				+ (documentInfo.extension != null ? documentInfo.extension : "")
				: getString(StringIds.untitledDocument);
		setTitle(documentModified ? "*" + name : name);
	}

	final void updateUndoRedo() {
		invalidateOptionsMenu();
	}

	final String getLinkAtCursor() {
		return null;
	}

	final String getFieldCode() {
		return null;
	}

	final void insertText(String text) {
		getWordView().insertText(text);
	}

	final void showNotes() {
	}

	/** A tap between two elements, at a paragraph's start or outside the text puts the caret there. */
	final void handleBoundaryTap(Cursor2 cursor) {
		placeCaret(cursor);
	}

	final void handleParagraphStartTap(Cursor2 cursor) {
		placeCaret(cursor);
	}

	final void handleOutsideTap(Cursor2 cursor) {
		placeCaret(cursor);
	}

	private void placeCaret(Cursor2 cursor) {
		ViewImpl view = getWordView().viewImpl;
		int position = view.getCaretPosition(cursor);
		view.selectRange(position, position, true);
	}

	/** Takes the bold, italic and underline state (ids 105, 104, 106) of the text at the caret. */
	final void applyElementProperties(ElementProperties span, ElementProperties paragraph) {
		if (span != null) {
			boldOn = span.getBoolean(105, false);
			italicOn = span.getBoolean(104, false);
			underlineOn = span.getInt(106, 0) != 0;
		}
		uiHandler.sendEmptyMessage(0);
	}

	final void setPanelsVisible(boolean visible) {
		toolbarLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	final void setCaretMarks(int a, int b, int c) {
		caretMarks = new int[] { a, b, c };
	}

	final void setHighlightRange(int a, int b, int c, int d) {
		highlightRange = new int[] { a, b, c, d };
		cursorDirty = true;
	}

	final void setSelectionRange(int a, int b, int c, int d) {
		selectionRange = new int[] { a, b, c, d };
		cursorDirty = true;
		popupShown = a != -1;
	}

	final void moveCursor(int x, int y) {
		moveCursor(x, y, popupMode);
	}

	final void moveCursor(int x, int y, int mode) {
		popupX = x;
		popupY = y;
		popupMode = mode;
		cursorDirty = false;
	}

	final void showAt(int x, int y, int mode, int visible) {
		popupX = x;
		popupY = y;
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
	}

	final void finishOperation() {
		setProgressBarVisibility(false);
	}

	final void cancelOperation() {
		setProgressBarVisibility(false);
	}
}
