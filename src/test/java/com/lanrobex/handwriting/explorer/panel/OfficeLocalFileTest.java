/*
 * Robolectric tests that drive the OfficeLocalFile activity through its list, menus and dialogs,
 * then check the visible rows and the files on disk. setUp builds a folder with two files and a
 * subfolder, each with a known size and modification time. start opens the activity on a folder
 * through the ROOT extra, and names and tap read and click rows by file name. Some tests also
 * check the intents the activity starts and the recent-files list kept by FileHelper.
 */
package com.lanrobex.handwriting.explorer.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.nine.word.R;
import com.lanrobex.handwriting.explorer.FileHelper;
import com.lanrobex.office.word.WordEditorLauncher;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The explorer, run from its launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class OfficeLocalFileTest {
	/**
	 * TemporaryFolder gives each test a new directory and deletes it afterwards, so deletes and
	 * renames in one test do not affect another.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private File root;

	@Before
	public void setUp() throws Exception {
		// The field is static, so it is reset before each test and no value from an earlier test
		// carries over.
		FileHelper.storageDir = null;
		// Reports external storage as mounted, so the storage directory used by the starred test
		// is available.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		root = tmp.newFolder("docs");
		// The times set the date order b.docx (1.0e12 ms), then c and inner.doc (1.1e12), then
		// a.txt (1.2e12). The size of 3000 bytes makes b.docx easy to recognise later.
		file("b.docx", 3000, 1000000000000L);
		file("a.txt", 10, 1200000000000L);
		new File(root, "c").mkdir();
		file("c/inner.doc", 5, 1100000000000L);
		// The folder's time is set after inner.doc is written, because creating a file inside c
		// changes c's modification time.
		new File(root, "c").setLastModified(1100000000000L);
	}

	/**
	 * Writes size zero bytes to root/name and sets the time. The name may contain a subfolder,
	 * which must already exist.
	 */
	private File file(String name, int size, long time) throws Exception {
		File f = new File(root, name);
		FileOutputStream out = new FileOutputStream(f);
		out.write(new byte[size]);
		out.close();
		f.setLastModified(time);
		return f;
	}

	/**
	 * With a null folder no ROOT extra is sent; the starred test then moves through the start list
	 * by position.
	 */
	private OfficeLocalFile start(File folder) {
		Intent intent = new Intent();
		if (folder != null)
			intent.putExtra("ROOT", folder.getAbsolutePath());
		// setup() runs create, start and resume, so the list is already filled when the activity
		// is returned.
		return Robolectric.buildActivity(OfficeLocalFile.class, intent).setup().get();
	}

	/**
	 * Each item of fileList is a File, so this gives the visible names in display order.
	 */
	private static List<String> names(OfficeLocalFile a) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < a.fileList.getCount(); i++)
			names.add(((File) a.fileList.getItemAtPosition(i)).getName());
		return names;
	}

	private static void tap(OfficeLocalFile a, String name) {
		int i = names(a).indexOf(name);
		// The click uses a row view built by the adapter, so it reaches the activity's item
		// listener as a real tap would.
		a.fileList.performItemClick(a.fileList.getAdapter().getView(i, null, a.fileList), i, i);
	}

	@Test
	public void listsFolderByNameThenByDateAfterSortChange() {
		OfficeLocalFile a = start(root);
		// Folders come first and then files by name, giving c, a.txt, b.docx.
		assertEquals(List.of("c", "a.txt", "b.docx"), names(a));
		shadowOf(a).clickMenuItem(R.id.menu_sort);
		// Running the main looper lets the sort dialog appear before the latest dialog is read.
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// Option 0 sorts by date, newest first: a.txt (1.2e12), c (1.1e12), b.docx (1.0e12).
		assertEquals(List.of("a.txt", "c", "b.docx"), names(a));
	}

	@Test
	public void entersFolderAndGoesBack() {
		OfficeLocalFile a = start(root);
		tap(a, "c");
		assertEquals(List.of("inner.doc"), names(a));
		a.onBackPressed();
		assertEquals(List.of("c", "a.txt", "b.docx"), names(a));
		// In the starting folder, back closes the activity instead of going up a level.
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	/** A long press on the file's row, then the item of the menu it opens. */
	private static void fileMenuItem(OfficeLocalFile a, String name, int item) {
		int i = names(a).indexOf(name);
		ListView list = a.fileList;
		// Calls the long-click listener directly; the menu it opens is then the latest
		// AlertDialog. The tests use item 2 to delete and item 3 to rename.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(i, null, list), i, i);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	@Test
	public void longPressDeleteRemovesFile() {
		OfficeLocalFile a = start(root);
		// Item 2 removes a.txt both from disk and from the list.
		fileMenuItem(a, "a.txt", 2);
		assertFalse(new File(root, "a.txt").exists());
		assertEquals(List.of("c", "b.docx"), names(a));
	}

	/** Rename onto the name of another file is refused with a message; both files stay. */
	@Test
	public void renameOntoAnExistingNameKeepsBothFiles() {
		OfficeLocalFile a = start(root);
		fileMenuItem(a, "a.txt", 3);
		AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(rename).getView()).setText("b.docx");
		rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// b.docx still holds its 3000 bytes, so a.txt was not written over it, and a.txt is still
		// listed.
		assertEquals(3000, new File(root, "b.docx").length());
		assertEquals(List.of("c", "a.txt", "b.docx"), names(a));
		assertEquals(a.getString(R.string.file_exists), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deleteButtonAsksForASelectionThenDeletesTheCheckedFiles() {
		OfficeLocalFile a = start(root);
		// With nothing checked, the first press shows a dialog and turns on selection mode. The
		// second press, after b.docx is checked, deletes it.
		a.findViewById(R.id.delete_button).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertTrue(a.selectionMode);
		int i = names(a).indexOf("b.docx");
		((CheckBox) a.fileList.getAdapter().getView(i, null, a.fileList).findViewById(R.id.file_checkbox)).performClick();
		a.findViewById(R.id.delete_button).performClick();
		assertFalse(new File(root, "b.docx").exists());
		assertEquals(List.of("c", "a.txt"), names(a));
	}

	@Test
	public void starredFileShowsInStarredList() throws Exception {
		// The folder is made under the shadowed external storage, so it is reached through the
		// Local entry.
		File docs = new File(Environment.getExternalStorageDirectory(), "starred");
		docs.mkdirs();
		new File(docs, "s.docx").createNewFile();
		OfficeLocalFile a = start(null);
		a.fileList.performItemClick(null, 2, 2); // Local
		a.fileList.performItemClick(null, 0, 0); // the external storage
		tap(a, "starred");
		// Clicking the star checkbox in the row for s.docx marks the file as starred.
		int i = names(a).indexOf("s.docx");
		((CheckBox) a.fileList.getAdapter().getView(i, null, a.fileList).findViewById(R.id.file_item_file_name_star))
				.performClick();
		// Two back presses go from starred, through the storage root, to the start list.
		a.onBackPressed();
		a.onBackPressed();
		a.fileList.performItemClick(null, 1, 1); // Starred
		assertTrue(names(a).contains("s.docx"));
	}

	@Test
	public void newDocumentStartsEditorLauncher() {
		OfficeLocalFile a = start(root);
		a.findViewById(R.id.new_button).performClick();
		// The new-document dialog is a plain Dialog and not an AlertDialog, so its type list is
		// found by id.
		ListView types = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.public_office_dialog_create_list);
		types.performItemClick(null, 0, 0);
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(WordEditorLauncher.class.getName(), started.getComponent().getClassName());
		// Type 0 starts the Word launcher with the NEW_DOCUMENT action instead of ACTION_VIEW.
		assertEquals("com.lanrobex.office.Intent.NEW_DOCUMENT", started.getAction());
	}

	@Test
	public void tapDocxStartsEditorWithItsUri() {
		OfficeLocalFile a = start(root);
		tap(a, "b.docx");
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(WordEditorLauncher.class.getName(), started.getComponent().getClassName());
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(Uri.fromFile(new File(root, "b.docx")), started.getData());
		assertEquals("application/vnd.openxmlformats-officedocument.wordprocessingml.document", started.getType());
		// Opening the file also puts it first in FileHelper's recent files.
		assertEquals(new File(root, "b.docx"), FileHelper.getRecentFiles2().get(0));
	}

	/** The recent files stored by an earlier process stay in the list when a new process opens a file. */
	@Test
	public void openingAFileInANewProcessKeepsTheStoredRecentFiles() throws Exception {
		// Clearing the private cached list by reflection makes FileHelper read the stored file
		// again, as a new process would.
		java.lang.reflect.Field cached = FileHelper.class.getDeclaredField("recentFiles");
		cached.setAccessible(true);
		cached.set(null, null);
		File stored = new File(RuntimeEnvironment.getApplication().getFilesDir(), "oliveoffice_recent_files.ini");
		// Writes two paths to the stored file, one per line.
		java.nio.file.Files.write(stored.toPath(), List.of(new File(root, "a.txt").getPath(), new File(root, "c/inner.doc").getPath()));
		tap(start(root), "b.docx");
		// The opened file goes first and the two stored files keep their order after it.
		assertEquals(List.of(new File(root, "b.docx"), new File(root, "a.txt"), new File(root, "c/inner.doc")),
				FileHelper.getRecentFiles2());
	}

	@Test
	public void tapZipExtractsItInsideItsFolderAndBrowsesIt() throws Exception {
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(root, "z.zip")));
		zip.putNextEntry(new ZipEntry("d/x.txt"));
		zip.write("x".getBytes());
		// Resolved against the extraction folder root/z, this entry would land at root/evil.txt.
		// The test checks that no file is written there.
		zip.putNextEntry(new ZipEntry("../evil.txt"));
		zip.write("e".getBytes());
		zip.close();
		OfficeLocalFile a = start(root);
		tap(a, "z.zip");
		// The archive is extracted into a folder named after it without ".zip", and the inner
		// paths are kept.
		assertTrue(new File(root, "z/d/x.txt").isFile());
		assertFalse(new File(root, "evil.txt").exists());
		// The extracted folder is browsed by starting another OfficeLocalFile with ROOT set to
		// that folder.
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(OfficeLocalFile.class.getName(), started.getComponent().getClassName());
		assertEquals(new File(root, "z").getAbsolutePath(), started.getStringExtra("ROOT"));
	}
}
