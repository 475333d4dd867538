package com.lanrobex.office.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrobex.office.recovery.DocumentRecoveryManager;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.word.view.ViewImpl;
import com.lanrobex.widgets.NumberPicker;
import com.nine.word.R;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Bookmark deletion and hyperlinks, as EditorDialogsTest: kept out of the build until ViewImpl's
 * removeRanges removes bookmarks and insertRange takes a null label (see notes/dialogs.md).
 * Each dialog is opened from the editor's options menu on an opened text file, changed and confirmed;
 * the document model then holds the change.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorRangesTest {
	@org.junit.Rule
	public org.junit.rules.TemporaryFolder folder = new org.junit.rules.TemporaryFolder();
	private WordEditor editor;
	private ViewImpl view;

	@Before
	public void newDocument() throws Exception {
		java.lang.reflect.Field db = DocumentRecoveryManager.class.getDeclaredField("_db");
		db.setAccessible(true);
		db.set(null, null);
		// a text file in the encoding saved in the settings, so that no encoding prompt comes first
		org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("char_encoding_settings", 0).edit()
				.putString("char_encoding", "UTF-8").commit();
		java.io.File file = folder.newFile("hello.txt");
		java.nio.file.Files.write(file.toPath(), "Hello world\n".getBytes("UTF-8"));
		Intent open = new Intent(Intent.ACTION_VIEW);
		open.setDataAndType(android.net.Uri.fromFile(file), "text/plain");
		WordEditorLauncher launcher = Robolectric.buildActivity(WordEditorLauncher.class, open).setup().get();
		Intent intent = shadowOf(launcher).getNextStartedActivityForResult().intent;
		editor = Robolectric.buildActivity(WordEditor.class, intent).setup().get();
		waitFor(() -> editor.documentModel != null && editor.getWordView().viewImpl.getDocument() != null
				&& editor.getWordView().viewImpl.getDocument().getTextRange(0, 5).toString().equals("Hello")
				&& (editor.documentModel.getLockState() & 2) == 0);
		view = editor.getWordView().viewImpl;
		view.selectRange(0, 5, true);
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(done.getAsBoolean());
	}

	/** Picks the menu item and returns the dialog it opened. */
	private Dialog menu(int id) {
		assertTrue(shadowOf(editor).clickMenuItem(id));
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	private static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int runInt(int id) {
		ElementProperties p = editor.getWordView().findPropertiesAt(new int[] { id });
		return ((IntProperty) p.getProperty(id)).getValue();
	}

	@Test
	public void checkedBookmarksAreDeleted() {
		ButtonDialogs.name(menu(R.id.menu_bookmark), "first");
		((Button) ShadowDialog.getLatestDialog().findViewById(ResourceIds.dialogPositiveButton)).performClick();
		assertEquals(1, view.getRanges().size());
		AlertDialog delete = (AlertDialog) menu(R.id.menu_delete_bookmarks);
		delete.getListView().setItemChecked(0, true);
		delete.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, view.getRanges().size());
	}

	@Test
	public void hyperlinkDialogMakesTheSelectionALink() {
		Dialog link = menu(R.id.menu_hyperlink);
		((EditText) link.findViewById(ResourceIds.hyperlink_address)).setText("www.example.org");
		click(link, ResourceIds.ok_button);
		view.selectRange(2, 2, true);
		assertTrue(view.isSpanAtCursor());
	}

	/** Small view lookups for the dialogs above. */
	static final class ButtonDialogs {
		static void name(Dialog dialog, String text) {
			((EditText) dialog.findViewById(ResourceIds.name_edit)).setText(text);
		}

		static TextView firstText(android.view.View v) {
			if (v instanceof TextView && !(v instanceof EditText) && ((TextView) v).length() > 0)
				return (TextView) v;
			if (v instanceof android.view.ViewGroup) {
				android.view.ViewGroup g = (android.view.ViewGroup) v;
				for (int i = 0; i < g.getChildCount(); i++) {
					TextView t = firstText(g.getChildAt(i));
					if (t != null && t.getText().toString().contains("\n"))
						return t;
				}
			}
			return null;
		}
	}
}
