package com.lanrobex.office.word;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lanrobex.office.recovery.DocumentRecoveryManager;
import com.lanrobex.office.word.docmodel.RangeEditor;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** What the editor's tests share: opening a file as a file manager does, and waiting for the editor. */
final class EditorTests {
	static final String DOCX = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";

	WordEditorLauncher launcher;
	Intent editorIntent;

	/** Starts WordEditorLauncher with the action (and file), and builds the editor that it starts. */
	ActivityController<WordEditor> launch(String action, File file, String type) {
		Intent intent = new Intent(action);
		if (file != null) {
			intent.setDataAndType(Uri.fromFile(file), type);
		}
		launcher = Robolectric.buildActivity(WordEditorLauncher.class, intent).setup().get();
		editorIntent = shadowOf(launcher).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(WordEditor.class, editorIntent);
	}

	/** Opens the file through WordEditorLauncher, as a file manager does, until its text starts with start. */
	static WordEditor open(File file, String type, String start) throws InterruptedException {
		return loaded(new EditorTests().launch(Intent.ACTION_VIEW, file, type).setup().get(), start);
	}

	/** Waits until the editor shows the text, starting with start, and its model is loaded. */
	static WordEditor loaded(WordEditor editor, String start) throws InterruptedException {
		waitFor(() -> editor.documentModel != null && shownText(editor).startsWith(start)
				&& (editor.documentModel.getLockState() & 2) == 0);
		return editor;
	}

	/** Waits until the editor shows the text and its model is loaded. */
	static void assertShows(WordEditor editor, String text) throws InterruptedException {
		waitFor(() -> shownText(editor).contains(text) && (editor.documentModel.getLockState() & 2) == 0);
	}

	/** The recovery database's connection is static: each test gets its own database, as a new process does. */
	static void newDatabase() throws Exception {
		java.lang.reflect.Field db = DocumentRecoveryManager.class.getDeclaredField("_db");
		db.setAccessible(true);
		db.set(null, null);
	}

	/** Text files are then read and written in this encoding without asking. */
	static void saveEncoding(String encoding) {
		RuntimeEnvironment.getApplication().getSharedPreferences("char_encoding_settings", 0).edit()
				.putString("char_encoding", encoding).commit();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
			idle();
			Thread.sleep(10);
		}
		idle();
		assertTrue(done.getAsBoolean());
	}

	/** The text that the editor's view shows. */
	static String shownText(WordEditor editor) {
		RangeEditor document = editor.getWordView().viewImpl.getDocument();
		return document == null ? "" : document.getTextRange(0, document.getSize()).toString();
	}

	/** Picks the menu item and returns the dialog it opened. */
	static Dialog menuDialog(WordEditor editor, int id) {
		assertTrue(shadowOf(editor).clickMenuItem(id));
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	/** A copy of the class path resource in the folder. */
	static File copy(TemporaryFolder folder, String resource, String name) throws Exception {
		File file = new File(folder.getRoot(), name);
		try (InputStream in = EditorTests.class.getResourceAsStream(resource)) {
			Files.copy(in, file.toPath());
		}
		return file;
	}

	static EditText editText(View view) {
		if (view instanceof EditText) {
			return (EditText) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				EditText found = editText(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
