package com.lanrobex.office.word;

import static com.lanrobex.office.word.EditorTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.lanrobex.office.word.docmodel.properties.ElementPropertiesType;
import com.lanrobex.office.word.view.ViewImpl;
import com.nine.word.R;

import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The editing jobs, each from the editor's own screen: a text file opened through
 * WordEditorLauncher, then the toolbar, menus, context menu, keys and the input connection.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorEditTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private WordEditor editor;
	private ViewImpl view;
	private java.io.File file;

	@Before
	public void openTextFile() throws Exception {
		file = folder.newFile("hello.txt");
		java.nio.file.Files.write(file.toPath(), "Hello world\n".getBytes("UTF-8"));
		open(file, "text/plain", "Hello world");
	}

	/** Opens the file as a file manager does, through WordEditorLauncher. */
	private void open(java.io.File file, String type, String start) throws Exception {
		EditorTests.newDatabase();
		EditorTests.saveEncoding("UTF-8");
		editor = EditorTests.loaded(new EditorTests().launch(file == null ? "com.lanrobex.office.Intent.NEW_DOCUMENT"
				: Intent.ACTION_VIEW, file, type).setup().visible().get(), start);
		view = editor.getWordView().viewImpl;
	}

	private String text() {
		return EditorTests.shownText(editor);
	}

	private boolean bold(int position) {
		return view.getDocument().getPropertyAt(position, ElementPropertiesType.spanProperties).getBoolean(105, false);
	}

	private void toolbar(int key) {
		assertTrue(editor.toolbarLayout.findViewById(key).performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The layout's worker catches up with the edits. */
	private static void settle() {
		for (int i = 0; i < 5; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			SystemClock.sleep(50);
		}
	}

	private static String message(AlertDialog dialog) {
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	private void menu(int id) {
		assertTrue(shadowOf(editor).clickMenuItem(id));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A tap of the word view at the caret's place for position. */
	private void tapAt(int position) {
		view.selectRange(position, position, true);
		settle();
		int[] caret = view.getCursorRect();
		long now = SystemClock.uptimeMillis();
		WordEditorView wordView = editor.getWordView();
		int y = caret[2] - view.getScrollYOrigin() + 2;
		wordView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, caret[1], y, 0));
		wordView.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, caret[1], y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * In a new document, the toolbar's mode item switches to editing; the IME and the keys then
	 * type into the model, which takes formatting.
	 */
	@Test
	public void typesThroughTheInputConnectionAndKeysInEditMode() throws Exception {
		open(null, null, "");
		WordEditorView wordView = editor.getWordView();
		assertNull(wordView.onCreateInputConnection(new EditorInfo()));
		toolbar(1);
		assertTrue(editor.editMode);
		InputConnection ime = wordView.onCreateInputConnection(new EditorInfo());
		assertNotNull(ime);
		ime.commitText("Say ", 1);
		wordView.onKeyDown(KeyEvent.KEYCODE_X, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_X));
		assertTrue(text(), text().startsWith("Say x"));
		view.selectRange(0, 3, true);
		toolbar(10);
		assertTrue(bold(0) && !bold(4));
		toolbar(1);
		assertFalse(editor.editMode);
		assertNull(wordView.onCreateInputConnection(new EditorInfo()));
	}

	/**
	 * Inside a word, the input method deletes the character before and the one after the caret;
	 * deleting a code point takes a typed emoji whole.
	 */
	@Test
	public void inputMethodDeletesAroundTheCaret() {
		toolbar(1);
		view.selectRange(3, 3, true);
		InputConnection ime = editor.getWordView().onCreateInputConnection(new EditorInfo());
		ime.deleteSurroundingText(1, 1);
		assertTrue(text(), text().startsWith("Heo world"));
		ime.commitText("\uD83D\uDE00", 1);
		ime.deleteSurroundingTextInCodePoints(1, 0);
		assertTrue(text(), text().startsWith("Heo world"));
	}

	/** Text typed right before a .docx's link goes in; typed on a worker, so a hang fails the test. */
	@Test
	public void typesRightBeforeALink() throws Exception {
		open(EditorTests.copy(folder, "convert/docx/fields.docx", "fields.docx"), EditorTests.DOCX, "Go link text now.");
		toolbar(1);
		view.selectRange(3, 3, true);
		InputConnection ime = editor.getWordView().onCreateInputConnection(new EditorInfo());
		java.util.concurrent.FutureTask<Boolean> typing = new java.util.concurrent.FutureTask<>(() -> ime.commitText("my ", 1));
		Thread worker = new Thread(typing);
		worker.setDaemon(true);
		worker.start();
		typing.get(30, java.util.concurrent.TimeUnit.SECONDS);
		assertTrue(text(), text().startsWith("Go my link text now."));
	}

	/** Where the word view shows position, in the window's coordinates; the selection stays. */
	private int[] spot(int position) {
		int start = view.getSelectionStart(), end = view.getSelectionEnd();
		view.selectRange(position, position, true);
		settle();
		int[] caret = view.getCursorRect(), at = new int[2];
		view.selectRange(start, end, true);
		editor.getWordView().getLocationInWindow(at);
		return new int[] { at[0] + caret[0] + 2, at[1] + (caret[1] + caret[2]) / 2 };
	}

	/** A tap through the activity's window. */
	private void tap(int[] point) {
		long now = SystemClock.uptimeMillis();
		editor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point[0], point[1], 0));
		editor.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, point[0], point[1], 0));
		settle();
	}

	private void keys(int code, int meta, int times) {
		for (int i = 0; i < times; i++) {
			editor.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, code, 0, meta));
			editor.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_UP, code, 0, meta));
		}
	}

	/**
	 * On a .docx's screen: a read-mode tap on a link puts the caret there; edit mode focuses the
	 * view, so the activity's keys reach it; a plain arrow or tap leaves a shift selection; what the
	 * input method commits replaces its composing text.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void caretSelectionFocusAndComposingFromTheScreen() throws Exception {
		open(EditorTests.copy(folder, "convert/docx/fields.docx", "fields.docx"), EditorTests.DOCX, "Go link text now.");
		waitFor(view::isAtPageEnd);
		view.selectRange(12, 12, true);
		tap(spot(5));
		assertEquals(5, view.getSelectionEnd());
		toolbar(1);
		assertTrue(editor.getWordView().hasFocus());
		tap(spot(3));
		keys(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.META_SHIFT_ON, 4);
		assertEquals(7, view.getSelectionEnd());
		keys(KeyEvent.KEYCODE_DPAD_LEFT, 0, 1);
		assertEquals(3, view.getSelectionEnd());
		assertFalse(view.hasSelection());
		keys(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.META_SHIFT_ON, 4);
		tap(spot(14));
		assertEquals(14, view.getSelectionStart());
		assertFalse(view.hasSelection());
		InputConnection ime = editor.getWordView().onCreateInputConnection(new EditorInfo());
		ime.setComposingText("teh", 1);
		ime.commitText("the", 1);
		ime.setComposingText("abc", 1);
		ime.setComposingText("ab", 1);
		ime.finishComposingText();
		assertTrue(text(), text().startsWith("Go link text ntheabow."));
	}

	/** Bold from the toolbar on a selected word; the icon state follows the caret. */
	@Test
	public void boldFromTheToolbarAndItsStateFollowsTheCaret() {
		toolbar(1);
		view.selectRange(0, 5, true);
		toolbar(10);
		assertTrue(bold(0) && bold(4));
		assertFalse(bold(7));
		tapAt(8);
		assertFalse(editor.boldOn);
		tapAt(2);
		assertTrue(editor.boldOn);
	}

	@Test
	public void undoAndRedoFromTheMenu() {
		view.selectRange(5, 5, true);
		view.typeText(" there");
		settle();
		assertTrue(text().startsWith("Hello there world"));
		menu(R.id.menu_undo);
		assertTrue(text().startsWith("Hello world"));
		menu(R.id.menu_redo);
		assertTrue(text().startsWith("Hello there world"));
	}

	/** Copy a bold word from the context menu and paste it at the end with its formatting. */
	@Test
	public void copyAndPasteAFormattedRange() throws Exception {
		toolbar(1);
		view.selectRange(0, 5, true);
		toolbar(10);
		view.selectRange(0, 5, true);
		ContextMenuBuilder menu = new ContextMenuBuilder(editor);
		editor.getWordView().createContextMenu(menu);
		assertTrue(menu.findItem(Ids.menuCopy).isVisible());
		assertFalse(menu.findItem(Ids.menuPaste).isVisible());
		assertTrue(editor.onContextItemSelected(menu.findItem(Ids.menuCopy)));
		view.selectRange(11, 11, true);
		menu = new ContextMenuBuilder(editor);
		editor.getWordView().createContextMenu(menu);
		assertTrue(menu.findItem(Ids.menuPaste).isVisible());
		assertTrue(editor.onContextItemSelected(menu.findItem(Ids.menuPaste)));
		assertTrue(text(), text().startsWith("Hello worldHello"));
		assertTrue(bold(11) && bold(15));

		// Cut works on its own thread (PageLoadThread): the range goes to the clipboard and away.
		view.selectRange(6, 11, true);
		menu = new ContextMenuBuilder(editor);
		editor.getWordView().createContextMenu(menu);
		assertTrue(editor.onContextItemSelected(menu.findItem(Ids.menuCut)));
		waitFor(() -> text().startsWith("Hello Hello"));
		view.selectRange(0, 0, true);
		menu(R.id.menu_paste);
		assertTrue(text(), text().startsWith("worldHello Hello"));
	}

	/** The context menu's extra item shares the selected text. */
	@Test
	public void sharesTheSelection() {
		toolbar(1);
		view.selectRange(0, 5, true);
		ContextMenuBuilder menu = new ContextMenuBuilder(editor);
		editor.getWordView().createContextMenu(menu);
		assertTrue(editor.onContextItemSelected(menu.findItem(Ids.menuExtra)));
		Intent chooser = shadowOf(editor).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
		assertEquals("Hello", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** Text of another app is pasted with the character formatting of its spans. */
	@Test
	public void pastesStyledTextOfTheSystemClipboard() {
		android.text.SpannableString styled = new android.text.SpannableString("Big");
		styled.setSpan(new android.text.style.StyleSpan(android.graphics.Typeface.BOLD), 0, 3, 0);
		((android.content.ClipboardManager) editor.getSystemService(android.content.Context.CLIPBOARD_SERVICE))
				.setPrimaryClip(android.content.ClipData.newPlainText(null, styled));
		view.selectRange(0, 0, true);
		menu(R.id.menu_paste);
		assertTrue(text(), text().startsWith("BigHello"));
		assertTrue(bold(1));
		assertFalse(bold(4));
	}

	/** Replace all: first from the caret to the end, then (confirmed again) the rest; a toast counts them. */
	@Test
	public void replaceAllWithConfirmation() {
		view.selectRange(6, 6, true);
		menu(R.id.menu_find);
		AlertDialog find = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) find.findViewById(R.id.findText)).setText("o");
		((EditText) find.findViewById(R.id.replaceText)).setText("0");
		find.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(7, view.getSelectionStart());
		find.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Replace 1 match?", message(confirm));
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertTrue(text().startsWith("Hello w0rld"));
		assertEquals("Replace 1 more match?", message(confirm));
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(text().startsWith("Hell0 w0rld"));
		assertEquals("2 replaced", ShadowToast.getTextOfLatestToast());
		assertFalse(find.isShowing());
	}

	/**
	 * Page view from the menu (a text file's section takes the model's default page); a double
	 * tap zooms the pages in and shows the page scroller.
	 */
	@Test
	public void pageViewAndZoom() throws Exception {
		menu(Ids.menuPageLayout);
		PageView pages = editor.getPageView();
		waitFor(() -> pages.maxWidth > 0 && !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.VISIBLE, editor.pageScroller.getVisibility());
		float fit = pages.scale;
		long now = SystemClock.uptimeMillis();
		pages.onDoubleTap(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
		assertTrue(pages.scale > fit);
	}

	@Test
	public void wordCountOfAKnownText() throws Exception {
		menu(R.id.menu_word_count);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// WordCounter's breaks are the words, its words the characters without spaces
		TextView words = (TextView) dialog.findViewById(ResourceIds.breaksText);
		TextView characters = (TextView) dialog.findViewById(ResourceIds.totalText);
		waitFor(() -> "2".equals(words.getText().toString()) && "11".equals(characters.getText().toString()));
	}

	/** A 2 by 3 table from the insert-table item; a picture from a content URI through the picker. */
	@Test
	public void insertsATableAndAPicture() throws Exception {
		view.selectRange(0, 0, true);
		int before = view.getDocument().getSize();
		menu(R.id.menu_insert_table);
		Dialog table = ShadowDialog.getLatestDialog();
		((com.lanrobex.widgets.NumberPicker) table.findViewById(ResourceIds.row_picker)).setCurrent(2);
		((com.lanrobex.widgets.NumberPicker) table.findViewById(ResourceIds.column_picker)).setCurrent(3);
		table.findViewById(ResourceIds.dialogPositiveButton).performClick();
		// rows times columns cell paragraphs and one after the table
		assertEquals(before + 2 * 3 + 1, view.getDocument().getSize());
		assertTrue(view.getDocument().getTableDepth(1) > 0);

		android.graphics.Bitmap red = android.graphics.Bitmap.createBitmap(4, 3, android.graphics.Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		red.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
		Uri uri = Uri.parse("content://pictures/red.png");
		shadowOf(editor.getContentResolver()).registerInputStream(uri, new java.io.ByteArrayInputStream(png.toByteArray()));
		int end = view.getDocument().getSize() - 1;
		view.selectRange(end, end, true);
		menu(R.id.menu_insert_picture);
		Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());
		shadowOf(editor).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setDataAndType(uri, "image/png"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals('\ue005', text().charAt(end));
		assertTrue(view.getDocument().getPropertyAt(end, ElementPropertiesType.spanProperties).getInt(121, -1) >= 0);
	}

	/** The hint offers the place where the document was left; it closes by its button. */
	@Test
	public void hintOffersTheLastPosition() {
		editor.getPreferences(0).edit().putInt(file.getPath(), 40).commit();
		WordEditor.restoreEditorState(editor);
		shadowOf(Looper.getMainLooper()).idle();
		View hint = editor.findViewById(ResourceIds.hintLayout);
		assertEquals(View.VISIBLE, hint.getVisibility());
		editor.findViewById(ResourceIds.hintCloseButton).performClick();
		assertEquals(View.GONE, hint.getVisibility());
	}
}
