package com.lanrobex.handwrite.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.lanrobex.handwrite.model.HandwriteImage;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The pad on its own: strokes of motion events and the delayed, cropped commit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawViewTest {
	private DrawView pad;
	private Bitmap committed;
	private int left = -1, width = -1, commits;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		pad = new DrawView(activity);
		activity.setContentView(pad, new ViewGroup.LayoutParams(300, 120));
		// 0x40000000 is MeasureSpec.EXACTLY, so the pad measures exactly 300 by 120.
		pad.measure(300 | 0x40000000, 120 | 0x40000000);
		pad.layout(0, 0, 300, 120);
		pad.setCommitListener((HandwriteImage image) -> {
			// The pad recycles the bitmap once onCommit returns.
			committed = image.bitmap.copy(Bitmap.Config.ARGB_8888, false);
			left = image.left;
			width = image.width;
			commits++;
		});
	}

	/** A stroke through the given points: down at the first, moves, up at the last. */
	static void stroke(DrawView view, float... xy) {
		long down = SystemClock.uptimeMillis();
		// Points are x, y pairs. With a single pair, last is 0 and only a down is sent, with no
		// up.
		int last = xy.length - 2;
		for (int i = 0; i <= last; i += 2) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == last ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// Event times grow with i, so the moves keep their order in time.
			MotionEvent event = MotionEvent.obtain(down, down + i, action, xy[i], xy[i + 1], 0);
			view.onTouchEvent(event);
			event.recycle();
		}
	}

	private static void advance(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static boolean inked(Bitmap bitmap, int x, int y) {
		// A pixel counts as inked when its alpha is non-zero; an untouched buffer is fully
		// transparent.
		return (bitmap.getPixel(x, y) >>> 24) != 0;
	}

	@Test
	public void strokesWithinTheDelayAreCommittedTogetherAndCropped() {
		stroke(pad, 100, 60, 130, 60, 150, 60, 150, 60);
		advance(500);
		stroke(pad, 200, 60, 230, 60, 250, 60, 250, 60);
		// The second stroke restarted the delay. 900 ms after it nothing has fired; by 1100 ms the
		// commit has happened.
		advance(900);
		assertEquals("the second stroke put the commit off", 0, commits);
		Bitmap written = pad.buffer.bitmap;
		advance(200);
		assertEquals(1, commits);
		// minX 100 less 50; maxX 250 plus 100 passes the 300 px pad, so the width stops at its edge.
		assertEquals(50, left);
		assertEquals(250, width);
		assertTrue("first stroke kept", inked(committed, 115, 60));
		assertTrue("second stroke", inked(committed, 215, 60));
		assertTrue(!inked(committed, 20, 60) && !inked(committed, 115, 100));
		// A fresh, empty buffer takes the committed one's place.
		assertNotSame(written, pad.buffer.bitmap);
		assertTrue(!inked(pad.buffer.bitmap, 115, 60));

		stroke(pad, 20, 30, 40, 30, 40, 30);
		advance(1100);
		// minX 20 less 50 clamps to 0; maxX 40 plus 100 gives a width of 140.
		assertEquals("the extent starts anew after a commit", 0, left);
		assertEquals(140, width);
	}
}
