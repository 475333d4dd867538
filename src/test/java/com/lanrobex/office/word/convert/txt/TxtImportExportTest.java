/*
 * Tests the plain-text importer and exporter end to end on real files in a temporary folder. Each
 * import goes through open, which checks recognition and encryption, runs the importer's
 * background extraction into a fresh LoggedDocumentModel and blocks on an Outcome latch until the
 * worker reports completion, cancellation or an error. paragraphs then reads the model back one
 * paragraph at a time. Export tests start a TxtExporter on a model, wait on an Outcome the same
 * way, and compare the written bytes. The round trip also imports the exported file again.
 */
package com.lanrobex.office.word.convert.txt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanrobex.office.word.convert.Recognizer;
import com.lanrobex.office.word.docmodel.DocumentEditor;
import com.lanrobex.office.word.docmodel.ElementEditor;
import com.lanrobex.office.word.docmodel.EmptyProgressListener;
import com.lanrobex.office.word.docmodel.IImageSource;
import com.lanrobex.office.word.docmodel.RangeEditor;
import com.lanrobex.office.word.docmodel.impl.ImageFile;
import com.lanrobex.office.word.docmodel.impl.LoggedDocumentModel;
import com.lanrobex.office.word.docmodel.impl.ReplaceableImageSource;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.word.docmodel.properties.SpanProperties;
import com.lanrobex.office.word.docmodel.properties.ElementPropertiesType;
import com.lanrobex.tempFiles.TempDir;

import java.io.ByteArrayOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TxtImportExportTest {

    /**
     * Every input, output and TempDir lives under a folder that JUnit removes after each test, so
     * tests can reuse names such as in.txt.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Waits for the one outcome that the import or export thread reports. */
    static class Outcome extends EmptyProgressListener {
        /**
         * The count of one means the first callback releases await; a later callback would only
         * overwrite result.
         */
        private final CountDownLatch done = new CountDownLatch(1);
        /**
         * Written on the reporting thread and read by the test thread once the latch has opened.
         */
        private volatile String result;

        @Override
        public void onCompleted() {
            result = "done";
            done.countDown();
        }

        @Override
        public void onCanceled() {
            result = "canceled";
            done.countDown();
        }

        @Override
        public void onError(Throwable e) {
            // The exception's string starts with its class name, so a caller can match an error by
            // prefix, as unknownEncodingIsReportedAsError does.
            result = "error " + e;
            done.countDown();
        }

        String await() throws InterruptedException {
            // Fails instead of hanging when no callback arrives within 30 seconds.
            assertTrue(done.await(30, TimeUnit.SECONDS));
            return result;
        }
    }

    /** An image held in memory, as an importer's lazy image source would hold it. */
    static final class MemoryImage implements IImageSource {
        /**
         * Three fixed bytes, so the exported copy can be compared byte for byte.
         */
        private final byte[] data = {1, 2, 3};

        @Override
        public String getMimeType() {
            return "image/png";
        }

        @Override
        public InputStream openStream() {
            // Returns a new stream on each call, so the data can be read more than once.
            return new ByteArrayInputStream(data);
        }
    }

    /**
     * Joins the parts in order into one file. With no parts the file is empty, which is what
     * emptyFileOpensAsOneEmptyParagraph needs.
     */
    private File file(String name, byte[]... parts) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            bytes.write(part);
        }
        File file = new File(tmp.getRoot(), name);
        Files.write(file.toPath(), bytes.toByteArray());
        return file;
    }

    /**
     * Keeps the low eight bits of each int, so values above 127 become negative bytes; for example
     * 0xEF is stored as -17.
     */
    private static byte[] bytes(int... values) {
        byte[] result = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = (byte) values[i];
        }
        return result;
    }

    /** Opens the file as the editor does: recognise it, pick the importer, import into a new model. */
    private LoggedDocumentModel open(File file, String charset, String expected) throws Exception {
        // The path must be recognised as plain text before this importer is chosen.
        assertEquals(Recognizer.Format.PLAIN_TEXT, Recognizer.recognize(null, file.getPath()));
        // The charset may be null, empty or an unknown name. The tests expect null and empty to
        // import with "done", and an unknown name to report an error.
        TxtImporter importer = new TxtImporter(charset);
        assertFalse(importer.checkEncrypted(file));
        TempDir tempDir = new TempDir(tmp.newFolder());
        LoggedDocumentModel model = new LoggedDocumentModel(tempDir, true, true);
        // Stores the importer on the model so an export can later pass it back through
        // getConverter.
        model.setConverter(importer);
        Outcome outcome = new Outcome();
        // Extraction runs on another thread, so the model is read only after await has returned.
        importer.startExtraction(tempDir, model.getView(), outcome);
        String result = outcome.await();
        // Compares by prefix so that error outcomes can be matched on the exception class alone;
        // the full result becomes the failure message.
        assertTrue(result, result.startsWith(expected));
        return model;
    }

    /** The text of each paragraph, checking that each is in the Plain Text style. */
    private static List<String> paragraphs(LoggedDocumentModel model) {
        // Each paragraph's property 0 must equal the Plain Text style id. The default of -1 makes
        // a missing value fail the check.
        int plainText = model.getView().findStyleId("Plain Text");
        RangeEditor range = model.getRootRange();
        List<String> result = new ArrayList<>();
        // Each step takes the run of paragraph properties starting at pos as one paragraph. The
        // expected lists show that each text ends with its "\n".
        for (int pos = 0; pos < range.getSize(); ) {
            int length = range.countAt(pos, ElementPropertiesType.paragraphProperties);
            assertEquals(plainText, range.getPropertyAt(pos,
                    ElementPropertiesType.paragraphProperties).getInt(0, -1));
            result.add(range.getTextRange(pos, length).toString());
            pos += length;
        }
        return result;
    }

    @Test
    public void encodingComesFromByteOrderMarkThenChoiceThenDefault() throws Exception {
        byte[] chinese = "中文\r\nline2".getBytes("UTF-8");
        // A UTF-8 byte order mark wins over the GBK choice, and a UTF-16LE mark wins over UTF-8.
        // Without a mark the chosen charset is used, and with null the GBK bytes still decode.
        // Both "\r\n" and a lone "\r" end a paragraph, and the last line gets a "\n" even though
        // the file has none.
        assertEquals(Arrays.asList("中文\n", "line2\n"), paragraphs(open(
                file("bom8.txt", bytes(0xEF, 0xBB, 0xBF), chinese), "GBK", "done")));
        assertEquals(Arrays.asList("a\n", "b\n"), paragraphs(open(
                file("bom16.txt", bytes(0xFF, 0xFE), "a\rb\n".getBytes("UTF-16LE")), "UTF-8", "done")));
        assertEquals(Arrays.asList("中文\n", "line2\n"), paragraphs(open(
                file("utf8.txt", chinese), "UTF-8", "done")));
        assertEquals(Arrays.asList("中文\n"), paragraphs(open(
                file("gbk.txt", "中文".getBytes("GBK")), null, "done")));
    }

    @Test
    public void lineBreakSplitAcrossReadChunksEndsOneParagraph() throws Exception {
        // With 8191 characters the "\r" sits at index 8191 and the "\n" at 8192. A reader filling
        // 8192-character buffers would see them in different reads, yet only one paragraph break
        // may result.
        char[] line = new char[8191];
        Arrays.fill(line, 'a');
        List<String> paragraphs = paragraphs(open(
                file("long.txt", new String(line).getBytes("UTF-8"), "\r\nb".getBytes("UTF-8")),
                "UTF-8", "done"));
        assertEquals(2, paragraphs.size());
        assertEquals(new String(line) + "\n", paragraphs.get(0));
        assertEquals("b\n", paragraphs.get(1));
    }

    @Test
    public void emptyFileOpensAsOneEmptyParagraph() throws Exception {
        // An empty file with an empty charset still imports as a single paragraph holding only
        // "\n".
        assertEquals(Arrays.asList("\n"), paragraphs(open(file("empty.txt"), "", "done")));
    }

    @Test
    public void unknownEncodingIsReportedAsError() throws Exception {
        open(file("x.txt", bytes('x')), "no-such-charset",
                "error java.nio.charset.UnsupportedCharsetException");
    }

    @Test
    public void exportWritesTheTextAndReadsBack() throws Exception {
        // GBK input whose "\r\n" becomes the end of the first of two paragraphs.
        LoggedDocumentModel model = open(file("in.txt", "中文\r\nline2".getBytes("GBK")), "GBK", "done");
        // Saved over a longer file: none of the old file's bytes may remain after the new text.
        final File out = file("out.txt", new byte[100]);
        final TxtExporter exporter = new TxtExporter("UTF-16LE");
        // The exporter keeps the model only until its listener has been told of success.
        Outcome outcome = new Outcome() {
            @Override
            public void onCompleted() {
                exporter.setOutput(out);
                super.onCompleted();
            }
        };
        // The converter argument is the importer that open stored with setConverter.
        exporter.start(out, model, null, model.getConverter(), outcome);
        assertEquals("done", outcome.await());

        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        expected.write(bytes(0xFF, 0xFE));
        // The exporter writes the UTF-16LE mark FF FE and ends every paragraph, including the
        // last, with "\n" alone. Equality with the whole file proves that the 100 old zero bytes
        // are gone.
        expected.write("中文\nline2\n".getBytes("UTF-16LE"));
        assertArrayEquals(expected.toByteArray(), Files.readAllBytes(out.toPath()));
        // Reading back with GBK chosen still decodes through the mark and gives the model's
        // paragraphs.
        assertEquals(paragraphs(model), paragraphs(open(out, "GBK", "done")));
    }

    @Test
    public void canceledExportIsReportedAsCanceled() throws Exception {
        LoggedDocumentModel model = open(file("in.txt", bytes('x')), "UTF-8", "done");
        TxtExporter exporter = new TxtExporter("UTF-8");
        // Cancelled before start, so the listener must hear onCanceled and not onCompleted.
        exporter.cancel();
        Outcome outcome = new Outcome();
        exporter.start(new File(tmp.getRoot(), "out.txt"), model, null, null, outcome);
        assertEquals("canceled", outcome.await());
    }

    @Test
    public void imageIsExportedAsSpaceAndKeptAsFileCopy() throws Exception {
        TempDir tempDir = new TempDir(tmp.newFolder());
        LoggedDocumentModel model = new LoggedDocumentModel(tempDir, true, true);
        DocumentEditor editor = model.getView();
        // Builds one paragraph directly: a run "a", a run whose property 121 holds the inserted
        // image's index, then "b\n", closed as a paragraph and a section.
        editor.startImport();
        int image = editor.insertImage(new MemoryImage());
        ElementEditor main = editor.getMainEditor();
        main.typeText("a");
        main.closeSpan();
        SpanProperties imageRun = new SpanProperties();
        imageRun.setProperty(121, IntProperty.valueOf(image));
        main.typeText("\ue005");
        main.setSpanProperties(imageRun);
        main.closeSpan();
        main.typeText("b\n");
        main.closeSpan();
        main.closeParagraph();
        main.closeSection();
        main.close();
        editor.endImport();

        final File out = new File(tmp.getRoot(), "image.txt");
        final TxtExporter exporter = new TxtExporter("GBK");
        Outcome outcome = new Outcome() {
            @Override
            public void onCompleted() {
                exporter.setOutput(out);
                super.onCompleted();
            }
        };
        // Unlike the earlier export, a TempDir is passed here; the assertions below expect the
        // image to be kept as a file copy in it.
        exporter.start(out, model, tempDir, null, outcome);
        assertEquals("done", outcome.await());
        // The image run comes out as a single space between "a" and "b".
        assertEquals("a b\n", new String(Files.readAllBytes(out.toPath()), "GBK"));
        // The model's source for the image is a ReplaceableImageSource. After export its inner
        // source must be an ImageFile holding the original three bytes.
        IImageSource copy = ((ReplaceableImageSource) model.getImageSource(image)).getSource();
        model.releaseImageSource(image);
        assertTrue(copy instanceof ImageFile);
        assertArrayEquals(new byte[] {1, 2, 3}, copy.openStream().readAllBytes());
    }
}
