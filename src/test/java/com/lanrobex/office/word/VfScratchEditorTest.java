package com.lanrobex.office.word;

import static org.robolectric.Shadows.shadowOf;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import com.lanrobex.office.recovery.DocumentRecoveryManager;
import com.lanrobex.office.word.docmodel.*;
import com.lanrobex.office.word.docmodel.properties.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VfScratchEditorTest {
	@Rule public TemporaryFolder folder = new TemporaryFolder();
	@Test public void probe() throws Exception {
		java.io.File file = new java.io.File("src/test/resources/com/lanrobex/office/word/convert/docx/sample.docx").getAbsoluteFile();
		Intent open = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
		WordEditorLauncher launcher = Robolectric.buildActivity(WordEditorLauncher.class, open).setup().get();
		WordEditor editor = Robolectric.buildActivity(WordEditor.class, shadowOf(launcher).getNextStartedActivityForResult().intent).setup().visible().get();
		for (int i = 0; i < 400; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10); }
		RangeEditor body = editor.getWordView().viewImpl.getDocument();
		String text = body.getTextRange(0, body.getSize()).toString();
		int pic = text.indexOf('\ue005');
		ElementProperties sp = body.getPropertyAt(pic, ElementPropertiesType.spanProperties);
		int id = ((IntProperty) sp.getProperty(0x79)).getValue();
		System.err.println("VF id " + id + " size " + sp.getProperty(0x7a));
		IImageSource src = editor.documentModel.getImageSource(id);
		System.err.println("VF src " + src + " inner " + ((com.lanrobex.office.word.docmodel.impl.ReplaceableImageSource) src).getSource() + " mime " + src.getMimeType());
		try { System.err.println("VF stream " + src.openStream()); } catch (Throwable t) { t.printStackTrace(); }
		PictureLoader pl = WordEditor.sharedImage;
		System.err.println("VF loader " + pl + " cache " + pl.bitmapsCache);
		ImageSize is = pl.getImageSize(src);
		System.err.println("VF size " + (is == null ? null : is.width + "x" + is.height));
		int first = text.indexOf("First");
		ElementProperties pp = body.getPropertyAt(first, ElementPropertiesType.paragraphProperties);
		System.err.println("VF para [" + pp + "] 209=" + pp.getProperty(209) + " 210=" + pp.getProperty(210) + " class " + pp.getClass());
		ParagraphPropertiesResolver r = new ParagraphPropertiesResolver();
		r.bind(editor.documentModel, body, first);
		System.err.println("VF numId " + r.getNumberingId() + " level " + r.getLevel());
		ListLevelResolver l = r.resolveNumbering();
		if (l != null) System.err.println("VF lvl text " + l.getLevelText() + " start " + l.getStart() + " fmt " + l.getNumberFormat() + " indent " + l.getIndent());
		int li = ((IntProperty) pp.getProperty(209)).getValue();
		System.err.println("VF list [" + editor.documentModel.getList(li) + "]");
		ElementProperties abs = editor.documentModel.getList(editor.documentModel.getList(li).getInt(800, -1));
		System.err.println("VF abs [" + abs + "]");
		com.lanrobex.office.word.view.box.BoxIterator it = editor.getWordView().viewImpl.getRootBox().getChild(first);
		com.lanrobex.office.word.view.box.Box b = (com.lanrobex.office.word.view.box.Box) it.next();
		System.err.println("VF box " + b + " off " + it.getOffset() + " info " + (b instanceof com.lanrobex.office.word.view.box.TextBox ? ((com.lanrobex.office.word.view.box.TextBox) b).getListItemInfo() : null));
		android.view.View root = editor.getWindow().getDecorView();
		for (int k = 0; k < 2; k++) {
			root.measure(android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(1280, android.view.View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 720, 1280);
			android.graphics.Bitmap bm = android.graphics.Bitmap.createBitmap(720, 1280, android.graphics.Bitmap.Config.ARGB_8888);
			root.draw(new android.graphics.Canvas(bm));
			try (java.io.FileOutputStream out = new java.io.FileOutputStream("/tmp/vf-draw" + k + ".png")) { bm.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out); }
			for (int i = 0; i < 100; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10); }
			System.err.println("VF cache " + pl);
		}
	}
}
