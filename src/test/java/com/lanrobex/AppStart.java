package com.lanrobex;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part of starting the app, and no more: builds the manifest's launcher activity, or the
 * activity that resolves the intent given by -Dstart.action, -Dstart.data (a file path) and
 * -Dstart.type, or -Dstart.activity, and the app's activities that it starts; runs the main
 * looper; writes target/start.png and target/start.txt (the visible views). Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		String action = System.getProperty("start.action");
		String data = System.getProperty("start.data");
		String type = System.getProperty("start.type");
		String activity = System.getProperty("start.activity");
		Intent intent = new Intent(action != null ? action : Intent.ACTION_MAIN);
		// The launcher category is added only when neither action nor activity is given, so an
		// explicit action resolves among every activity that takes it.
		if (action == null && activity == null)
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
		if (data != null || type != null)
			intent.setDataAndType(data == null ? null : Uri.fromFile(new File(data).getAbsoluteFile()), type);
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		if (activity == null) {
			// Resolution is limited to this app's own manifest.
			intent.setPackage(pkg);
			ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
			assertNotNull("no activity of the manifest takes " + intent, info);
			activity = info.activityInfo.name;
		}
		intent.setClassName(pkg, activity);

		Activity a = Robolectric.buildActivity(Class.forName(activity).asSubclass(Activity.class), intent).setup().get();
		// The host's part goes on for a few seconds: it starts the app's activities that the one
		// on screen starts (a launcher hands on to its editor), while the app's threads post back.
		for (int round = 0; round < 500; round++) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Intent next = Shadows.shadowOf(a).getNextStartedActivity();
			// Only activities of this package are built. Anything else started, such as a chooser,
			// is left alone and the current activity stays on screen.
			if (next != null && next.getComponent() != null && pkg.equals(next.getComponent().getPackageName()))
				a = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
						.setup().get();
			// 500 rounds of 10 ms give background threads about five seconds of wall time.
			Thread.sleep(10);
		}

		View root = a.getWindow().getDecorView();
		// Must match the 720 by 1280 in frame, or the drawing is clipped or leaves blank margins.
		Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		// A first frame asks for what is drawn in the background (pictures); the second shows it.
		frame(root, bitmap);
		for (int round = 0; round < 100; round++) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		frame(root, bitmap);
		new File("target").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		try (PrintWriter out = new PrintWriter("target/start.txt", "UTF-8")) {
			// "(finishing)" marks an activity that handed on and closed itself.
			out.println(a.getClass().getName() + (a.isFinishing() ? " (finishing)" : ""));
			dump(root, "", out);
		}
	}

	private static void frame(View root, Bitmap bitmap) {
		root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 720, 1280);
		// Clearing to transparent keeps the second frame from drawing over the first.
		bitmap.eraseColor(0);
		root.draw(new Canvas(bitmap));
	}

	private static void dump(View v, String indent, PrintWriter out) {
		// Invisible or gone views and their whole subtrees are left out.
		if (v.getVisibility() != View.VISIBLE)
			return;
		// Only ids in the app's own resource package (high byte 0x7f) are named.
		// getResourceEntryName throws for framework ids and generated ids, which have no entry
		// here.
		String id = v.getId() > 0 && (v.getId() >>> 24) == 0x7f ? " #" + v.getResources().getResourceEntryName(v.getId()) : "";
		String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
		out.println(indent + v.getClass().getSimpleName() + id + text);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				dump(((ViewGroup) v).getChildAt(i), indent + "  ", out);
	}
}
