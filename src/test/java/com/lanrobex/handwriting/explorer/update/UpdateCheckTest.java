/*
 * Robolectric tests drive the update flow from the launcher through the checker and downloader to
 * the installer intent, starting each next activity by hand from the intent the previous one
 * launched. serve starts a Python HTTP server on a free port and writes its query URL into the
 * app's shared preferences before the launcher reads it. Background tasks run inline through the
 * overridden executor, so their results reach the UI only when idle drains the main looper, which
 * is why idle follows each step. Tests that need no answer point the URL at a port that was just
 * closed, so connections fail. The @After method ends the server and its child processes after
 * each test.
 */
package com.lanrobex.handwriting.explorer.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;

import com.nine.word.R;
import com.lanrobex.handwriting.explorer.panel.OfficeLocalFile;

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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/**
 * The update check from the explorer's launcher (silent at start, manual from its menu) against
 * the stand-in server stubs/update_server.py on 127.0.0.1; the app's version code is 1.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
	/**
	 * The package file the server hands out lives here; JUnit deletes the folder after each test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Set only by serve, so it stays null in tests that never start a server, which is why
	 * stopServer checks it.
	 */
	private java.lang.Process server;
	/**
	 * The server sends these exact bytes, and the first test compares the saved download against
	 * them byte for byte.
	 */
	private byte[] apk = { 'P', 'K', 3, 4, 42 };

	@Before
	public void setUp() {
		// the tasks run where they are started; their results wait for the main looper
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stopServer() {
		if (server != null) {
			// Process.destroy ends only the python process itself, so any children it spawned are
			// ended first through descendants.
			server.descendants().forEach(ProcessHandle::destroy);
			server.destroy();
		}
	}

	/**
	 * A second call in one test fails, because TemporaryFolder.newFile throws when "new.apk"
	 * already exists.
	 */
	private void serve(String... args) throws Exception {
		File file = tmp.newFile("new.apk");
		Files.write(file.toPath(), apk);
		String[] command = { "python3", "stubs/update_server.py", "--port", "0", "--apk", file.getPath() };
		// Errors go to the test's own stderr, while stdout stays piped so the port line can be
		// read.
		server = new ProcessBuilder(concat(command, args)).redirectError(ProcessBuilder.Redirect.INHERIT).start();
		// Blocks until the server prints its first line, which has to be "port N": "port 8000"
		// becomes 8000. If the process exits first, readLine returns null and substring throws.
		String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		pointAt(Integer.parseInt(line.substring("port ".length())));
	}

	/**
	 * Joins the two arrays in order, for example {a, b} and {c} give {a, b, c}.
	 */
	private static String[] concat(String[] a, String[] b) {
		String[] all = new String[a.length + b.length];
		System.arraycopy(a, 0, all, 0, a.length);
		System.arraycopy(b, 0, all, a.length, b.length);
		return all;
	}

	private void pointAt(int port) {
		// commit writes synchronously, so the URL is in place before the launcher reads it.
		app.getSharedPreferences("OLIVEOFFICE", Context.MODE_PRIVATE).edit()
				.putString("update_url", "http://127.0.0.1:" + port + "/UpgradeSystem/UpdateQuery").commit();
	}

	private static int closedPort() throws Exception {
		// Port 0 lets the OS pick a free port, and closing the socket at once leaves nothing
		// listening there, so connections to it are refused.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		// The port the socket was bound to stays readable after close.
		return closed.getLocalPort();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent nextStarted() {
		// Pops the oldest started activity not yet taken, and gives null when there is none, so
		// assertNull shows that nothing else was launched.
		return shadowOf(app).getNextStartedActivity();
	}

	/** Starts the launcher (its silent check, whose start it returns) and checks from its menu. */
	private Intent startAndCheck() {
		// setup runs create, start and resume, which starts the silent check, and idle then
		// delivers its result.
		OfficeLocalFile explorer = Robolectric.buildActivity(OfficeLocalFile.class).setup().get();
		idle();
		Intent silent = nextStarted();
		shadowOf(explorer).clickMenuItem(R.id.menu_check_update);
		assertTrue(shadowOf(explorer).getDialogById(201209).isShowing()); // "checking"
		idle();
		assertNull(shadowOf(explorer).getDialogById(201209)); // removed by the task
		return silent;
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		// The intent has to target the expected class, so each test follows the app's own hand-off
		// between screens.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void press(int button) {
		// Idles after the click so that work the click posted runs before the next assertion.
		dialog().getButton(button).performClick();
		idle();
	}

	@Test
	public void newerVersionIsOfferedAndItsDownloadGoesToTheInstaller() throws Exception {
		serve("--version-code", "2", "--version-name", "1.1");
		Intent silent = startAndCheck();
		Intent offer = nextStarted();
		String[] response = offer.getStringArrayExtra("UPDATE_RESPONSE");
		// The silent and manual checks carry the same array: index 0 is the version name, 1 the
		// forced flag, and 2 the download URL checked below.
		assertArrayEquals(response, silent.getStringArrayExtra("UPDATE_RESPONSE"));
		assertEquals("1.1", response[0]);
		assertEquals("false", response[1]);

		start(OfficeCheckerSelective.class, offer);
		assertEquals(app.getString(R.string.find_new_version), shadowOf(dialog()).getTitle());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(app.getString(R.string.update_choice), shadowOf(dialog()).getTitle());
		// Item 1 of the update choice list is the one that launches the downloader.
		shadowOf(dialog()).clickOnItem(1);
		Intent download = nextStarted();
		assertEquals(response[2], download.getStringExtra("url"));

		// the device is turned while the download runs: it goes on, once, on the same screen
		ActivityController<OfficeDownloader> turned = Robolectric.buildActivity(OfficeDownloader.class, download).setup();
		// The qualifiers change before configurationChange, so the recreated screen is landscape.
		RuntimeEnvironment.setQualifiers("+land");
		turned.configurationChange();
		Activity downloader = turned.get();
		idle();
		File saved = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_file));
		assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
		Intent install = nextStarted();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(saved), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertNull(nextStarted());
		assertTrue(downloader.isFinishing());
	}

	@Test
	public void sameVersionIsUpToDateOnTheManualCheckAndSilentOtherwise() throws Exception {
		serve("--version-code", "1", "--version-name", "1.0");
		// With the same version, the silent check starts nothing, while the manual check still
		// opens the checker.
		assertNull(startAndCheck());
		Activity checker = start(OfficeCheckerSelective.class, nextStarted());
		assertEquals(app.getString(R.string.up_to_date), shadowOf(dialog()).getMessage());
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(checker.isFinishing());
	}

	@Test
	public void serverDownShowsNothing() throws Exception {
		pointAt(closedPort());
		assertNull(startAndCheck());
		assertNull(nextStarted());
	}

	@Test
	public void updateFoundWithoutNetworkTellsNetworkError() throws Exception {
		serve("--version-code", "2", "--version-name", "1.1");
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, a found update leads to the network-disconnected title rather
		// than the offer.
		shadowOf(cm).setActiveNetworkInfo(null);
		startAndCheck();
		Activity checker = start(OfficeCheckerSelective.class, nextStarted());
		assertEquals(app.getString(R.string.network_disconnected), shadowOf(dialog()).getTitle());
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(checker.isFinishing());
	}

	@Test
	public void failedDownloadSaysSoAndStartsNoInstaller() throws Exception {
		// Nothing listens on this port, so the download fails; the toast the test expects reads
		// no_space_left_on_device.
		Intent download = new Intent(app, OfficeDownloader.class)
				.putExtra("url", "http://127.0.0.1:" + closedPort() + "/new.apk");
		Activity downloader = start(OfficeDownloader.class, download);
		idle();
		assertEquals(app.getString(R.string.no_space_left_on_device), ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());
		assertTrue(downloader.isFinishing());
	}

	/** A download that the server answers with 404 hands nothing to the installer. */
	@Test
	public void missingPackageStartsNoInstaller() throws Exception {
		serve("--version-code", "2", "--version-name", "1.1");
		// Keeps the server's host and port from the stored query URL and swaps the path for one
		// the server lacks.
		String query = app.getSharedPreferences("OLIVEOFFICE", Context.MODE_PRIVATE).getString("update_url", null);
		Activity downloader = start(OfficeDownloader.class, new Intent(app, OfficeDownloader.class)
				.putExtra("url", query.replace("/UpgradeSystem/UpdateQuery", "/missing.apk")));
		idle();
		assertNull(nextStarted());
		assertTrue(downloader.isFinishing());
	}

	@Test
	public void cancellingAForcedUpdateEndsTheProcess() throws Exception {
		// A min-version-code above the app's marks the update as forced, so response[1] becomes
		// "true".
		serve("--version-code", "3", "--version-name", "2.0", "--min-version-code", "2");
		startAndCheck();
		Intent offer = nextStarted();
		assertEquals("true", offer.getStringArrayExtra("UPDATE_RESPONSE")[1]);
		Activity checker = start(OfficeCheckerSelective.class, offer);
		press(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		// The negative button kills the process instead of finishing the checker.
		assertFalse(checker.isFinishing());
	}

	@Test
	public void serviceStartedByTheLauncherDeletesTheDownloadedPackage() throws Exception {
		File saved = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_file));
		saved.getParentFile().mkdirs();
		Files.write(saved.toPath(), apk);
		// A refused check keeps the update flow from starting any activity during this test.
		pointAt(closedPort());
		Robolectric.buildActivity(OfficeLocalFile.class).setup();
		Intent started = shadowOf(app).getNextStartedService();
		assertNotNull(started);
		assertEquals(OfficeFileService.class.getName(), started.getComponent().getClassName());
		ServiceController<OfficeFileService> service = Robolectric.buildService(OfficeFileService.class, started).create();
		// Polls up to 200 times at 50 ms, about 10 s, and leaves the loop as soon as the file is
		// gone.
		for (int i = 0; i < 200 && saved.exists(); i++)
			Thread.sleep(50);
		service.destroy();
		assertFalse(saved.exists());
	}
}
