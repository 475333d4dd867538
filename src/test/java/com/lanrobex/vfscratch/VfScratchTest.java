package com.lanrobex.vfscratch;

import android.graphics.Bitmap;
import com.lanrobex.office.word.PictureLoader;
import com.lanrobex.office.word.ImageSize;
import com.lanrobex.office.word.convert.docx.DocxImporter;
import com.lanrobex.office.word.docmodel.*;
import com.lanrobex.office.word.docmodel.impl.LoggedDocumentModel;
import com.lanrobex.office.word.docmodel.properties.*;
import com.lanrobex.tempFiles.TempDir;
import java.io.*;
import java.util.concurrent.CountDownLatch;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VfScratchTest {
	@Rule public TemporaryFolder folder = new TemporaryFolder();
	@Test public void probe() throws Exception {
		LoggedDocumentModel model = new LoggedDocumentModel(new TempDir(folder.newFolder()), true);
		DocxImporter importer = new DocxImporter();
		File f = new File("src/test/resources/com/lanrobex/office/word/convert/docx/sample.docx");
		importer.checkEncrypted(f);
		final CountDownLatch done = new CountDownLatch(1);
		importer.startExtraction(new TempDir(folder.newFolder()), model.getView(), new ProgressListener() {
			public void onProgress(int p) {} public void onStart2() { done.countDown(); } public void onPause2() {}
			public void onResume2() { done.countDown(); } public void onFinish() {} public void onError(Throwable e) { e.printStackTrace(); done.countDown(); }
			public String getPassword() { return null; } });
		done.await();
		RangeEditor body = model.getRootRange();
		String text = body.getTextRange(0, body.getSize()).toString();
		int pic = text.indexOf('\ue005');
		ElementProperties sp = body.getPropertyAt(pic, ElementPropertiesType.spanProperties);
		System.err.println("VF span " + sp);
		int id = ((IntProperty) sp.getProperty(0x79)).getValue();
		IImageSource src = model.getImageSource(id);
		System.err.println("VF src " + src + " mime " + src.getMimeType() + " stream " + src.openStream());
		PictureLoader pl = new PictureLoader(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		ImageSize is = pl.getImageSize(src);
		System.err.println("VF size " + (is == null ? null : is.width + "x" + is.height));
		ElementProperties pp = body.getPropertyAt(text.indexOf("First"), ElementPropertiesType.paragraphProperties);
		System.err.println("VF para " + pp);
		int list = ((IntProperty) pp.getProperty(209)).getValue();
		System.err.println("VF list " + model.getList(list));
		ElementProperties sec = body.getPropertyAt(0, ElementPropertiesType.sectionProperties);
		System.err.println("VF sec " + sec);
	}
}
