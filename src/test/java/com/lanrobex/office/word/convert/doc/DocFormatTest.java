/*
 * Tests that .doc files open through DocImporter into a LoggedDocumentModel and keep their content
 * after DocConverter writes them: saved plain, built from .docx content, and saved with a
 * password. The open helpers store the importer in the importer and source fields, and save passes
 * source to the converter, so a save uses the importer of the most recent open, or the
 * DocxImporter that savesDocxContentAsDoc stores there. Import and export run on their own thread
 * and end through an Outcome, whose latch the helpers wait on before reading its result.
 * Lower-level tests drive TextBuffer, TextReader, DocSprmReader and StringTable directly on
 * hand-made streams.
 */
package com.lanrobex.office.word.convert.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.lanrobex.compound.CompoundFileWriter;
import com.lanrobex.compound.StreamWriter;
import com.lanrobex.office.exceptions.PasswordInvalidException;
import com.lanrobex.office.word.PictureLoader;
import com.lanrobex.office.word.convert.Importer;
import com.lanrobex.office.word.convert.docx.DocxImporter;
import com.lanrobex.office.word.convert.doc.model.DocSprmReader;
import com.lanrobex.office.word.convert.doc.model.IntPositionTable;
import com.lanrobex.office.word.convert.doc.model.PieceEntry;
import com.lanrobex.office.word.convert.doc.model.PositionTable;
import com.lanrobex.office.word.convert.doc.model.StringTable;
import com.lanrobex.office.word.convert.doc.model.TextBuffer;
import com.lanrobex.office.word.docmodel.DocumentEditor;
import com.lanrobex.office.word.docmodel.ElementEditor;
import com.lanrobex.office.word.docmodel.IImageSource;
import com.lanrobex.office.word.docmodel.ProgressListener;
import com.lanrobex.office.word.docmodel.RangeEditor;
import com.lanrobex.office.word.docmodel.impl.LoggedDocumentModel;
import com.lanrobex.office.word.docmodel.impl.OffsetIterator;
import com.lanrobex.office.word.docmodel.impl.RangesTree;
import com.lanrobex.office.word.docmodel.impl.StateIterator;
import com.lanrobex.office.word.docmodel.properties.BooleanProperty;
import com.lanrobex.office.word.docmodel.properties.BorderProperty;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.ElementPropertiesType;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.word.docmodel.properties.ListPresets;
import com.lanrobex.office.word.docmodel.properties.ListProperties;
import com.lanrobex.office.word.docmodel.properties.LvlDefinitionProperty;
import com.lanrobex.office.word.docmodel.properties.LvlProperties;
import com.lanrobex.office.word.docmodel.properties.ParagraphProperties;
import com.lanrobex.office.word.docmodel.properties.SectionProperties;
import com.lanrobex.office.word.docmodel.properties.SpanProperties;
import com.lanrobex.office.word.docmodel.properties.TableProperties;
import com.lanrobex.office.word.docmodel.properties.WidthProperty;
import com.lanrobex.office.word.docmodel.style.Styles;
import com.lanrobex.office.word.docmodel.style.TableStyle;
import com.lanrobex.tempFiles.TempDir;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Opens .doc files made by LibreOffice through DocImporter into the document model, and saves the
 * model through DocConverter, with and without a password.
 */
@RunWith(RobolectricTestRunner.class)
public class DocFormatTest {

    /**
     * Each test gets its own folder, which holds the temp dirs of opens and saves and the saved
     * files.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Waits for the import or export thread and keeps its outcome. */
    private static final class Outcome implements ProgressListener {
        /**
         * Counted down once by whichever of onCompleted, onError or onCanceled ends the run; await
         * blocks on it.
         */
        final CountDownLatch done = new CountDownLatch(1);
        final String password;
        /**
         * Set before the countdown, so they are settled once await returns; a cancel leaves error
         * null and succeeded false, which open(File, String) rejects.
         */
        Throwable error;
        boolean succeeded;

        /**
         * The password answers getPassword during an import; saves pass null.
         */
        Outcome(String password) {
            this.password = password;
        }

        public void onProgress(int percentage) {
        }

        public void onCanceled() {
            done.countDown();
        }

        public void onImportStarted() {
        }

        public void onCompleted() {
            succeeded = true;
            done.countDown();
        }

        public void onExportStarted() {
        }

        public void onError(Throwable e) {
            error = e;
            done.countDown();
        }

        public String getPassword() {
            return password;
        }

        /**
         * Fails the test if no end event arrives within 60 seconds, so a stalled thread cannot
         * hang the run.
         */
        void await() throws InterruptedException {
            assertTrue("timed out", done.await(60, TimeUnit.SECONDS));
        }
    }

    /**
     * Resolves a classpath resource next to this class to a File, which works only while the
     * resources sit unpacked on disk.
     */
    private File resource(String name) throws Exception {
        return new File(getClass().getResource(name).toURI());
    }

    /**
     * Set by every open; the cell border test and the serialization test use the importer of their
     * last open.
     */
    private DocImporter importer;

    /** The importer of the model being saved. */
    private Importer source;

    /**
     * Opens without judging the outcome, so a caller can inspect an expected error, as the
     * wrong-password case does.
     */
    private LoggedDocumentModel open(File file, String password, Outcome outcome)
            throws Exception {
        TempDir tempDir = new TempDir(tmp.newFolder());
        LoggedDocumentModel model = new LoggedDocumentModel(tempDir, true, true);
        importer = new DocImporter();
        // A password is expected exactly when the file is encrypted: null for plain files, any
        // string, right or wrong, for secret.doc.
        assertEquals(password != null, importer.checkEncrypted(file));
        model.setConverter(importer);
        // Kept for save, which hands it to the converter; reopening a saved file replaces it with
        // the new importer.
        source = importer;
        // The content goes into the model's view on the import thread, and the outcome reports the
        // end.
        importer.startExtraction(tempDir, model.getView(), outcome);
        outcome.await();
        return model;
    }

    /**
     * Opening that must succeed: an error is rethrown, and a cancel fails on succeeded.
     */
    private LoggedDocumentModel open(File file, String password) throws Exception {
        Outcome outcome = new Outcome(password);
        LoggedDocumentModel model = open(file, password, outcome);
        if (outcome.error != null) {
            throw new AssertionError(outcome.error);
        }
        assertTrue(outcome.succeeded);
        return model;
    }

    /**
     * Writes the model to a file of that name in the test folder, with source as the importer, and
     * returns the file; an export error fails the test.
     */
    private File save(LoggedDocumentModel model, String name) throws Exception {
        File file = new File(tmp.getRoot(), name);
        DocConverter converter = new DocConverter(
                new PictureLoader(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        Outcome outcome = new Outcome(null);
        converter.start(file, model, new TempDir(tmp.newFolder()), source, outcome);
        outcome.await();
        if (outcome.error != null) {
            throw new AssertionError(outcome.error);
        }
        return file;
    }

    /**
     * The whole text of a range, from offset 0 to its size.
     */
    private static String text(RangeEditor range) {
        return range.getTextRange(0, range.getSize()).toString();
    }

    /**
     * Whether the span at the first occurrence of word has the boolean property set; a missing
     * span or a missing property counts as false.
     */
    private static boolean spanFlag(RangeEditor range, String word, int property) {
        int offset = text(range).indexOf(word);
        ElementProperties span = range.getPropertyAt(offset, ElementPropertiesType.spanProperties);
        return span != null && span.getBoolean(property, false);
    }

    /**
     * iterateFields gives one iterator per position; positions without fields are skipped and the
     * first field found is returned, or null when the range has none.
     */
    private static ElementProperties firstField(RangeEditor range) {
        OffsetIterator positions = range.iterateFields();
        while (positions.hasNext()) {
            StateIterator fields = (StateIterator) positions.next();
            if (fields.hasNext()) {
                return (ElementProperties) fields.next();
            }
        }
        return null;
    }

    /**
     * The checks that the sample's content survived: formatting, list, table, bookmark, notes,
     * comment, field, header and footer, picture.
     */
    private static void assertSampleContent(LoggedDocumentModel model) {
        RangeEditor main = model.getRootRange();
        String text = text(main);
        assertTrue(text, text.contains("Hello bold and italic text."));
        assertTrue(text, text.contains("First item") && text.contains("Second item"));
        // Property 105 is set on the span holding "bold" but not on "Hello", so it belongs to that
        // one run, not to the whole paragraph.
        assertTrue(spanFlag(main, "bold", 105));
        assertFalse(spanFlag(main, "Hello", 105));
        assertTrue(spanFlag(main, "italic", 104));

        ElementProperties item = main.getPropertyAt(text.indexOf("First item"),
                ElementPropertiesType.paragraphProperties);
        // Property 209 of the item's paragraph holds the list index, as the list test below sets
        // it.
        assertNotNull(item.getProperty(209));
        // Depth 0 is outside any table; "B2" sits in a cell, one table deep.
        assertEquals(0, main.getTableDepth(text.indexOf("Hello")));
        assertEquals(1, main.getTableDepth(text.indexOf("B2")));

        RangesTree.Range mark = main.findRangeByName("mark1");
        assertNotNull(mark);
        // The bookmark's start and end are offsets into the root text, so the substring must be
        // exactly the bookmarked word.
        assertEquals("bookmarked", text.substring(mark.getStartPosition(), mark.getEndPosition()));

        assertEquals(1, model.getFootnotes().countEntries());
        assertTrue(text(model.getFootnotes().getRangeAt(0)).contains("Footnote text"));
        assertEquals(1, model.getEndnotes().countEntries());
        assertTrue(text(model.getEndnotes().getRangeAt(0)).contains("Endnote text"));
        assertEquals(1, model.getComments().countEntries());
        assertTrue(text(model.getComments().getRangeAt(0)).contains("Comment text"));
        assertTrue(main.iterateComments().hasNext());

        // Property 700 of the first field holds its instruction, which must name a hyperlink.
        ElementProperties code = firstField(main);
        assertTrue(code.getString(700, ""), code.getString(700, "").contains("HYPERLINK"));

        // Section properties 319 and 322 give the indexes of its header and footer entries.
        ElementProperties section = main.getPropertyAt(0, ElementPropertiesType.sectionProperties);
        assertEquals("Head text", text(model.getHeaders().getRangeAt(section.getInt(319, -1))).trim());
        assertEquals("Foot text", text(model.getFooters().getRangeAt(section.getInt(322, -1))).trim());

        // Exactly one picture, kept as a PNG image source.
        assertEquals(1, model.getImageSourceCount());
        assertEquals("image/png", model.getImageSource(0).getMimeType());
    }

    @Test
    public void opensFormattedDocument() throws Exception {
        assertSampleContent(open(resource("sample.doc"), null));
    }

    @Test
    public void opensEncryptedDocumentOnlyWithItsPassword() throws Exception {
        LoggedDocumentModel model = open(resource("secret.doc"), "secret");
        assertTrue(text(model.getRootRange()).contains("Secret text"));
        // The password the Outcome gave during the import stays with the model.
        assertEquals("secret", model.getPassword());

        // Same file, wrong password: it still reads as encrypted, and the import must end with
        // PasswordInvalidException instead of succeeding.
        Outcome wrong = new Outcome("wrong");
        open(resource("secret.doc"), "wrong", wrong);
        assertTrue(String.valueOf(wrong.error), wrong.error instanceof PasswordInvalidException);
    }

    @Test
    public void eightBitTextIsWindows1252() throws Exception {
        // In an 8-bit piece the bytes 0x80-0x9F are Windows-1252 punctuation, not control codes.
        POIFSFileSystem fs = new POIFSFileSystem();
        // The WordDocument stream holds only these four bytes, read below as one 8-bit piece from
        // offset 0.
        fs.createDocument(new ByteArrayInputStream(new byte[] { (byte) 0x80, (byte) 0x93, 'A',
                (byte) 0x94 }), "WordDocument");
        DocumentStream stream = new DocumentStream(
                fs.getRoot().createDocumentInputStream("WordDocument"));
        TextBuffer buffer = new TextBuffer();
        buffer.loadCompressed(stream, 0, false);
        // The loop stops at isExhausted, so this end bounds it to the four characters written.
        buffer.setEndAt(0, 4);
        StringBuilder text = new StringBuilder();
        // readChar gives the current character and advance moves on; each byte here yields one
        // character.
        while (!buffer.isExhausted()) {
            text.append(buffer.readChar());
            buffer.advance();
        }
        assertEquals("\u20AC\u201CA\u201D", text.toString());
    }

    /** An 8-bit piece and a UTF-16 piece that start in the same sector each keep their width. */
    @Test
    public void piecesOfBothWidthsInOneSectorReadAsTheirOwn() throws Exception {
        // Zeros everywhere but the text at 512-515, which both pieces point into.
        byte[] bytes = new byte[1024];
        bytes[512] = 'H';
        bytes[513] = 'i';
        // 0x2D then 0x4E is that character stored low byte first, as one UTF-16 unit.
        bytes[514] = 0x2D; // U+4E2D
        bytes[515] = 0x4E;
        POIFSFileSystem fs = new POIFSFileSystem();
        fs.createDocument(new ByteArrayInputStream(bytes), "WordDocument");
        DocumentStream stream = new DocumentStream(
                fs.getRoot().createDocumentInputStream("WordDocument"));
        PositionTable pieces = new PositionTable();
        // Character positions: piece 0 covers characters 0 and 1, piece 1 covers character 2.
        pieces.positions = new int[] { 0, 2, 3 };
        // The flagged first entry must lead to bytes 512 and 513 read one byte per character, the
        // plain second one to byte 514 read as UTF-16, as the assertions below check.
        pieces.entries = new PieceEntry[] { new PieceEntry(0x40000000 | 2 * 512), new PieceEntry(514) };
        TextReader reader = new TextReader(stream, null, pieces, new IntPositionTable(0),
                new IntPositionTable(0), null);
        reader.seek(0);
        // Reading straight through crosses from the 8-bit piece into the UTF-16 one without a
        // seek.
        assertEquals("Hi\u4E2D", "" + reader.nextChar() + reader.nextChar() + reader.nextChar());
        // Seeking into the second piece directly must still read it at its own width.
        reader.seek(2);
        assertEquals('\u4E2D', reader.nextChar());
    }

    /**
     * A cell border colour operation (here the top colour, 0xD61A) holds one colour per cell: a
     * cell without that border still uses up its colour, and the next cell takes its own.
     */
    @Test
    public void cellBorderColoursGoToTheirOwnCells() throws Exception {
        // Only sets importer, which DocSprmReader needs; the opened model itself is not used.
        open(resource("sample.doc"), null);
        // A two-cell row where only cell 1 has the border at 508, so cell 0 has no border to take
        // its colour.
        TableState row = new TableState();
        row.setCellCount((short) 2);
        row.getCell(1).setProperty(508, BorderProperty.create(3, 4, null));
        byte[] sprm = { 0x1A, (byte) 0xD6, 8, 0, 0, (byte) 0xFF, 0, (byte) 0xFF, 0, 0, 0 };
        // Reads the operation bytes into the row's cells; the other arguments are null.
        new DocSprmReader(importer).readTableSprms(new ByteArrayDataStream(sprm), null, row, null);
        // Cell 1 must carry its own colour, the second in the operation, not the one listed for
        // cell 0.
        assertEquals(0xFFFF0000, ((BorderProperty) row.getCell(1).getProperty(508)).getColor().getColorValue());
    }

    @Test
    public void restoredImporterReadsItsPicturesAgain() throws Exception {
        File file = resource("sample.doc");
        LoggedDocumentModel model = open(file, null);

        // what a killed process keeps: the importer and the model's image sources, serialized together
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Writing both to one ObjectOutputStream keeps any object they share as a single instance
        // when they are read back.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(importer);
            out.writeObject(model.getImageSource(0));
        }
        DocImporter restored;
        IImageSource picture;
        try (ObjectInputStream in = new ObjectInputStream(
                new ByteArrayInputStream(bytes.toByteArray()))) {
            restored = (DocImporter) in.readObject();
            picture = (IImageSource) in.readObject();
        }
        // The restored importer gets the file and a fresh temp dir again before the picture is
        // read through it.
        restored.initialize(file, new TempDir(tmp.newFolder()), new Outcome(null));
        try (InputStream png = picture.openStream()) {
            byte[] signature = new byte[4];
            // The first four bytes must be the start of the PNG signature.
            assertEquals(4, png.read(signature));
            assertEquals("\u0089PNG", new String(signature, "ISO-8859-1"));
        }
    }

    @Test
    public void savesAndReopensWithTheSameContent() throws Exception {
        // The save uses the sample's importer as source; reopening must pass the same checks as
        // the original.
        File saved = save(open(resource("sample.doc"), null), "plain.doc");
        assertSampleContent(open(saved, null));

        // the bookmark names' length, which the FIB gets, counts the table's three header shorts
        StringTable names = new StringTable();
        names.add("mark1");
        StreamWriter table = new StreamWriter(new CompoundFileWriter(new File(tmp.getRoot(), "names").getPath()).createStream("1Table"));
        // The length write returns must equal how far the fresh stream's position moved.
        assertEquals(names.write(table), table.getPosition());
    }

    @Test
    public void savesDocxContentAsDoc() throws Exception {
        // no .doc source: pictures are encoded anew and no other streams are copied
        TempDir tempDir = new TempDir(tmp.newFolder());
        LoggedDocumentModel model = new LoggedDocumentModel(tempDir, true, true);
        DocxImporter docx = new DocxImporter();
        // The result is not checked; checkEncrypted still comes before startExtraction, as in
        // every import in these tests.
        docx.checkEncrypted(resource("sample.docx"));
        model.setConverter(docx);
        // Stored as source so save hands the DocxImporter to the converter.
        source = docx;
        Outcome outcome = new Outcome(null);
        docx.startExtraction(tempDir, model.getView(), outcome);
        outcome.await();
        // The message shows the error, or "null" after a cancel.
        assertTrue(String.valueOf(outcome.error), outcome.succeeded);
        // Saved as .doc, then reopened through DocImporter, which replaces source.
        assertSampleContent(open(save(model, "fromdocx.doc"), null));
    }

    @Test
    public void savesWithPasswordAndReopens() throws Exception {
        LoggedDocumentModel model = open(resource("sample.doc"), null);
        // The password goes on the model's view; save passes none of its own, and the reopen with
        // "pw" makes open expect an encrypted file.
        model.getView().setPassword("pw");
        File saved = save(model, "locked.doc");
        assertSampleContent(open(saved, "pw"));
    }

    /**
     * A list whose level starts at 5 (901, as an opened list override gives it) and a table style
     * with cell margins of a quarter inch (360 twips) keep both values through a .doc save and
     * reopen.
     */
    @Test
    public void savesListStartAndCellMarginsAndReopens() throws Exception {
        // Built by hand between startImport and endImport, with no file behind it.
        LoggedDocumentModel model = new LoggedDocumentModel(new TempDir(tmp.newFolder()), true, true);
        DocumentEditor editor = model.getView();
        editor.startImport();
        // A table style whose whole-table format holds the cell margin 1003.
        TableStyle padded = new TableStyle();
        padded.setName("Padded Table");
        TableProperties margins = new TableProperties();
        margins.setProperty(1003, new WidthProperty(2, 360));
        padded.getWholeTableFormat().setTableProperties(margins);
        padded.getWholeTableFormat().setParagraphProperties(new ParagraphProperties());
        padded.getWholeTableFormat().setSpanProperties(new SpanProperties());
        editor.addStyle(padded);
        ListProperties list = new ListProperties();
        // Property 800 holds the index insertList returns for a preset list.
        list.setProperty(800, IntProperty.valueOf(editor.insertList(ListPresets.createPreset(0))));
        // The level definition 804 of a second preset, with its start 901 set to 5, replaces the
        // list's level.
        LvlProperties startAtFive = (LvlProperties) ((LvlDefinitionProperty) ListPresets.createPreset(0).getProperty(804)).getProperties();
        startAtFive.setProperty(901, IntProperty.valueOf(5));
        list.setProperty(804, new LvlDefinitionProperty(startAtFive));
        ParagraphProperties item = new ParagraphProperties();
        // The paragraph points at the new list through 209, with 210 set to 0.
        item.setProperty(209, IntProperty.valueOf(editor.insertList(list)));
        item.setProperty(210, IntProperty.valueOf(0));
        ElementEditor body = editor.getMainEditor();
        // Text first, then each element's properties just before the close call that ends it:
        // span, paragraph, section.
        body.typeText("Fifth item\n");
        body.closeSpan();
        body.setParagraphProperties(item);
        body.closeParagraph();
        body.setSectionProperties(new SectionProperties());
        body.closeSection();
        body.close();
        editor.endImport();

        // source is null here, since no open ran in this test and JUnit makes a new instance for
        // each test.
        LoggedDocumentModel reopened = open(save(model, "list.doc"), null);
        // The reopened first paragraph's 209 gives the list index again; -1 if it was lost.
        ElementProperties reopenedList = reopened.getList(reopened.getRootRange().getPropertyAt(0,
                ElementPropertiesType.paragraphProperties).getInt(209, -1));
        assertEquals(5, ((LvlDefinitionProperty) reopenedList.getProperty(804)).getProperties().getInt(901, -1));
        Styles styles = reopened.getStyles();
        // Found by name in the reopened styles, then 1003 must still be 360.
        TableStyle style = (TableStyle) styles.getStyle(styles.getStyleIndex("Padded Table"));
        assertEquals(360, ((WidthProperty) style.getWholeTableFormat().getTableProperties().getProperty(1003)).getValue());
    }
}
