package com.lanrobex.mfconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import com.lanrobex.mfconverter.io.BitmapSettings;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * EMF and WMF pictures built here from the record layouts of MS-EMF and MS-WMF. Both draw the
 * same 100x100 picture: a blue line at y 10, a red triangle around (25,40), a green ellipse around
 * (75,45), the text "HI" at (10,70) and a yellow DIB over (60,75)-(90,95).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MetafileConverterTest {

	private static final int RED = Color.RED, GREEN = Color.GREEN, BLUE = Color.BLUE, YELLOW = Color.YELLOW;

	/** Little-endian writer. */
	private static final class Out extends ByteArrayOutputStream {
		Out u16(int... v) {
			for (int x : v) {
				write(x);
				write(x >> 8);
			}
			return this;
		}

		Out u32(int... v) {
			for (int x : v) {
				u16(x, x >> 16);
			}
			return this;
		}

		Out rgb(int c) {
			return u32(Color.red(c) | Color.green(c) << 8 | Color.blue(c) << 16);
		}

		Out add(byte[] b) {
			write(b, 0, b.length);
			return this;
		}
	}

	private static final class Settings implements BitmapSettings {
		boolean cancelled;

		@Override
		public Bitmap.Config getConfig() {
			return Bitmap.Config.ARGB_8888;
		}

		@Override
		public float getScale() {
			return 320;
		}

		@Override
		public boolean isOpaque() {
			return cancelled;
		}
	}

	/** A 2x2 24-bit yellow DIB (BITMAPINFOHEADER and bits). */
	private static byte[] dib() {
		Out o = new Out().u32(40, 2, 2).u16(1, 24).u32(0, 16, 0, 0, 0, 0);
		for (int row = 0; row < 2; row++) {
			o.add(new byte[] { 0, -1, -1, 0, -1, -1, 0, 0 });
		}
		return o.toByteArray();
	}

	// ---- EMF

	private static void emr(Out o, int type, Out payload) {
		o.u32(type, 8 + payload.size()).add(payload.toByteArray());
	}

	private static Out p() {
		return new Out();
	}

	/** The picture in logical units of 0.1 px: MM_ANISOTROPIC maps window 1000 to viewport 100. */
	private static byte[] emf() {
		Out o = new Out();
		emr(o, 1, p().u32(0, 0, 100, 100, 0, 0, 10000, 10000, 0x464D4520, 0x10000, 0, 0).u16(0, 0)
				.u32(0, 0, 0, 1000, 1000, 1000, 1000));
		emr(o, 17, p().u32(8)); // SETMAPMODE anisotropic
		emr(o, 9, p().u32(1000, 1000)); // SETWINDOWEXTEX
		emr(o, 11, p().u32(100, 100)); // SETVIEWPORTEXTEX
		emr(o, 38, p().u32(1, 0, 30, 0).rgb(BLUE)); // CREATEPEN
		emr(o, 37, p().u32(1));
		emr(o, 39, p().u32(2, 0).rgb(RED).u32(0)); // CREATEBRUSHINDIRECT
		emr(o, 37, p().u32(2));
		emr(o, 27, p().u32(100, 100)); // MOVETOEX
		emr(o, 54, p().u32(900, 100)); // LINETO
		emr(o, 86, p().u32(0, 0, 0, 0, 3).u16(100, 300, 400, 300, 250, 550)); // POLYGON16
		emr(o, 39, p().u32(3, 0).rgb(GREEN).u32(0));
		emr(o, 37, p().u32(3));
		emr(o, 42, p().u32(550, 250, 950, 650)); // ELLIPSE
		Out font = p().u32(4, -200, 0, 0, 0, 400, 0, 0).add(new byte[320 - 28]);
		emr(o, 82, font); // EXTCREATEFONTINDIRECTW
		emr(o, 37, p().u32(4));
		emr(o, 18, p().u32(1)); // SETBKMODE transparent
		emr(o, 24, p().rgb(Color.BLACK)); // SETTEXTCOLOR
		emr(o, 84, p().u32(0, 0, 0, 0, 1, 0, 0, 100, 700, 2, 76, 0, 0, 0, 0, 0, 80)
				.u16('H', 'I').u32(100, 100)); // EXTTEXTOUTW
		byte[] dib = dib();
		emr(o, 81, p().u32(0, 0, 0, 0, 600, 750, 0, 0, 2, 2, 80, 40, 120, 16, 0, 0x00CC0020, 300, 200)
				.add(dib)); // STRETCHDIBITS
		emr(o, 14, p().u32(0, 0, 20)); // EOF
		return o.toByteArray();
	}

	// ---- WMF

	private static void meta(Out o, int function, Out params) {
		o.u32(3 + params.size() / 2).u16(function).add(params.toByteArray());
	}

	/** The picture in logical units of 2 px: the window 200x200 fills the bitmap. */
	private static byte[] wmf() {
		Out o = new Out().u32(0x9AC6CDD7).u16(0, 0, 0, 100, 100, 96).u32(0).u16(0);
		o.u16(1, 9, 0x300).u32(0).u16(3).u32(0).u16(0);
		meta(o, 0x20B, p().u16(0, 0)); // SETWINDOWORG
		meta(o, 0x20C, p().u16(200, 200)); // SETWINDOWEXT
		meta(o, 0x2FA, p().u16(0, 6, 0).rgb(BLUE)); // CREATEPENINDIRECT -> slot 0
		meta(o, 0x2FC, p().u16(0).rgb(GREEN).u16(0)); // CREATEBRUSHINDIRECT -> slot 1
		meta(o, 0x1F0, p().u16(1)); // DELETEOBJECT frees slot 1
		meta(o, 0x2FC, p().u16(0).rgb(RED).u16(0)); // -> slot 1 again
		meta(o, 0x12D, p().u16(0));
		meta(o, 0x12D, p().u16(1));
		meta(o, 0x214, p().u16(20, 20)); // MOVETO y, x
		meta(o, 0x213, p().u16(20, 180)); // LINETO
		meta(o, 0x324, p().u16(3, 20, 60, 80, 60, 50, 110)); // POLYGON
		meta(o, 0x2FC, p().u16(0).rgb(GREEN).u16(0)); // -> slot 2
		meta(o, 0x12D, p().u16(2));
		meta(o, 0x418, p().u16(130, 190, 50, 110)); // ELLIPSE bottom, right, top, left
		meta(o, 0x2FB, p().u16(-40, 0, 0, 0, 400, 0, 0, 0, 0, 0)); // CREATEFONTINDIRECT -> slot 3
		meta(o, 0x12D, p().u16(3));
		meta(o, 0x102, p().u16(1)); // SETBKMODE transparent
		meta(o, 0x521, p().u16(2, 'H' | 'I' << 8, 140, 20)); // TEXTOUT
		meta(o, 0xB41, p().u32(0x00CC0020).u16(2, 2, 0, 0, 40, 60, 150, 120).add(dib())); // DIBSTRETCHBLT
		meta(o, 0, p()); // EOF
		return o.toByteArray();
	}

	private static Bitmap render(byte[] file, Settings settings) {
		return new MetafileConverter(new ByteArrayInputStream(file)).render(100, 100, settings);
	}

	private static void assertColor(Bitmap b, int x, int y, int expected) {
		int c = b.getPixel(x, y);
		String msg = String.format("pixel %d,%d is %08x", x, y, c);
		assertTrue(msg, Color.alpha(c) > 200);
		assertTrue(msg, Math.abs(Color.red(c) - Color.red(expected)) < 40);
		assertTrue(msg, Math.abs(Color.green(c) - Color.green(expected)) < 40);
		assertTrue(msg, Math.abs(Color.blue(c) - Color.blue(expected)) < 40);
	}

	private static void assertBackground(Bitmap b, int x, int y) {
		assertEquals(String.format("pixel %d,%d", x, y), 0, b.getPixel(x, y));
	}

	private static int inked(Bitmap b, Rect r) {
		int n = 0;
		for (int y = r.top; y < r.bottom; y++) {
			for (int x = r.left; x < r.right; x++) {
				n += Color.alpha(b.getPixel(x, y)) > 128 ? 1 : 0;
			}
		}
		return n;
	}

	private static void assertPicture(Bitmap b) {
		assertColor(b, 50, 10, BLUE);
		assertColor(b, 25, 40, RED);
		assertColor(b, 75, 45, GREEN);
		assertColor(b, 75, 85, YELLOW);
		assertTrue("text is drawn", inked(b, new Rect(8, 68, 45, 95)) > 20);
		assertBackground(b, 95, 5);
		assertBackground(b, 5, 60);
		assertBackground(b, 50, 30);
	}

	@Test
	public void drawsEmfShapesTextAndDib() {
		assertPicture(render(emf(), new Settings()));
	}

	@Test
	public void drawsWmfShapesTextAndDibWithObjectSlotsReused() {
		assertPicture(render(wmf(), new Settings()));
	}

	@Test
	public void reportsSizeFromTheHeaderAndRejectsOtherFiles() {
		assertEquals(new Rect(0, 0, 100, 100), new MetafileConverter(new ByteArrayInputStream(emf())).getBounds());
		byte[] w = wmf();
		w[14] = (byte) 192; // Inch 192: the 100-unit box is half an inch
		assertEquals(new Rect(0, 0, 50, 50), new MetafileConverter(new ByteArrayInputStream(w)).getBounds());
		try {
			new MetafileConverter(new ByteArrayInputStream(new byte[] { 'G', 'I', 'F', '8' }));
			throw new AssertionError("not a metafile");
		} catch (IllegalArgumentException expected) {
			// the only outcome
		}
	}

	/** A WMF without the placeable header has no bounds; without a target size it still renders. */
	@Test
	public void rendersWithoutHeaderBoundsOrTargetSize() {
		byte[] w = wmf();
		MetafileConverter plain = new MetafileConverter(new ByteArrayInputStream(Arrays.copyOfRange(w, 22, w.length)));
		assertEquals(0, plain.getBounds().width());
		assertEquals(1, plain.render(0, 0, new Settings()).getWidth());
	}

	@Test
	public void cancelledDecodeStopsReading() {
		Settings cancelled = new Settings();
		cancelled.cancelled = true;
		Bitmap b = render(emf(), cancelled);
		assertBackground(b, 50, 10);
		assertBackground(b, 25, 40);
	}

	@Test
	public void truncatedFilesStillDrawWhatWasRead() {
		byte[] e = emf();
		Bitmap b = render(Arrays.copyOf(e, e.length - 100), new Settings());
		assertColor(b, 75, 45, GREEN);
		assertBackground(b, 75, 85);
		byte[] w = wmf();
		b = render(Arrays.copyOf(w, w.length - 40), new Settings());
		assertColor(b, 25, 40, RED);
		assertBackground(b, 75, 85);
	}

	/** An extended pen of width 0 is a cosmetic pen: its line is one pixel wide, not hidden. */
	@Test
	public void zeroWidthExtendedPenDrawsAHairline() {
		Out o = new Out();
		emr(o, 1, p().u32(0, 0, 100, 100, 0, 0, 10000, 10000, 0x464D4520, 0x10000, 0, 0).u16(0, 0)
				.u32(0, 0, 0, 1000, 1000, 1000, 1000));
		emr(o, 95, p().u32(1, 0, 0, 0, 0, 0, 0, 0).rgb(BLUE).u32(0, 0)); // EXTCREATEPEN
		emr(o, 37, p().u32(1));
		emr(o, 27, p().u32(10, 50));
		emr(o, 54, p().u32(90, 50));
		emr(o, 14, p().u32(0, 0, 20));
		Bitmap b = render(o.toByteArray(), new Settings());
		// the line lies on the border of rows 49 and 50, half in each
		assertTrue(Color.alpha(b.getPixel(50, 49)) + Color.alpha(b.getPixel(50, 50)) > 200);
	}

	@Test
	public void clipAndSavedStateAreRestored() {
		Out o = new Out();
		emr(o, 1, p().u32(0, 0, 100, 100, 0, 0, 10000, 10000, 0x464D4520, 0x10000, 0, 0).u16(0, 0)
				.u32(0, 0, 0, 1000, 1000, 1000, 1000));
		emr(o, 37, p().u32(0x80000008)); // NULL_PEN
		emr(o, 33, p()); // SAVEDC
		emr(o, 30, p().u32(0, 0, 50, 100)); // INTERSECTCLIPRECT: left half
		emr(o, 39, p().u32(1, 0).rgb(RED).u32(0));
		emr(o, 37, p().u32(1));
		emr(o, 43, p().u32(0, 0, 100, 100)); // RECTANGLE over everything
		emr(o, 34, p().u32(-1)); // RESTOREDC: clip and white brush are back
		emr(o, 43, p().u32(70, 70, 90, 90));
		emr(o, 14, p().u32(0, 0, 20));
		Bitmap b = render(o.toByteArray(), new Settings());
		assertColor(b, 25, 50, RED);
		assertBackground(b, 75, 50);
		assertColor(b, 80, 80, Color.WHITE);
	}

	@Test
	public void selectedClipRegionsCombineByTheirMode() {
		Out o = new Out();
		emr(o, 1, p().u32(0, 0, 100, 100, 0, 0, 10000, 10000, 0x464D4520, 0x10000, 0, 0).u16(0, 0)
				.u32(0, 0, 0, 1000, 1000, 1000, 1000));
		// EXTSELECTCLIPRGN: RGN_COPY the top half, then RGN_AND the left half
		emr(o, 75, p().u32(48, 5, 32, 1, 1, 16, 0, 0, 100, 50, 0, 0, 100, 50));
		emr(o, 75, p().u32(48, 1, 32, 1, 1, 16, 0, 0, 50, 100, 0, 0, 50, 100));
		emr(o, 39, p().u32(1, 0).rgb(RED).u32(0));
		emr(o, 37, p().u32(1));
		emr(o, 43, p().u32(0, 0, 100, 100));
		emr(o, 14, p().u32(0, 0, 20));
		Bitmap b = render(o.toByteArray(), new Settings());
		assertColor(b, 25, 25, RED);
		assertBackground(b, 75, 25);
		assertBackground(b, 25, 75);
	}

	/** A WMF Region object of one rectangle (one scan of one left/right pair). */
	private static Out region(int l, int t, int r, int b) {
		return p().u16(0, 6).u32(0).u16(34, 1, 2, l, t, r, b, 2, t, b, l, r, 2);
	}

	@Test
	public void wmfRegionsAreFilledAndFramedWithTheBrush() {
		Out o = new Out().u32(0x9AC6CDD7).u16(0, 0, 0, 100, 100, 96).u32(0).u16(0);
		o.u16(1, 9, 0x300).u32(0).u16(3).u32(0).u16(0);
		meta(o, 0x20C, p().u16(200, 200)); // SETWINDOWEXT: 2 units a pixel
		meta(o, 0x2FC, p().u16(0).rgb(RED).u16(0)); // CREATEBRUSHINDIRECT -> slot 0
		meta(o, 0x6FF, region(20, 20, 100, 100)); // CREATEREGION -> slot 1
		meta(o, 0x6FF, region(120, 120, 180, 180)); // -> slot 2
		meta(o, 0x228, p().u16(1, 0)); // FILLREGION
		meta(o, 0x429, p().u16(2, 0, 10, 10)); // FRAMEREGION 10 units wide and high
		meta(o, 0, p());
		Bitmap b = render(o.toByteArray(), new Settings());
		assertColor(b, 30, 30, RED);
		assertBackground(b, 55, 30);
		assertColor(b, 62, 75, RED);
		assertColor(b, 75, 88, RED);
		assertBackground(b, 75, 75);
		assertBackground(b, 95, 75);
	}

	@Test
	public void worldTransformRotatesTheDrawing() {
		Out o = new Out();
		emr(o, 1, p().u32(0, 0, 100, 100, 0, 0, 10000, 10000, 0x464D4520, 0x10000, 0, 0).u16(0, 0)
				.u32(0, 0, 0, 1000, 1000, 1000, 1000));
		// MODIFYWORLDTRANSFORM, MWT_LEFTMULTIPLY: a quarter turn, x' = 100 - y, y' = x
		emr(o, 36, p().u32(Float.floatToIntBits(0), Float.floatToIntBits(1), Float.floatToIntBits(-1),
				Float.floatToIntBits(0), Float.floatToIntBits(100), Float.floatToIntBits(0), 2));
		emr(o, 39, p().u32(1, 0).rgb(RED).u32(0));
		emr(o, 37, p().u32(1));
		emr(o, 43, p().u32(10, 0, 90, 20)); // RECTANGLE becomes the bar (80,10)-(100,90)
		emr(o, 14, p().u32(0, 0, 20));
		Bitmap b = render(o.toByteArray(), new Settings());
		assertColor(b, 90, 50, RED);
		assertBackground(b, 50, 10);
	}
}
