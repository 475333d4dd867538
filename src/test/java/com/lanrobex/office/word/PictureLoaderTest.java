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
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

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
}
