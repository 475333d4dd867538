package com.lanrobex.office.word;

import static com.lanrobex.office.word.EditorTests.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lanrobex.customUi.ColorPickerView;
import com.lanrobex.handwrite.view.DrawView;
import com.lanrobex.office.word.dialog.ColorPickerDialog;
import com.lanrobex.office.word.docmodel.RangeEditor;
import com.lanrobex.office.word.docmodel.properties.ElementPropertiesType;
import com.lanrobex.office.word.docmodel.properties.SizeProperty;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The editor's handwriting panel: its toggle, its fields, the eraser, the pen colour, and writing into the text. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HandwritingPanelTest {
	private WordEditor editor;
	private View toggle;
	private View panel;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void openTextFile() throws Exception {
		File file = folder.newFile("note.txt");
		Files.write(file.toPath(), "Hello world".getBytes("UTF-8"));
		EditorTests.saveEncoding("UTF-8");
		Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "text/plain");
		editor = EditorTests.loaded(Robolectric.buildActivity(WordEditor.class, intent).setup().get(), "Hello world");
		toggle = editor.getHandwriteToggle();
		panel = editor.findViewById(ResourceIds.handwritePanel);
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	private void tapToggle() {
		touch(toggle, MotionEvent.ACTION_DOWN, 300, 300);
		touch(toggle, MotionEvent.ACTION_UP, 302, 301);
		idle();
	}

	private static void stroke(View pad, float... xy) {
		int last = xy.length - 2;
		for (int i = 0; i <= last; i += 2) {
			touch(pad, i == 0 ? MotionEvent.ACTION_DOWN : i == last ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE,
					xy[i], xy[i + 1]);
		}
	}

	/** Whether the pad shows ink (dark on its light ground) at x, y. */
	private static boolean inked(View pad, int x, int y) {
		return Color.red(shown(pad).getPixel(x, y)) < 128;
	}

	private static Bitmap shown(View pad) {
		Bitmap shown = Bitmap.createBitmap(pad.getWidth(), pad.getHeight(), Bitmap.Config.ARGB_8888);
		pad.draw(new Canvas(shown));
		return shown;
	}

	@Test
	public void toggleOpensResizesAndClosesThePanel() {
		assertEquals("shown with the document", View.VISIBLE, toggle.getVisibility());
		tapToggle();
		assertTrue(editor.handwriteMode);
		assertEquals(View.VISIBLE, panel.getVisibility());
		DrawView top = editor.getTopDrawView();
		assertEquals(View.VISIBLE, editor.getBottomDrawView().getVisibility());
		int padHeight = top.getHeight();
		assertTrue(padHeight > 0);

		// Dragging the toggle down by one pad leaves room for one pad only; the toggle follows.
		touch(toggle, MotionEvent.ACTION_DOWN, 300, 300);
		int toggleTop = toggle.getTop();
		touch(toggle, MotionEvent.ACTION_MOVE, 300, 300 + padHeight);
		assertEquals(toggleTop + padHeight, toggle.getTop());
		touch(toggle, MotionEvent.ACTION_UP, 300, 300 + padHeight);
		idle();
		assertTrue("a drag is no tap", editor.handwriteMode);
		assertEquals(View.GONE, editor.getBottomDrawView().getVisibility());
		assertEquals(padHeight, top.getHeight());

		tapToggle();
		assertFalse(editor.handwriteMode);
		assertEquals(View.GONE, panel.getVisibility());
	}

	@Test
	public void writingIsInsertedAtTheCaretInTheFieldsSizes() {
		RangeEditor document = editor.getWordView().viewImpl.getDocument();
		editor.getWordView().viewImpl.selectRange(5, 5, true);
		tapToggle();
		editor.getFindInput().setText("116");
		editor.getReplaceInput().setText("20");
		DrawView pad = editor.getTopDrawView();

		stroke(pad, 40, 40, 100, 40, 160, 40, 160, 40);
		// The pen width field gives a radius of 20: a default pen (9) would not reach y 57.
		assertTrue(inked(pad, 100, 57));
		assertFalse(inked(pad, 100, 63));
		editor.findViewById(ResourceIds.handwriteEraser).performClick();
		stroke(pad, 100, 5, 100, 50, 100, 95, 100, 95);
		assertFalse("erased", inked(pad, 100, 40));
		assertTrue(inked(pad, 60, 40));
		editor.findViewById(ResourceIds.handwriteEraser).performClick();
		editor.findViewById(ResourceIds.handwritePenColor).performClick();
		ColorPickerDialog colors = (ColorPickerDialog) ShadowDialog.getLatestDialog();
		((ColorPickerView) colors.findViewById(ResourceIds.colorPicker)).setColor(0xFF0000FF);
		colors.getPositiveButton().performClick();
		stroke(pad, 60, 80, 100, 80, 100, 80);
		assertEquals(0xFF0000FF, shown(pad).getPixel(80, 80));

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		assertEquals("Hello world", document.getTextRange(0, 11).toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals("Hello\ue005 world", document.getTextRange(0, 12).toString());
		// Cropped from 0 (40 less 50) to 160 plus 100, with a 40 px margin; text size 116 is twice
		// the 24 px of size 58 for the pad's height.
		float scale = 24f / pad.getHeight() * (116 / 58f);
		float density = editor.getResources().getDisplayMetrics().density;
		SizeProperty size = (SizeProperty) document.getPropertyAt(5, ElementPropertiesType.spanProperties)
				.getProperty(122);
		assertEquals((int) ((int) (scale * (260 + 40)) * 6350f / density), size.getWidth());
		assertEquals((int) ((int) (scale * pad.getHeight()) * 6350f / density), size.getHeight());
	}
}
