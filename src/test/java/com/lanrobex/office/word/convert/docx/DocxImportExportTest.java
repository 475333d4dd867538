/*
 * Tests the .docx path: DocxImporter reads a package into a LoggedDocumentModel, DocxWriter writes
 * the model back, and the result is opened again and checked. resource copies a packaged test file
 * to disk, or rewrites one part of it by text replacement to give the markup of other producers.
 * open and save start the importer or the writer and wait on a Listener's latch; save gives the
 * writer the importer of the open as its source package, or null for a document built by hand.
 * checkSample and checkFields hold the expected content and run both before and after a save.
 */
package com.lanrobex.office.word.convert.docx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lanrobex.office.exceptions.PasswordInvalidException;
import com.lanrobex.office.word.docmodel.DocumentModel;
import com.lanrobex.office.word.docmodel.ElementEditor;
import com.lanrobex.office.word.docmodel.ProgressListener;
import com.lanrobex.office.word.docmodel.RangeEditor;
import com.lanrobex.office.word.docmodel.impl.DocumentModelAdapter;
import com.lanrobex.office.word.docmodel.impl.ImageFile;
import com.lanrobex.office.word.docmodel.impl.LoggedDocumentModel;
import com.lanrobex.office.word.docmodel.impl.OffsetIterator;
import com.lanrobex.office.word.docmodel.impl.RangesTree;
import com.lanrobex.office.word.docmodel.properties.BooleanProperty;
import com.lanrobex.office.word.docmodel.properties.ContainerProperty;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.ElementPropertiesType;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.word.docmodel.properties.ParagraphProperties;
import com.lanrobex.office.word.docmodel.properties.ParagraphPropertiesResolver;
import com.lanrobex.office.word.docmodel.properties.SectionProperties;
import com.lanrobex.office.word.docmodel.properties.SizeProperty;
import com.lanrobex.office.word.docmodel.properties.SpanProperties;
import com.lanrobex.office.word.docmodel.properties.StringProperty;
import com.lanrobex.office.word.docmodel.properties.WidthProperty;
import com.lanrobex.office.word.docmodel.style.ParagraphStyle;
import com.lanrobex.office.word.docmodel.style.Styles;
import com.lanrobex.tempFiles.TempDir;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Opens .docx files into the model and saves the model as .docx, through DocxImporter and
 * DocxWriter on their threads as the editor starts them.
 */
@RunWith(RobolectricTestRunner.class)
public class DocxImportExportTest {
	/**
	 * Holds the copied resources, the temp dirs and the saved packages of one test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Waits for the end of an import or export; getTitle answers the password.
	 */
	static final class Listener implements ProgressListener {
		/**
		 * Counted down by onCompleted, onCanceled or onError, whichever ends the run.
		 */
		final CountDownLatch done = new CountDownLatch(1);
		final String password;
		/**
		 * Success is an end with error null and canceled false; onCompleted sets no flag of its
		 * own.
		 */
		Throwable error;
		boolean canceled;

		Listener(String password) {
			this.password = password;
		}

		public void onProgress(int percentage) { }
		public void onCanceled() { canceled = true; done.countDown(); }
		public void onImportStarted() { }
		public void onCompleted() { done.countDown(); }
		public void onExportStarted() { }
		public void onError(Throwable e) { error = e; done.countDown(); }
		public String getPassword() { return password; }

		/**
		 * Fails when no end arrives within 60 seconds.
		 */
		void await() throws Exception {
			assertTrue(done.await(60, TimeUnit.SECONDS));
		}
	}

	/**
	 * Copies a classpath resource into a new file of the same name in the test folder, 8 KB at a
	 * time.
	 */
	private File resource(String name) throws Exception {
		File file = folder.newFile(name);
		try (InputStream in = getClass().getResourceAsStream(name);
				FileOutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
		}
		return file;
	}

	/**
	 * A copy of the resource with text replaced in one part, as another producer writes it;
	 * replacements are pairs of old and new text.
	 */
	private File resource(String name, String part, String... replacements) throws Exception {
		// The "changed-" prefix keeps this file apart from a plain copy, so one test can use both,
		// as opensADocxIntoTheModel does.
		File file = folder.newFile("changed-" + name);
		try (ZipInputStream in = new ZipInputStream(getClass().getResourceAsStream(name));
				ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
			// Copies every entry in order, reading each in full; only the named part is rewritten.
			for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
				byte[] data = in.readAllBytes();
				if (entry.getName().equals(part)) {
					String xml = new String(data, "UTF-8");
					// Replacements come in pairs: index i is the old text, i + 1 the new.
					for (int i = 0; i < replacements.length; i += 2) {
						// Each old text must be present, so markup that no longer matches fails
						// here instead of leaving the part unchanged.
						assertTrue(replacements[i], xml.contains(replacements[i]));
						// String.replace changes every occurrence, so each abstractNum, or each
						// run ending that way, gets the change.
						xml = xml.replace(replacements[i], replacements[i + 1]);
					}
					data = xml.getBytes("UTF-8");
				}
				// A fresh entry carries only the name, so sizes are worked out again for data
				// whose length may have changed.
				out.putNextEntry(new ZipEntry(entry.getName()));
				out.write(data);
			}
		}
		return file;
	}

	private LoggedDocumentModel newModel() throws Exception {
		return new LoggedDocumentModel(new TempDir(folder.newFolder()), true);
	}

	/**
	 * checkEncrypted's result is not checked here; the password reaches the importer through the
	 * listener. An error is rethrown and a cancel fails, so this helper suits only imports that
	 * must succeed.
	 */
	private DocxImporter open(File file, LoggedDocumentModel model, String password) throws Exception {
		DocxImporter importer = new DocxImporter();
		importer.checkEncrypted(file);
		Listener listener = new Listener(password);
		importer.startExtraction(new TempDir(folder.newFolder()), model.getView(), listener);
		listener.await();
		if (listener.error != null) {
			throw new AssertionError(listener.error);
		}
		assertFalse(listener.canceled);
		return importer;
	}

	/**
	 * Returns the listener without judging it, and callers assert that error is null; the importer
	 * is the source package, or null for a new document.
	 */
	private Listener save(LoggedDocumentModel model, DocxImporter importer, File file) throws Exception {
		DocxWriter writer = new DocxWriter(null);
		Listener listener = new Listener(null);
		writer.start(file, model, new TempDir(folder.newFolder()), importer, listener);
		listener.await();
		return listener;
	}

	private static String text(RangeEditor range) {
		return range.getTextRange(0, range.getSize()).toString();
	}

	/**
	 * The whole text of the first entry whose text contains part, or null when none does.
	 */
	private static String entry(com.lanrobex.office.word.docmodel.PropertyProvider provider, String part) {
		for (int i = 0; i < provider.countEntries(); i++) {
			if (text(provider.getRangeAt(i)).contains(part)) {
				return text(provider.getRangeAt(i));
			}
		}
		return null;
	}

	/**
	 * Span properties at the first occurrence of word in the range.
	 */
	private static ElementProperties spanAt(RangeEditor range, String word) {
		return range.getPropertyAt(text(range).indexOf(word), ElementPropertiesType.spanProperties);
	}

	/**
	 * The content of sample.docx (made by LibreOffice), as the import must leave it in the model.
	 */
	private static void checkSample(LoggedDocumentModel model) {
		RangeEditor body = model.getRootRange();
		String text = text(body);
		// Each paragraph and each table cell ends with a newline in the model's text.
		assertTrue(text, text.startsWith("Plain bold and italic words.\nFirst item\nSecond item\nA1\nB1\nA2\nB2\n"));
		assertEquals(BooleanProperty.TRUE, spanAt(body, "bold").getProperty(105));
		assertEquals(BooleanProperty.TRUE, spanAt(body, "italic").getProperty(104));
		// 105 is on the "bold" run only; the "Plain" run carries none.
		assertEquals(null, spanAt(body, "Plain").getProperty(105));
		// the styles: the paragraphs' style, and a style with its base, next style and properties
		Styles styles = model.getStyles();
		ElementProperties plain = body.getPropertyAt(0, ElementPropertiesType.paragraphProperties);
		// Property 0 of the paragraph properties is a style index, resolved here to its name.
		assertEquals("Normal", styles.getStyle(((IntProperty) plain.getProperty(0)).getValue()).getName());
		ParagraphStyle heading = (ParagraphStyle) styles.getStyle(styles.getStyleIndex("Heading"));
		// Base and next style come back as indexes, compared with the indexes found for the named
		// styles.
		assertEquals(styles.getStyleIndex("Normal"), heading.getBaseId());
		assertEquals(styles.getStyleIndex("Body Text"), heading.getNextId());
		assertEquals(BooleanProperty.TRUE, heading.getParagraphProperties().getProperty(222));
		assertEquals(240, ((IntProperty) heading.getParagraphProperties().getProperty(203)).getValue());
		// The default span properties: 107 must be 24, and 100 is an index into the font table.
		assertEquals(24, ((IntProperty) styles.getDefaultSpanProperties().getProperty(107)).getValue());
		// the fonts: the default run font by its name in the font table
		assertEquals("DejaVu Serif", model.getFontName(((IntProperty) styles.getDefaultSpanProperties().getProperty(100)).getValue()));
		// the numbered list: both items in one model list, at level 0
		ElementProperties first = body.getPropertyAt(text.indexOf("First"), ElementPropertiesType.paragraphProperties);
		ElementProperties second = body.getPropertyAt(text.indexOf("Second"), ElementPropertiesType.paragraphProperties);
		// Both items share one list index in 209, which must not be -1, and that list holds 800.
		assertNotEquals(-1, ((IntProperty) first.getProperty(209)).getValue());
		assertEquals(((IntProperty) first.getProperty(209)).getValue(), ((IntProperty) second.getProperty(209)).getValue());
		assertNotNull(model.getList(((IntProperty) first.getProperty(209)).getValue()).getProperty(800));
		// the level's indent, written as w:start
		ParagraphPropertiesResolver item = new ParagraphPropertiesResolver();
		// The resolver, bound at the first item's offset, must yield a left indent of 720.
		item.bind(model, body, text.indexOf("First"));
		assertEquals(720, item.getLeftIndent());
		// the table: its four cells at depth 1, the text around it at depth 0
		assertEquals(1, body.getTableDepth(text.indexOf("A1")));
		assertEquals(1, body.getTableDepth(text.indexOf("B2")));
		assertEquals(0, body.getTableDepth(text.indexOf("Picture")));
		// the table's cell margins, written as w:start and w:end
		ElementProperties table = body.getProperty(text.indexOf("A1"), 1, ElementPropertiesType.tableProperties);
		assertEquals(0, ((WidthProperty) table.getProperty(1005)).getValue());
		assertEquals(0, ((WidthProperty) table.getProperty(1006)).getValue());
		// the alignment, written as w:jc start (left, 0) and end (right, 2)
		assertEquals(0, ((IntProperty) plain.getProperty(208)).getValue());
		assertEquals(2, ((IntProperty) body.getPropertyAt(text.indexOf("Commented"), ElementPropertiesType.paragraphProperties).getProperty(208)).getValue());
		// the picture: a frame character whose image is the PNG of the package
		int picture = text.indexOf('\ue005');
		assertTrue(picture > text.indexOf("Picture"));
		// 0x79 in the frame's span holds the index of its image source.
		IntProperty image = (IntProperty) body.getPropertyAt(picture, ElementPropertiesType.spanProperties).getProperty(0x79);
		assertEquals("image/png", model.getImageSource(image.getValue()).getMimeType());
		// Each getImageSource in this file is followed by releaseImageSource on the same index.
		model.releaseImageSource(image.getValue());
		// the footnote: a reference character in the body, its text in the footnotes
		int reference = text.indexOf('\ue004');
		assertTrue(reference > text.indexOf("Note"));
		// 0x7d in the reference's span holds the index of its footnote entry.
		int note = ((IntProperty) body.getPropertyAt(reference, ElementPropertiesType.spanProperties).getProperty(0x7d)).getValue();
		assertTrue(text(model.getFootnotes().getRangeAt(note)).contains("Footnote text"));
		// the comment, the header and the title
		assertNotNull(entry(model.getComments(), "Comment text"));
		assertTrue(model.getRootRange().iterateComments().hasNext());
		assertNotNull(entry(model.getHeaders(), "Header text"));
	}

	@Test
	public void opensADocxIntoTheModel() throws Exception {
		LoggedDocumentModel model = newModel();
		open(resource("sample.docx"), model, null);
		checkSample(model);
		// Document properties 600 and 602 must come through from the package.
		assertEquals("Sample Title", ((StringProperty) model.getDocumentProperties().getProperty(600)).getValue());
		assertEquals("Tester", ((StringProperty) model.getDocumentProperties().getProperty(602)).getValue());
		// Word 2013 and later write w15:restartNumberingAfterBreak on each abstractNum
		LoggedDocumentModel word = newModel();
		// Declares the w15 namespace, marks it ignorable and adds the attribute to every
		// abstractNum; the content must not change.
		open(resource("sample.docx", "word/numbering.xml",
				"mc:Ignorable=\"w14\">", "xmlns:w15=\"http://schemas.microsoft.com/office/word/2012/wordml\" mc:Ignorable=\"w14 w15\">",
				"<w:abstractNum w:abstractNumId=", "<w:abstractNum w15:restartNumberingAfterBreak=\"0\" w:abstractNumId="), word, null);
		checkSample(word);
	}

	/**
	 * Strike-through turned off (w:val="0") opens as no strike (114 = 0), in a run and in a tracked
	 * change's earlier properties, and stays off after a save, which writes strike and dstrike off.
	 * Outline, emboss and imprint turned off set no effect (115).
	 */
	@Test
	public void strikeTurnedOffStaysOff() throws Exception {
		// Turned-off effects, added both to the bold run and to the earlier properties of the
		// tracked change.
		String effectsOff = "<w:outline w:val=\"0\"/><w:emboss w:val=\"0\"/><w:imprint w:val=\"0\"/>";
		LoggedDocumentModel model = newModel();
		// The bold run gets strike off; the italic run gets strike on plus a change record whose
		// earlier properties have strike off.
		DocxImporter importer = open(resource("sample.docx", "word/document.xml",
				"<w:b/></w:rPr>", "<w:b/><w:strike w:val=\"0\"/>" + effectsOff + "</w:rPr>",
				"<w:i/></w:rPr>", "<w:i/><w:strike/><w:rPrChange w:id=\"1\" w:author=\"Editor\" w:date=\"2026-01-02T03:04:05Z\"><w:rPr><w:strike w:val=\"0\"/>" + effectsOff + "</w:rPr></w:rPrChange></w:rPr>"),
				model, null);
		File saved = folder.newFile("strike-saved.docx");
		assertEquals(null, save(model, importer, saved).error);
		LoggedDocumentModel reopened = newModel();
		open(saved, reopened, null);
		// The same checks on the opened model and on the one reopened after the save, so both
		// import and export are held to them.
		for (LoggedDocumentModel opened : new LoggedDocumentModel[] { model, reopened }) {
			// 114 reads 0, not missing; 115 stays missing and gives the default -1.
			assertEquals(0, spanAt(opened.getRootRange(), "bold").getInt(114, -1));
			assertEquals(-1, spanAt(opened.getRootRange(), "bold").getInt(115, -1));
			ElementProperties struck = spanAt(opened.getRootRange(), "italic");
			assertEquals(1, struck.getInt(114, -1));
			// 138 holds the change record, and its 1805 holds the earlier span properties.
			ElementProperties earlier = ((ContainerProperty) ((ContainerProperty) struck.getProperty(138)).getProperties().getProperty(1805)).getProperties();
			assertEquals(0, earlier.getInt(114, -1));
			assertEquals(-1, earlier.getInt(115, -1));
		}
	}

	/**
	 * Saving an opened document writes a package that a plain zip and XML reader accept, and
	 * that opens again to the same content.
	 */
	@Test
	public void savesAndReopensTheSameContent() throws Exception {
		LoggedDocumentModel model = newModel();
		DocxImporter importer = open(resource("sample.docx"), model, null);
		File saved = folder.newFile("saved.docx");
		Listener listener = save(model, importer, saved);
		assertEquals(null, listener.error);

		// Every XML and relationship part must parse with a namespace-aware DOM parser; a
		// malformed part throws here, and the assert names the part.
		try (ZipFile zip = new ZipFile(saved)) {
			assertNotNull(zip.getEntry("word/document.xml"));
			// The picture's media part must be written into the package.
			assertNotNull(zip.getEntry("word/media/image1.png"));
			for (Enumeration e = zip.entries(); e.hasMoreElements();) {
				ZipEntry entry = (ZipEntry) e.nextElement();
				if (entry.getName().endsWith(".xml") || entry.getName().endsWith(".rels")) {
					try (InputStream in = zip.getInputStream(entry)) {
						DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
						factory.setNamespaceAware(true);
						assertNotNull(entry.getName(), factory.newDocumentBuilder().parse(in));
					}
				}
			}
		}
		LoggedDocumentModel reopened = newModel();
		open(saved, reopened, null);
		checkSample(reopened);
	}

	/**
	 * A new document (no source package) gets its theme, settings and relationships written.
	 */
	@Test
	public void savesANewDocument() throws Exception {
		LoggedDocumentModel model = newModel();
		DocumentModelAdapter adapter = model.getView();
		// Built by hand between startImport and endImport, with no source package.
		adapter.startImport();
		ElementEditor editor = adapter.getMainEditor();
		editor.typeText("New text\n");
		SpanProperties bold = new SpanProperties();
		bold.setProperty(105, BooleanProperty.TRUE);
		editor.setSpanProperties(bold);
		editor.closeSpan();
		editor.setParagraphProperties(new ParagraphProperties());
		editor.closeParagraph();
		// one picture shown twice: one media part, both relationships pointing at it
		File png = folder.newFile("red.png");
		// The PNG is taken from the sample package's media part.
		try (ZipFile sample = new ZipFile(resource("sample.docx"));
				InputStream in = sample.getInputStream(sample.getEntry("word/media/image1.png"));
				FileOutputStream out = new FileOutputStream(png)) {
			out.write(in.readAllBytes());
		}
		SpanProperties picture = new SpanProperties();
		// insertImage returns the source index kept in 0x79; 0x7a holds the size.
		picture.setProperty(0x79, IntProperty.valueOf(adapter.insertImage(new ImageFile(png, "image/png"))));
		picture.setProperty(0x7a, new SizeProperty(457200, 457200));
		// The same properties object goes on two frame characters, so both point at one image
		// source.
		for (int i = 0; i < 2; i++) {
			editor.setSpanProperties(picture);
			editor.typeText("\ue005");
			editor.closeSpan();
		}
		editor.typeText("\n");
		editor.closeSpan();
		editor.setParagraphProperties(new ParagraphProperties());
		editor.closeParagraph();
		editor.setSectionProperties(new SectionProperties());
		editor.closeSection();
		editor.close();
		adapter.endImport();

		File saved = folder.newFile("new.docx");
		// Saved with no importer as source.
		assertEquals(null, save(model, null, saved).error);
		try (ZipFile zip = new ZipFile(saved)) {
			assertNotNull(zip.getEntry("word/theme/theme1.xml"));
			assertNotNull(zip.getEntry("word/media/image1.png"));
			// No second media part: the two pictures share image1.png.
			assertEquals(null, zip.getEntry("word/media/image2.png"));
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			try (InputStream in = zip.getInputStream(zip.getEntry("word/settings.xml"))) {
				// settings.xml must parse and have settings as its root element.
				assertEquals("settings", factory.newDocumentBuilder().parse(in).getDocumentElement().getLocalName());
			}
		}
		LoggedDocumentModel reopened = newModel();
		open(saved, reopened, null);
		assertEquals("New text\n\ue005\ue005\n", text(reopened.getRootRange()));
		RangeEditor body = reopened.getRootRange();
		// Offsets 9 and 10 are the two frame characters, since "New text\n" takes offsets 0 to 8.
		for (int i = 9; i < 11; i++) {
			IntProperty image = (IntProperty) body.getPropertyAt(i, ElementPropertiesType.spanProperties).getProperty(0x79);
			assertEquals("image/png", reopened.getImageSource(image.getValue()).getMimeType());
			reopened.releaseImageSource(image.getValue());
		}
		assertEquals(BooleanProperty.TRUE, spanAt(reopened.getRootRange(), "New").getProperty(105));
	}

	/**
	 * A document saved with a password opens only with that password.
	 */
	@Test
	public void aPasswordSavedFileNeedsThePassword() throws Exception {
		LoggedDocumentModel model = newModel();
		DocxImporter importer = open(resource("sample.docx"), model, null);
		// Set on the view before the save, which must then write an encrypted package.
		model.getView().setPassword("secret");
		File saved = folder.newFile("locked.docx");
		assertEquals(null, save(model, importer, saved).error);

		DocxImporter wrong = new DocxImporter();
		// The saved file reads as encrypted before any import.
		assertTrue(wrong.checkEncrypted(saved));
		Listener listener = new Listener("wrong");
		// Started directly, not through open, since that helper rethrows the expected error.
		wrong.startExtraction(new TempDir(folder.newFolder()), newModel().getView(), listener);
		listener.await();
		assertTrue(String.valueOf(listener.error), listener.error instanceof PasswordInvalidException);
		// no password given: the import is canceled, not failed
		DocxImporter none = new DocxImporter();
		assertTrue(none.checkEncrypted(saved));
		listener = new Listener(null);
		// Also started directly: open would fail on the cancel this case expects.
		none.startExtraction(new TempDir(folder.newFolder()), newModel().getView(), listener);
		listener.await();
		assertTrue(listener.canceled);
		assertEquals(null, listener.error);

		LoggedDocumentModel reopened = newModel();
		// The right password opens it to the same content.
		open(saved, reopened, "secret");
		checkSample(reopened);
	}

	/**
	 * The trimmed instructions (700) of all fields at every position, as a set, so order and
	 * repeats don't matter.
	 */
	private static Set<String> fieldInstructions(RangeEditor range) {
		Set<String> result = new HashSet<String>();
		for (OffsetIterator i = range.iterateFields(); i.hasNext();) {
			for (java.util.Iterator fields = (java.util.Iterator) i.next(); fields.hasNext();) {
				StringProperty instruction = (StringProperty) ((ElementProperties) fields.next()).getProperty(700);
				result.add(instruction.getValue().trim());
			}
		}
		return result;
	}

	/**
	 * Hyperlinks, fields, bookmarks, tabs, breaks and a tracked insertion (fields.docx, made by
	 * LibreOffice), before and after a save.
	 */
	private static void checkFields(LoggedDocumentModel model) {
		RangeEditor body = model.getRootRange();
		String text = text(body);
		// The expected body text, including the model's special characters within and after lines.
		assertTrue(text, text.startsWith("Go link text now.\nMarked words\ttabbed\ue002next line.\nAdded inserted text.\ue000\nPage 2 here.\n"));
		Set<String> fields = fieldInstructions(body);
		// The hyperlink's instruction holds its target in quotes.
		assertTrue(fields.toString(), fields.contains("HYPERLINK \"https://example.com/\""));
		assertTrue(fields.toString(), fields.contains("PAGE"));
		RangesTree.Range mark = body.findRangeByName("mark");
		// The bookmark starts at "Marked" and ends where " words" starts, so it covers just that
		// word.
		assertEquals(text.indexOf("Marked"), mark.getStartPosition());
		assertEquals(text.indexOf(" words"), mark.getEndPosition());
		ElementProperties inserted = spanAt(body, "inserted");
		// 132 marks the inserted run and 0x713 gives its author; the run before it, "Added", has
		// no 132.
		assertEquals(BooleanProperty.TRUE, inserted.getProperty(132));
		assertEquals("Editor", ((StringProperty) inserted.getProperty(0x713)).getValue());
		assertEquals(null, spanAt(body, "Added").getProperty(132));
		// the tracked change of the section properties (sectPrChange), with its earlier left margin
		ElementProperties section = body.getPropertyAt(text.length() - 1, ElementPropertiesType.sectionProperties);
		assertEquals("Editor", ((StringProperty) section.getProperty(0x18e)).getValue());
		ElementProperties earlier = ((ContainerProperty) ((ContainerProperty) section.getProperty(0x18c)).getProperties().getProperty(0x710)).getProperties();
		assertEquals(1701, ((IntProperty) earlier.getProperty(306)).getValue());
	}

	@Test
	public void keepsFieldsLinksBookmarksAndChanges() throws Exception {
		// Checked on import, then again after a save, with the importer as source, and a reopen.
		LoggedDocumentModel model = newModel();
		DocxImporter importer = open(resource("fields.docx"), model, null);
		checkFields(model);
		File saved = folder.newFile("fields-saved.docx");
		assertEquals(null, save(model, importer, saved).error);
		LoggedDocumentModel reopened = newModel();
		open(saved, reopened, null);
		checkFields(reopened);
	}
}
