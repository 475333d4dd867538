package com.lanrobex.office.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.lanrobex.office.util.BooleanHolder;
import com.lanrobex.office.word.docmodel.IImageSource;
import com.lanrobex.office.word.docmodel.impl.ImageFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Pictures for the layout and the renderer: sizes at once, bitmaps from the loader thread.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureLoaderTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final CountDownLatch done = new CountDownLatch(2);
	private final StringBuffer answered = new StringBuffer();

	/** Both call-backs only ask for a repaint, so either counts as the answer. */
	private final ImageLoadListener listener = new ImageLoadListener() {
		public void onImageLoaded(int id) {
			answered.append(id);
			done.countDown();
		}

		public void onImageFailed(int id) {
			answered.append(id);
			done.countDown();
		}
	};

	/** A 40x20 EMF filled with a red rectangle. */
	private static byte[] emf() {
		ByteBuffer b = ByteBuffer.allocate(88 + 20 + 12 + 8 + 24 + 20).order(ByteOrder.LITTLE_ENDIAN);
		b.putInt(1).putInt(88).putInt(0).putInt(0).putInt(40).putInt(20).putInt(0).putInt(0).putInt(1058)
				.putInt(529).putInt(0x464D4520).putInt(0x10000).putInt(b.capacity()).putInt(5)
				.putShort((short) 2).putShort((short) 0).putInt(0).putInt(0).putInt(0)
				.putInt(1000).putInt(1000).putInt(264).putInt(264);
		b.putInt(39).putInt(24).putInt(1).putInt(0).putInt(0x0000FF).putInt(0); // CREATEBRUSHINDIRECT red
		b.putInt(37).putInt(12).putInt(1); // SELECTOBJECT
		b.putInt(43).putInt(24).putInt(0).putInt(0).putInt(40).putInt(20); // RECTANGLE
		b.putInt(14).putInt(20).putInt(0).putInt(16).putInt(20); // EOF
		return b.array();
	}

	private IImageSource file(String name, byte[] bytes, String mimeType) throws Exception {
		File f = folder.newFile(name);
		FileOutputStream out = new FileOutputStream(f);
		out.write(bytes);
		out.close();
		return new ImageFile(f, mimeType);
	}

	@Test
	public void decodesMetafilesAndRemembersFailures() throws Exception {
		PictureLoader loader = new PictureLoader(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		IImageSource emf = file("a.emf", emf(), "image/x-emf");
		IImageSource broken = file("b.png", new byte[] { 1, 2, 3 }, "image/png");
		ImageSize size = loader.getImageSize(emf);
		assertEquals(40, size.width);
		assertEquals(20, size.height);
		assertNull(loader.getImageSize(broken));
		// the first requests queue the decodes and return nothing yet
		BooleanHolder known = new BooleanHolder();
		assertNull(loader.getBitmap(emf, 7, 40, 20, known, listener));
		assertFalse(known.value);
		assertNull(loader.getBitmap(broken, 8, 10, 10, known, listener));
		assertTrue(done.await(10, TimeUnit.SECONDS));
		assertEquals("78", answered.toString());
		// afterwards both come from the cache: the picture, and the failure as null
		Bitmap bitmap = loader.getBitmap(emf, 7, 40, 20, known, listener);
		assertTrue(known.value);
		assertEquals(Color.RED, bitmap.getPixel(20, 10));
		assertNull(loader.getBitmap(broken, 8, 10, 10, known, listener));
		assertTrue(known.value);
	}

	/** Background, a 2x2 DIB (S1 S2 over S2 S1) and the bit-block transfers; colours keep to ARGB_4444. */
	private static final int D = 0x33AA55, S1 = 0xCC5599, S2 = 0x66FF00, PATCOPY = 0x00F00021, DSTINVERT = 0x00550009;
	private static final int[] ROPS = { PATCOPY, 0x00CC0020, 0x008800C6, 0x00EE0086, 0x00330008, DSTINVERT };

	private static ByteBuffer s16(ByteBuffer b, int... v) {
		for (int x : v) {
			b.putShort((short) x);
		}
		return b;
	}

	private static void dib(ByteBuffer b) {
		s16(b.putInt(40).putInt(2).putInt(2), 1, 24).putInt(0).putInt(16).putLong(0).putLong(0);
		for (int y = 1; y >= 0; y--) {
			for (int x = 0; x < 2; x++) {
				int c = (x + y) % 2 == 0 ? S1 : S2;
				b.put((byte) c).put((byte) (c >> 8)).put((byte) (c >> 16));
			}
			b.putShort((short) 0);
		}
	}

	/** A 10x2 picture: the background filled with the brush (PATCOPY), then the five operations side by side. */
	private static byte[] metafile(boolean wmf) {
		ByteBuffer b = ByteBuffer.allocate(2000).order(ByteOrder.LITTLE_ENDIAN);
		int rgb = Integer.reverseBytes(D) >>> 8;
		if (wmf) {
			s16(b.putInt(0x9AC6CDD7), 0, 0, 0, 10, 2, 96, 0, 0, 0, 1, 9, 0x300, 0, 0, 1, 0, 0, 0);
			s16(b.putInt(5), 0x20C, 2, 10); // SETWINDOWEXT
			s16(b.putInt(7), 0x2FC, 0).putInt(rgb).putShort((short) 0); // CREATEBRUSHINDIRECT
			s16(b.putInt(4), 0x12D, 0); // SELECTOBJECT
		} else {
			b.putInt(1).putInt(88).putInt(0).putInt(0).putInt(10).putInt(2).putInt(0).putInt(0).putInt(1000).putInt(200)
					.putInt(0x464D4520).putInt(0x10000).putLong(0).putInt(0).putLong(0).putInt(0).putInt(1000).putInt(1000)
					.putInt(1000).putInt(1000);
			b.putInt(39).putInt(24).putInt(1).putInt(0).putInt(rgb).putInt(0); // CREATEBRUSHINDIRECT
			b.putInt(37).putInt(12).putInt(1); // SELECTOBJECT
		}
		for (int i = 0; i < ROPS.length; i++) {
			int rop = ROPS[i], x = Math.max(0, 2 * i - 2), w = i == 0 ? 10 : 2;
			boolean dib = rop != PATCOPY && rop != DSTINVERT;
			if (wmf && dib) {
				s16(b.putInt(39).putShort((short) 0x940).putInt(rop), 0, 0, 2, 2, 0, x); // DIBBITBLT
			} else if (wmf) {
				s16(b.putInt(9).putShort((short) 0x61D).putInt(rop), 2, w, 0, x); // PATBLT
			} else { // BITBLT
				b.putInt(76).putInt(dib ? 156 : 100).putInt(x).putInt(0).putInt(x + w).putInt(2).putInt(x).putInt(0).putInt(w)
						.putInt(2).putInt(rop).putLong(0).putFloat(1).putLong(0).putFloat(1).putLong(0).putLong(0)
						.putInt(dib ? 100 : 0).putInt(dib ? 40 : 0).putInt(dib ? 140 : 0).putInt(dib ? 16 : 0);
			}
			if (dib) {
				dib(b);
			}
		}
		if (wmf) {
			s16(b.putInt(3), 0); // EOF
		} else {
			b.putInt(14).putInt(20).putInt(0).putInt(16).putInt(20); // EOF
		}
		return Arrays.copyOf(b.array(), b.position());
	}

	/** sample.docx with its picture replaced by a metafile. */
	private File docx(String ext, byte[] picture) throws Exception {
		File f = folder.newFile(ext + ".docx");
		try (ZipFile sample = new ZipFile(getClass().getResource("convert/docx/sample.docx").getPath());
				ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f))) {
			for (ZipEntry e : Collections.list(sample.entries())) {
				String s = new String(sample.getInputStream(e).readAllBytes(), "ISO-8859-1")
						.replace("image1.png", "image1." + ext).replace("image/png", "image/x-" + ext);
				out.putNextEntry(new ZipEntry(e.getName().replace("image1.png", "image1." + ext)));
				out.write(e.getName().endsWith(".png") ? picture : s.getBytes("ISO-8859-1"));
			}
		}
		return f;
	}

	/** A .docx whose picture is an EMF, and one a WMF, with SRCCOPY, SRCAND, SRCPAINT, NOTSRCCOPY and DSTINVERT. */
	@Test
	public void metafileBitBltsCombinePixelsByTheirRasterOperation() throws Exception {
		for (String ext : new String[] { "emf", "wmf" }) {
			WordEditor editor = EditorTests.open(docx(ext, metafile(ext.equals("wmf"))), EditorTests.DOCX, "Plain");
			IImageSource source = editor.documentModel.getImageSource(0);
			BooleanHolder known = new BooleanHolder();
			EditorTests.waitFor(() -> WordEditor.sharedImage.getBitmap(source, 0, 0, 0, known, listener) != null);
			Bitmap b = WordEditor.sharedImage.getBitmap(source, 0, 0, 0, known, listener);
			for (int x = 0; x < 10; x++) {
				for (int y = 0; y < 2; y++) {
					int s = (x + y) % 2 == 0 ? S1 : S2;
					int[] drawn = { s, D & s, D | s, ~s, ~D };
					int expected = drawn[x / 2] | 0xFF000000, c = b.getPixel(x, y);
					String msg = String.format("%s pixel %d,%d is %08x, not %08x", ext, x, y, c, expected);
					for (int shift = 0; shift < 32; shift += 8) {
						assertTrue(msg, Math.abs((c >>> shift & 0xFF) - (expected >>> shift & 0xFF)) < 8);
					}
				}
			}
		}
	}
}
