package com.lanrobex.office.word;

import static com.lanrobex.office.word.EditorTests.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.Spinner;

import com.nine.word.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Translation of the editor's selection from its options menu, against the stand-in
 * stubs/translate_server.py on 127.0.0.1 (it answers "[from>to] text"). Languages 0 and 9 are
 * zh-CN and en.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorTranslateTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final Application app = RuntimeEnvironment.getApplication();
	private java.lang.Process server;
	private WordEditor editor;

	@Before
	public void openSelection() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		EditorTests.newDatabase();
		EditorTests.saveEncoding("UTF-8");
		File file = folder.newFile("hello.txt");
		Files.write(file.toPath(), "\u4f60\u597d world\n".getBytes("UTF-8"));
		editor = EditorTests.open(file, "text/plain", "\u4f60\u597d");
		editor.getWordView().viewImpl.selectRange(0, 2, true);
	}

	@After
	public void stopServer() throws Exception {
		if (server != null)
			server.destroy();
		// the recovery database of this test's app goes with it
		EditorTests.newDatabase();
	}

	private void serve() throws Exception {
		server = new ProcessBuilder("python3", "stubs/translate_server.py", "--port", "0")
				.redirectError(ProcessBuilder.Redirect.INHERIT).start();
		String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		pointAt(Integer.parseInt(line.substring("port ".length())));
	}

	private void pointAt(int port) {
		app.getSharedPreferences("translate_setting", 0).edit().putString("server", "http://127.0.0.1:" + port).commit();
	}

	private Dialog openDialog() {
		return EditorTests.menuDialog(editor, R.id.menu_translate);
	}

	private static Spinner spinner(Dialog dialog, int id) {
		return (Spinner) dialog.findViewById(id);
	}

	private Dialog choose(int from, int to) {
		Dialog dialog = openDialog();
		spinner(dialog, ResourceIds.fromLanguageSpinner).setSelection(from);
		spinner(dialog, ResourceIds.toLanguageSpinner).setSelection(to);
		idle();
		return dialog;
	}

	/** Chooses the languages and presses translate; returns the toast shown last. */
	private String translate(int from, int to) {
		Dialog dialog = choose(from, to);
		dialog.findViewById(ResourceIds.dialogPositiveButton).performClick();
		idle();
		assertFalse(dialog.isShowing());
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void selectionIsTranslatedBetweenTheChosenLanguages() throws Exception {
		serve();
		assertEquals("[zh-CN>en] \u4f60\u597d", translate(0, 9));
		editor.getWordView().viewImpl.selectRange(3, 8, true);
		assertEquals("[en>fr] world", translate(9, 4));
	}

	@Test
	public void chosenLanguagesAreRememberedAndSwapped() {
		choose(2, 5).dismiss();
		Dialog dialog = openDialog();
		assertEquals(2, spinner(dialog, ResourceIds.fromLanguageSpinner).getSelectedItemPosition());
		assertEquals(5, spinner(dialog, ResourceIds.toLanguageSpinner).getSelectedItemPosition());
		dialog.findViewById(ResourceIds.swapLanguagesButton).performClick();
		idle();
		dialog.dismiss();
		dialog = openDialog();
		assertEquals(5, spinner(dialog, ResourceIds.fromLanguageSpinner).getSelectedItemPosition());
		assertEquals(2, spinner(dialog, ResourceIds.toLanguageSpinner).getSelectedItemPosition());
	}

	@Test
	public void withoutNetworkTheTaskSaysSo() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(app.getString(R.string.network_unavailable), translate(0, 9));
	}

	@Test
	public void serverDownIsAFailedTranslation() throws Exception {
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		pointAt(closed.getLocalPort());
		assertEquals(app.getString(R.string.translate_failed), translate(0, 9));
	}
}
