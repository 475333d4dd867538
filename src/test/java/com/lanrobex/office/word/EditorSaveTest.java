/*
 * Drives WordEditor under Robolectric the way a user would: it opens files through the EditorTests
 * launcher, types into the view and clicks menu items. Robolectric starts no activity by itself,
 * so each started activity (FileSaveAs, SaveFolderChooser, the picture picker, the recovery
 * launcher) is built from the recorded intent, and its result is handed back with receiveResult.
 * Saves finish off the main thread, so every check on titles, files or recovery rows comes after
 * waitSaved or waitFor. newProcess runs before each test and again inside the crash tests, so a
 * later launcher reads the recovery database as a restarted process would. LooperTimer replaces
 * the autosave timer so the main looper's clock decides when autosave runs.
 */
package com.lanrobex.office.word;

import static com.lanrobex.office.word.EditorTests.DOCX;
import static com.lanrobex.office.word.EditorTests.assertShows;
import static com.lanrobex.office.word.EditorTests.copy;
import static com.lanrobex.office.word.EditorTests.editText;
import static com.lanrobex.office.word.EditorTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.lanrobex.edit.util.SaveFolderChooser;
import com.lanrobex.office.TextInputDialog;
import com.lanrobex.office.recovery.DocumentRecoveryManager;
import com.lanrobex.office.word.dialog.FileSaveAs;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.view.ViewImpl;
import com.nine.word.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** Save, save as, password, autosave and crash recovery, run from the editor as a user does. */
@RunWith(RobolectricTestRunner.class)
public class EditorSaveTest {
	/**
	 * Every copied document and every chosen folder lives here and is deleted after the test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Holds the launcher and the editor intent of the most recent launch only, so helpers that
	 * read TEMP_PATH from editorIntent must run right after the open they refer to.
	 */
	private final EditorTests editors = new EditorTests();

	/** Each test gets its own recovery database, as a new process does. */
	@Before
	public void newProcess() throws Exception {
		// The crash tests also call this in the middle of a test, after the editor is destroyed,
		// so the next launcher sees only what the old process left on disk.
		EditorTests.newDatabase();
		// Text files are read and written in UTF-8 without asking.
		EditorTests.saveEncoding("UTF-8");
	}

	private WordEditor open(File file, String type) {
		// setup() runs the lifecycle up to resumed before the editor is returned.
		return editors.launch(Intent.ACTION_VIEW, file, type).setup().get();
	}

	/** The save is over: the model is unlocked and has no unsaved changes. */
	private static void waitSaved(WordEditor editor) throws InterruptedException {
		// waitFor polls this until it holds, so a caller must have started a save first; an
		// unchanged, unlocked model passes at once and nothing is proven.
		waitFor(() -> (editor.documentModel.getLockState() & 1) == 0 && !editor.documentModel.hasChanges());
	}

	private File hello() throws Exception {
		// The bundled resource is copied into the temp folder so that saving in place never writes
		// to the resource itself.
		return copy(folder, "/com/lanrobex/office/word/convert/hello.docx", "hello.docx");
	}

	/** Back on a saved document closes it cleanly, and the launcher drops its temp directory. */
	private void closeCleanly(WordEditor editor) {
		// Read before Back because the temp directory has to be named once the editor is gone.
		String tempPath = editors.editorIntent.getStringExtra("com.lanrobex.office.TEMP_PATH");
		editor.onBackPressed();
		assertTrue(editor.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		// The editor's result is passed to the launcher by hand; the temp-directory check on the
		// next line depends on this delivery.
		shadowOf(editors.launcher).receiveResult(editors.editorIntent, Activity.RESULT_OK, null);
		assertFalse(new File(tempPath).exists());
	}

	/** Save As through FileSaveAs, with the folder picked in SaveFolderChooser. */
	private File saveAs(WordEditor editor, int menuItem, File parent, String folderName) throws Exception {
		// The menu item only records a start-for-result; FileSaveAs is built from that intent so
		// the test can click its buttons.
		assertTrue(shadowOf(editor).clickMenuItem(menuItem));
		Intent saveAsIntent = shadowOf(editor).getNextStartedActivityForResult().intent;
		FileSaveAs saveAs = Robolectric.buildActivity(FileSaveAs.class, saveAsIntent).setup().get();
		saveAs.findViewById(ResourceIds.select_button).performClick();
		Intent chooserIntent = shadowOf(saveAs).getNextStartedActivityForResult().intent;
		assertEquals(SaveFolderChooser.class.getName(), chooserIntent.getComponent().getClassName());
		// The chooser starts in the parent folder here; its row 0 leads up, the next rows down.
		SaveFolderChooser chooser = Robolectric.buildActivity(SaveFolderChooser.class,
				new Intent(chooserIntent).putExtra("Folder", parent.getPath() + "/")).setup().get();
		ListView list = chooser.findViewById(com.lanrobex.office.resourceids.R.id.folder_list);
		// Row 0 is skipped because it leads up; the loop has no bound, so folderName must be a
		// direct subfolder of parent.
		int row = 1;
		while (!((File) list.getAdapter().getItem(row)).getName().equals(folderName)) {
			row++;
		}
		shadowOf(list).performItemClick(row);
		chooser.findViewById(com.lanrobex.office.resourceids.R.id.ok_button).performClick();
		// The chooser's OK result code and its result intent are handed to FileSaveAs unchanged,
		// as the platform would.
		assertEquals(100, shadowOf(chooser).getResultCode());
		shadowOf(saveAs).receiveResult(chooserIntent, 100, shadowOf(chooser).getResultIntent());
		saveAs.findViewById(ResourceIds.save_button).performClick();
		assertTrue(saveAs.isFinishing());
		// The editor gets FileSaveAs's own result code with no data; the write then runs, hence
		// waitSaved before returning.
		shadowOf(editor).receiveResult(saveAsIntent, shadowOf(saveAs).getResultCode(), null);
		waitSaved(editor);
		// The static FileSaveAs.folderPath holds the full path of the file written, e.g.
		// chosen/Document.doc in the tests below.
		return new File(FileSaveAs.folderPath);
	}

	@Test
	public void savesTheDocxInPlaceAndReopensIt() throws Exception {
		File docx = hello();
		WordEditor editor = open(docx, DOCX);
		assertShows(editor, "Hello");
		editor.getWordView().viewImpl.typeText("Edited ");
		// The "*" title prefix marks unsaved changes; a finished Save restores the bare file name.
		assertTrue(editor.getTitle().toString().startsWith("*"));
		assertTrue(shadowOf(editor).clickMenuItem(R.id.menu_save));
		waitSaved(editor);
		assertEquals("hello.docx", editor.getTitle().toString());
		// Back with a new change asks first; Save saves and closes cleanly.
		editor.getWordView().viewImpl.typeText("Twice ");
		// With a change since the last save, Back shows a dialog instead of finishing; its
		// positive button saves first.
		editor.onBackPressed();
		assertFalse(editor.isFinishing());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The save runs before the finish, so finishing is polled rather than asserted.
		waitFor(editor::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		shadowOf(editors.launcher).receiveResult(editors.editorIntent, Activity.RESULT_OK, null);
		// Each typeText lands at the start, so the two edits read "Edited Twice Hello" in front of
		// the old text.
		assertShows(open(docx, DOCX), "Edited Twice Hello");
	}

	@Test
	public void savesAsDocAndTxtIntoTheChosenFolder() throws Exception {
		File chosen = folder.newFolder("chosen");
		WordEditor editor = open(hello(), DOCX);
		assertShows(editor, "Hello");
		editor.getWordView().viewImpl.typeText("More ");
		// Save As offers the name Document, so the file becomes chosen/Document.doc and the title
		// follows it.
		File doc = saveAs(editor, R.id.menu_save_as_doc, folder.getRoot(), "chosen");
		assertEquals(new File(chosen, "Document.doc"), doc);
		assertEquals("Document.doc", editor.getTitle().toString());
		// Typed after the .doc save, so only the .txt carries "Text"; the reopen checks below
		// depend on this order.
		editor.getWordView().viewImpl.typeText("Text ");
		File txt = saveAs(editor, R.id.menu_save_as_txt, folder.getRoot(), "chosen");
		assertEquals(new File(chosen, "Document.txt"), txt);
		// The recovery row follows the document to its last file.
		String tempPath = editors.editorIntent.getStringExtra("com.lanrobex.office.TEMP_PATH");
		// Looking up the recovery row by the .txt Uri finds the same temp path the launch was
		// given.
		assertEquals(tempPath, DocumentRecoveryManager.findTempPath(editors.launcher, Uri.fromFile(txt)));
		closeCleanly(editor);

		assertShows(open(doc, "application/msword"), "More Hello");
		WordEditor text = open(txt, "text/plain");
		assertShows(text, "More Text Hello");
	}

	/** The folder chooser left without a folder (no result, no data) keeps Save As and its folder. */
	@Test
	public void folderChooserLeftWithoutAFolderKeepsTheFolder() throws Exception {
		WordEditor editor = open(hello(), DOCX);
		assertShows(editor, "Hello");
		assertTrue(shadowOf(editor).clickMenuItem(R.id.menu_save_as_docx));
		FileSaveAs saveAs = Robolectric.buildActivity(FileSaveAs.class, shadowOf(editor).getNextStartedActivityForResult().intent).setup().get();
		// The shown folder is recorded before the chooser opens so it can be compared after the
		// cancel.
		String folderShown = ((android.widget.TextView) saveAs.findViewById(ResourceIds.folder_text)).getText().toString();
		saveAs.findViewById(ResourceIds.select_button).performClick();
		// RESULT_CANCELED with null data is what a chooser left by Back delivers.
		shadowOf(saveAs).receiveResult(shadowOf(saveAs).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals(folderShown, ((android.widget.TextView) saveAs.findViewById(ResourceIds.folder_text)).getText().toString());
		assertFalse(saveAs.isFinishing());
	}

	/**
	 * A link whose address Edit link changed, bullets with a level raised by the paragraph dialog's
	 * "<" and a picture file (its file:// Uri has no type) are saved as .docx and .doc and reopened.
	 */
	@Test
	public void linkListAndPictureMadeInTheEditorAreSavedAndReopened() throws Exception {
		folder.newFolder("chosen");
		File docx = hello();
		WordEditor editor = open(docx, DOCX);
		assertShows(editor, "Hello");
		ViewImpl view = editor.getWordView().viewImpl;
		// After this call the text reads Link (0-4), newline, Item (5-9), newline, Next (10-14),
		// newline, then the original Hello paragraph from offset 15.
		view.appendText("Link\nItem\nNext\n");
		// Offsets 0 to 4 select exactly "Link", which the hyperlink dialog turns into a link.
		view.selectRange(0, 4, true);
		Dialog link = EditorTests.menuDialog(editor, R.id.menu_hyperlink);
		((EditText) link.findViewById(ResourceIds.hyperlink_address)).setText("www.example.org");
		link.findViewById(ResourceIds.ok_button).performClick();
		// A caret at offset 2 is inside the link, so the context menu offers Edit link, and its
		// dialog replaces the address.
		view.selectRange(2, 2, true);
		editor.onContextItemSelected(contextMenu(editor).findItem(Ids.menuEditLink));
		link = ShadowDialog.getLatestDialog();
		((EditText) link.findViewById(ResourceIds.hyperlink_address)).setText("https://example.org/new");
		link.findViewById(ResourceIds.ok_button).performClick();
		// Offsets 5 to 12 reach from Item into Next, so both paragraphs get bullets from the first
		// list option.
		view.selectRange(5, 12, true);
		EditorTests.menuDialog(editor, R.id.menu_lists).findViewById(ResourceIds.first_option_button).performClick();
		// Offset 11 is inside Next; promote then demote must bring the value under 210 back to 0
		// before the final promote raises it again.
		view.selectRange(11, 11, true);
		EditorTests.menuDialog(editor, R.id.menu_paragraph).findViewById(ResourceIds.promoteListButton).performClick();
		EditorTests.menuDialog(editor, R.id.menu_paragraph).findViewById(ResourceIds.demoteTextButton).performClick();
		assertEquals(0, editor.getWordView().getPropertiesAtPos(11).getInt(210, -1));
		EditorTests.menuDialog(editor, R.id.menu_paragraph).findViewById(ResourceIds.promoteListButton).performClick();
		File png = new File(folder.getRoot(), "picture.png");
		try (ZipFile sample = new ZipFile(copy(folder, "/com/lanrobex/office/word/convert/docx/sample.docx", "sample.docx"))) {
			Files.copy(sample.getInputStream(sample.getEntry("word/media/image1.png")), png.toPath());
		}
		// Offset 15 is the start of the Hello paragraph; after reopening, the character just
		// before Hello at that position stands for the picture.
		view.selectRange(15, 15, true);
		assertTrue(shadowOf(editor).clickMenuItem(R.id.menu_insert_picture));
		EditorTests.idle();
		shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(png)));
		// Drawn once: the picture's decode is queued while the document is saved.
		WordEditorView shown = editor.getWordView();
		// Measure and layout at 480 by 800 give the view a size, without which it lays nothing
		// out.
		shown.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		shown.layout(0, 0, 480, 800);
		// waits for the layout without a last check: the decode, once in, lays the line out again
		for (int i = 0; i < 1500 && !shown.viewImpl.isAtPageEnd(); i++) {
			Thread.sleep(10);
		}
		shown.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
		// The .docx is first saved in place, then the same model is saved as .doc, so both files
		// come from one edit.
		assertTrue(shadowOf(editor).clickMenuItem(R.id.menu_save));
		waitSaved(editor);
		File doc = saveAs(editor, R.id.menu_save_as_doc, folder.getRoot(), "chosen");
		closeCleanly(editor);

		for (File file : new File[] { docx, doc }) {
			WordEditor reopened = open(file, file == doc ? "application/msword" : DOCX);
			assertShows(reopened, "Link\nItem\nNext\n\ue005Hello");
			reopened.getWordView().viewImpl.selectRange(2, 2, true);
			// The header of the context menu at offset 2 is the link address, which shows that the
			// edited address was saved and not the first one.
			assertEquals("https://example.org/new", String.valueOf(contextMenu(reopened).getHeaderTitle()));
			ElementProperties item = reopened.getWordView().getPropertiesAtPos(6);
			ElementProperties next = reopened.getWordView().getPropertiesAtPos(11);
			// Equal non-negative values under 209 in Item and Next put them in one list; under 210
			// they must differ, 0 and 1.
			assertTrue(item.getInt(209, -1) >= 0);
			assertEquals(item.getInt(209, -1), next.getInt(209, -1));
			assertEquals(0, item.getInt(210, -1));
			assertEquals(1, next.getInt(210, -1));
			closeCleanly(reopened);
		}
	}

	/** The context menu as the platform builds it for the word view. */
	private static ContextMenuBuilder contextMenu(WordEditor editor) {
		// ContextMenuBuilder is the platform's own menu class, so findItem and getHeaderTitle
		// behave as they do for a long press.
		ContextMenuBuilder menu = new ContextMenuBuilder(editor);
		editor.getWordView().createContextMenu(menu);
		return menu;
	}

	@Test
	public void savesWithAPasswordAndReopensWithIt() throws Exception {
		File chosen = folder.newFolder("chosen");
		WordEditor editor = open(hello(), DOCX);
		assertShows(editor, "Hello");
		assertTrue(shadowOf(editor).clickMenuItem(R.id.menu_password));
		TextInputDialog prompt = (TextInputDialog) ShadowDialog.getLatestDialog();
		// EditorTests.editText finds the prompt's input field inside the dialog's window.
		editText(prompt.getWindow().getDecorView()).setText("pw");
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs the work the positive click posted, after which the model holds the
		// password.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("pw", editor.documentModel.getPassword());
		File docx = saveAs(editor, R.id.menu_save_as_docx, folder.getRoot(), "chosen");
		// An encrypted .docx is an OLE2 compound file, not a zip.
		try (InputStream in = new FileInputStream(docx)) {
			// Only the first byte is checked; a zip, and so an unencrypted .docx, starts with 'P'.
			assertEquals(0xD0, in.read());
		}
		closeCleanly(editor);

		WordEditor reopened = open(docx, DOCX);
		// Reopening asks for the password in a new dialog, so the dialog from the first save,
		// which may still be the latest, is excluded.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof TextInputDialog && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog() != prompt);
		TextInputDialog ask = (TextInputDialog) ShadowDialog.getLatestDialog();
		editText(ask.getWindow().getDecorView()).setText("pw");
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertShows(reopened, "Hello");
	}

	/**
	 * After Save As the document is the file written: Save writes there again, in its format,
	 * without asking. A .docx read without settings is saved with the settings part it declares.
	 */
	@Test
	public void savesAgainIntoTheFileOfSaveAs() throws Exception {
		folder.newFolder("chosen");
		File source = new File(folder.getRoot(), "nosettings.docx");
		// Every entry but word/settings.xml is copied, and each Relationship or Override tag that
		// mentions settings is removed, so nothing in the package refers to the missing part.
		try (ZipFile hello = new ZipFile(hello()); ZipOutputStream out = new ZipOutputStream(new FileOutputStream(source))) {
			for (ZipEntry entry : Collections.list(hello.entries())) {
				if (!entry.getName().equals("word/settings.xml")) {
					out.putNextEntry(new ZipEntry(entry.getName()));
					out.write(new String(hello.getInputStream(entry).readAllBytes(), StandardCharsets.UTF_8)
							.replaceAll("<(Relationship|Override)[^>]*settings[^>]*>", "").getBytes(StandardCharsets.UTF_8));
				}
			}
		}
		WordEditor editor = open(source, DOCX);
		assertShows(editor, "Hello");
		editor.getWordView().viewImpl.typeText("More ");
		// After this Save As the editor's file is the .txt, which the plain Save below has to
		// write again.
		File txt = saveAs(editor, R.id.menu_save_as_txt, folder.getRoot(), "chosen");
		editor.getWordView().viewImpl.typeText("Text ");
		assertTrue(shadowOf(editor).clickMenuItem(R.id.menu_save));
		// Save started no activity: no Save As screen, because the document already has a file.
		assertNull(shadowOf(editor).getNextStartedActivityForResult());
		waitSaved(editor);
		assertTrue(new String(Files.readAllBytes(txt.toPath()), StandardCharsets.UTF_8).contains("More Text Hello"));

		// Saving the same model as .docx must now write the settings part and its relationship
		// although the source had neither.
		File docx = saveAs(editor, R.id.menu_save_as_docx, folder.getRoot(), "chosen");
		try (ZipFile zip = new ZipFile(docx)) {
			assertTrue(new String(zip.getInputStream(zip.getEntry("word/_rels/document.xml.rels")).readAllBytes(),
					StandardCharsets.UTF_8).contains("settings.xml"));
			assertNotNull(zip.getEntry("word/settings.xml"));
		}
	}

	/** A Timer that runs its tasks on the main looper, so the test moves its clock. */
	static final class LooperTimer extends Timer {
		/**
		 * Recorded by scheduleAtFixedRate so the test can check the schedule the editor asked for.
		 */
		long delay, period;

		LooperTimer() {
			// Daemon, so this Timer's own thread never keeps the JVM alive; tasks never run on it
			// anyway.
			super(true);
		}

		@Override
		public void scheduleAtFixedRate(final TimerTask task, long delay, final long period) {
			this.delay = delay;
			this.period = period;
			// Runs the task on the main looper and reposts after each run, so each period is
			// counted from the end of the previous run on the looper's clock.
			final Handler handler = new Handler(Looper.getMainLooper());
			handler.postDelayed(new Runnable() {
				public void run() {
					task.run();
					handler.postDelayed(this, period);
				}
			}, delay);
		}
	}

	/**
	 * A changed document is written to autosave.dat a minute after it was loaded; when the model
	 * in the temp directory is lost, recovery reads that copy, which Back then asks to save.
	 */
	@Test
	public void autosaveWritesAutosaveDatEveryMinute() throws Exception {
		// A new document with no file and no type; the temp directory still comes in the editor
		// intent.
		ActivityController<WordEditor> controller = editors.launch("com.lanrobex.office.Intent.NEW_DOCUMENT", null, null);
		LooperTimer timer = new LooperTimer();
		// Assigned before setup() so the timer is in place when the lifecycle starts.
		controller.get().autoSaveTimerTask = timer;
		WordEditor editor = controller.setup().get();
		waitFor(() -> editor.documentModel != null && editor.getWordView().viewImpl.getDocument() != null);
		// 60000 ms is the one-minute period this test is named after.
		assertEquals(60000, timer.period);
		String tempPath = editors.editorIntent.getStringExtra("com.lanrobex.office.TEMP_PATH");
		// Loaded: a crash from now on offers the document for recovery.
		assertTrue(DocumentRecoveryManager.getRecoveryInfo(editors.launcher, tempPath).isLoaded());
		editor.getWordView().viewImpl.typeText("Kept");
		File autosave = new File(tempPath, "autosave.dat");
		// At 59 seconds nothing is written; the next second reaches the first run at 60.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
		assertFalse(autosave.exists());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The file can appear before the write ends, so the lock bit is polled as well before the
		// zip is opened.
		waitFor(() -> autosave.exists() && (editor.documentModel.getLockState() & 1) == 0);
		// The copy is a .docx of the document.
		try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(autosave)) {
			assertTrue(zip.getEntry("word/document.xml") != null);
		}
		controller.pause().stop().destroy();
		timer.cancel();

		// Deleting state.bin loses the model in the temp directory, so recovery has to fall back
		// to autosave.dat.
		assertTrue(new File(tempPath, "state.bin").delete());
		// Called a second time, as a restarted process would, so the launcher below reads only
		// what is on disk.
		newProcess();
		WordEditorLauncher list = Robolectric.buildActivity(WordEditorLauncher.class,
				new Intent("com.lanrobex.office.Intent.RECOVER_DOCUMENT")).setup().get();
		shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(ResourceIds.recovery_list)).performItemClick(1);
		WordEditor restored = Robolectric.buildActivity(WordEditor.class,
				shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
		assertShows(restored, "Kept");
		assertEquals(restored.getString(ResourceStrings.autosaveRestoredMessage),
				org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		// The flag is false once loading the autosave copy is over.
		assertFalse(restored.restoringAutosave);
		restored.onBackPressed();
		// The restored copy counts as unsaved, so Back asks instead of finishing.
		assertFalse(restored.isFinishing());
	}

	@Test
	public void killedEditorIsRecoveredOnTheNextOpen() throws Exception {
		File docx = hello();
		ActivityController<WordEditor> controller = editors.launch(Intent.ACTION_VIEW, docx, DOCX);
		WordEditor editor = controller.setup().get();
		assertShows(editor, "Hello");
		editor.getWordView().viewImpl.typeText("Recovered ");
		// The process dies: no result reaches the launcher, and a new process opens the file.
		controller.pause().stop().destroy();
		newProcess();
		Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(docx), DOCX);
		WordEditorLauncher second = Robolectric.buildActivity(WordEditorLauncher.class, intent).setup().get();
		// The launcher asks first and starts no editor until the dialog's answer.
		assertNull(shadowOf(second).getNextStartedActivityForResult());
		AlertDialog recover = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(recover.isShowing());
		recover.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs what the positive click posted, which starts the editor with the recovery
		// action.
		shadowOf(Looper.getMainLooper()).idle();
		Intent recoverIntent = shadowOf(second).getNextStartedActivityForResult().intent;
		assertEquals("com.lanrobex.office.Intent.RECOVER_DOCUMENT", recoverIntent.getAction());
		WordEditor recovered = Robolectric.buildActivity(WordEditor.class, recoverIntent).setup().get();
		assertShows(recovered, "Recovered Hello");
		// The recovered typing is not in the file yet, so the model reports changes.
		assertTrue(recovered.documentModel.hasChanges());
	}

	@Test
	public void removesAnEntryFromTheRecoveryList() throws Exception {
		// Nothing to recover yet (a new database): the launcher just closes.
		assertTrue(Robolectric.buildActivity(WordEditorLauncher.class,
				new Intent("com.lanrobex.office.Intent.RECOVER_DOCUMENT")).setup().get().isFinishing());
		assertShows(open(copy(folder, "/com/lanrobex/office/word/convert/hello.docx", "a.docx"), DOCX), "Hello");
		// Each open records its own temp path; the first is removed below and the second must
		// survive.
		String removed = editors.editorIntent.getStringExtra("com.lanrobex.office.TEMP_PATH");
		assertShows(open(copy(folder, "/com/lanrobex/office/word/convert/hello.docx", "b.docx"), DOCX), "Hello");
		String kept = editors.editorIntent.getStringExtra("com.lanrobex.office.TEMP_PATH");

		WordEditorLauncher list = Robolectric.buildActivity(WordEditorLauncher.class,
				new Intent("com.lanrobex.office.Intent.RECOVER_DOCUMENT")).setup().get();
		ListView view = ShadowDialog.getLatestDialog().findViewById(ResourceIds.recovery_list);
		// Measured and laid out so getChildAt returns a row view for the menu info.
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
		// Rows are searched from 1; row 0 is not an entry.
		int position = 1;
		while (!((DocumentRecoveryManager.RecoveryData) view.getItemAtPosition(position))._tempPath.equals(removed)) {
			position++;
		}
		// The menu info a long press on that row would carry is built by hand and returned by the
		// item below.
		final ContextMenu.ContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(view.getChildAt(position), position, 0);
		RoboMenuItem remove = new RoboMenuItem(ResourceIds.menuRemove) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return info;
			}
		};
		// The list's item-click listener also handles the context menu; Remove drops the row and
		// deletes the temp directory.
		assertTrue(((RecoveryListHandler) view.getOnItemClickListener()).onMenuItemClick(remove));
		assertNull(DocumentRecoveryManager.getRecoveryInfo(list, removed));
		assertFalse(new File(removed).exists());
		assertEquals(kept, DocumentRecoveryManager.getRecoveryInfo(list, kept).getTempPath());
		// One entry remains, so the count of 2 includes row 0.
		assertEquals(2, view.getCount());
		assertFalse(list.isFinishing());
	}
}
