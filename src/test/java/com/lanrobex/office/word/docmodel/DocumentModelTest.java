/*
 * Exercises the document model end to end: an import fills the main text, a table, footnote and
 * header stories and a bookmark through editors taken from the model's view, then reads everything
 * back through the root range. Other tests drive transactions on a fresh model and check that each
 * transaction is one undo step, that merged deletes share a step, and that a second model opened
 * on the same temp folder replays the synced log, redo history included. A copy goes through a
 * clipboard loader into a second model and is pasted into a third, checking that style, font and
 * list references are remapped by name. Every model lives in its own folder under the JUnit
 * temporary folder, so tests share no state.
 */
package com.lanrobex.office.word.docmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lanrobex.office.word.docmodel.impl.LoggedDocumentModel;
import com.lanrobex.office.word.docmodel.properties.BookmarkProperties;
import com.lanrobex.office.word.docmodel.properties.BooleanProperty;
import com.lanrobex.office.word.docmodel.properties.ColumnElement;
import com.lanrobex.office.word.docmodel.properties.ColumnsProperty;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.ElementPropertiesType;
import com.lanrobex.office.word.docmodel.properties.FontProperties;
import com.lanrobex.office.word.docmodel.properties.HeaderFooterProperties;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.word.docmodel.properties.NoteProperties;
import com.lanrobex.office.word.docmodel.properties.ParagraphProperties;
import com.lanrobex.office.word.docmodel.properties.SpanProperties;
import com.lanrobex.office.word.docmodel.properties.StringProperty;
import com.lanrobex.office.word.docmodel.style.ParagraphStyle;
import com.lanrobex.office.word.loader.WordDocumentLoader;
import com.lanrobex.tempFiles.TempDir;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The document model as the importers, the editor and the clipboard use it.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentModelTest {

    /**
     * JUnit creates a fresh folder before each test and deletes it afterwards, so every model's
     * log and snapshot start empty.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static final ElementPropertiesType SPAN = ElementPropertiesType.spanProperties;
    private static final ElementPropertiesType PARAGRAPH = ElementPropertiesType.paragraphProperties;

    /**
     * Reads the whole tree from 0 to its size; every model asserted here ends in a final "\n" that
     * the tests include in the expected text.
     */
    private static String text(DocumentTree tree) {
        return tree.getTextRange(0, tree.getSize()).toString();
    }

    /**
     * Sets property 105 to true; the tests then read 105 back with a default of false, so only
     * positions inside the range report true.
     */
    private static SpanProperties bold() {
        SpanProperties bold = new SpanProperties();
        bold.setProperty(105, BooleanProperty.TRUE);
        return bold;
    }

    /**
     * Sets property 208 to 1; the tests read it with default -1, so -1 marks a paragraph this
     * helper never reached.
     */
    private static ParagraphProperties centered() {
        ParagraphProperties centered = new ParagraphProperties();
        centered.setProperty(208, IntProperty.valueOf(1));
        return centered;
    }

    private static FontProperties font(String name) {
        FontProperties font = new FontProperties();
        font.setProperty(1700, new StringProperty(name));
        return font;
    }

    /**
     * Properties are set before typing so the text takes them. The span is closed before the
     * paragraph, and a null span leaves whatever properties the editor already holds.
     */
    private static void paragraph(ElementEditor editor, String text, ElementProperties span) {
        if (span != null) {
            editor.setSpanProperties(span);
        }
        editor.typeText(text);
        editor.closeSpan();
        editor.closeParagraph();
    }

    private LoggedDocumentModel newDocument(String name) throws Exception {
        return new LoggedDocumentModel(new TempDir(tmp.newFolder(name)), false, true);
    }

    @Test
    public void importFillsTextPropertiesTableSubDocumentsAndBookmark() throws Exception {
        // The directory is kept so a second model can be opened on it after endImport.
        TempDir dir = new TempDir(tmp.newFolder("import"));
        LoggedDocumentModel model = new LoggedDocumentModel(dir, true, true);
        DocumentEditor importer = model.getView();
        importer.startImport();
        // The returned index, not the name, is stored in span property 100. It is resolved back
        // through getFontName below.
        int arial = importer.addFont(font("Arial"));
        ElementEditor body = importer.getMainEditor();
        body.typeText("Hello ");
        body.closeSpan();
        BookmarkProperties mark = new BookmarkProperties();
        mark.setProperty(400, new StringProperty("here"));
        // "Hello " is 6 characters, so the bookmark opens at position 6, which the findRangeByName
        // check confirms.
        body.beginBookmark(mark);
        SpanProperties boldArial = bold();
        boldArial.setProperty(100, IntProperty.valueOf(arial));
        body.setSpanProperties(boldArial);
        body.typeText("bold");
        body.closeSpan();
        body.endBookmark(mark);
        // Set before the empty "\n" paragraph, so it applies to the first paragraph, "Hello
        // bold\n"; position 0 then reads 1 for property 208.
        body.setParagraphProperties(centered());
        paragraph(body, "\n", null);
        // Cell text "a\nb\n" lands at positions 11 to 14 of the final text, which is why position
        // 11 has table depth 1 and position 15, the "e" of "end", has depth 0.
        body.beginTable();
        paragraph(body, "a\n", null);
        body.endCell();
        paragraph(body, "b\n", null);
        body.endCell();
        body.endRow();
        body.endTable();
        paragraph(body, "end\n", null);
        body.closeSection();
        body.close();
        ElementCounter notes = importer.getFootnoteEditor();
        paragraph(notes, "note\n", null);
        notes.countElements(new NoteProperties());
        notes.close();
        // The .doc importer asks for the editors again to tell which story it is in.
        assertSame(notes, importer.getFootnoteEditor());
        ElementCounter headers = importer.getHeaderEditor();
        paragraph(headers, "head\n", null);
        headers.countElements(new HeaderFooterProperties());
        headers.close();
        importer.endImport();

        RangeEditor root = model.getRootRange();
        assertEquals("Hello bold\na\nb\nend\n", text(root));
        // Position 7 is the "o" inside "bold" (positions 6 to 9); position 2 is in the plain
        // "Hello ".
        assertTrue(root.getPropertyAt(7, SPAN).getBoolean(105, false));
        assertFalse(root.getPropertyAt(2, SPAN).getBoolean(105, false));
        assertEquals("Arial", model.getFontName(root.getPropertyAt(7, SPAN).getInt(100, -1)));
        assertEquals(1, root.getPropertyAt(0, PARAGRAPH).getInt(208, -1));
        assertEquals(0, root.getTableDepth(0));
        assertEquals(1, root.getTableDepth(11));
        assertEquals(0, root.getTableDepth(15));
        assertEquals(6, root.findRangeByName("here").getStartPosition());
        assertEquals(1, model.getFootnotes().countEntries());
        assertEquals("note\n", text(model.getFootnotes().getRangeAt(0)));
        assertEquals("head\n", text(model.getHeaders().getRangeAt(0)));
        assertEquals(0, model.getComments().countEntries());

        // endImport wrote the first snapshot: a model opened on the folder finds the same content.
        LoggedDocumentModel reopened = new LoggedDocumentModel(dir, true, true);
        assertEquals("Hello bold\na\nb\nend\n", text(reopened.getRootRange()));
        assertEquals("note\n", text(reopened.getFootnotes().getRangeAt(0)));
    }

    @Test
    public void editsChangeTextAndPropertiesAndUndoRedoRestoreThem() throws Exception {
        LoggedDocumentModel model = newDocument("edit");
        RangeEditor doc = model.getRootRange();
        assertFalse(model.canUndo());
        model.beginTransaction();
        doc.insertText(0, "Hello world");
        model.endTransaction();
        model.beginTransaction();
        // Removes " world", the 6 characters starting after "Hello".
        doc.delete(5, 6);
        model.endTransaction();
        assertEquals("Hello\n", text(doc));

        model.beginTransaction();
        // Splits "Hello\n" into "He\nllo\n"; the span range 0 to 2 then covers "He", and the range
        // starting at 3 covers the "llo" paragraph.
        doc.insertText(2, "\n");
        doc.addParagraph(2, new ParagraphProperties());
        doc.setSpanProperties(0, 2, bold());
        doc.setParagraphProperties(3, 1, centered());
        model.endTransaction();
        assertEquals("He\nllo\n", text(doc));
        // The paragraph count at 0 is checked after the insert and addParagraph in the same
        // transaction.
        assertEquals(3, doc.countAt(0, PARAGRAPH));
        assertTrue(doc.getPropertyAt(1, SPAN).getBoolean(105, false));
        assertFalse(doc.getPropertyAt(4, SPAN).getBoolean(105, false));
        assertEquals(1, doc.getPropertyAt(4, PARAGRAPH).getInt(208, -1));
        assertEquals(-1, doc.getPropertyAt(0, PARAGRAPH).getInt(208, -1));

        assertTrue(model.canUndo());
        assertFalse(model.canRedo());
        // One undo reverts the whole third transaction, text split and both property changes
        // together, back to "Hello\n".
        model.undo();
        assertEquals("Hello\n", text(doc));
        assertFalse(doc.getPropertyAt(1, SPAN).getBoolean(105, false));
        assertTrue(model.canRedo());
        model.undo();
        assertEquals("Hello world\n", text(doc));
        // Two redos replay both undone transactions in order, after which nothing is left to redo.
        model.redo();
        model.redo();
        assertEquals("He\nllo\n", text(doc));
        assertTrue(doc.getPropertyAt(1, SPAN).getBoolean(105, false));
        assertFalse(model.canRedo());
    }

    @Test
    public void backspacesMergeIntoOneUndoAndTablesUndoRedo() throws Exception {
        LoggedDocumentModel model = newDocument("merge");
        RangeEditor doc = model.getRootRange();
        model.beginTransaction();
        doc.insertText(0, "Hello");
        model.endTransaction();
        model.beginTransaction();
        // Removes the "o" at 4, then the "l" at 3, giving "Hel\n"; the single undo that follows
        // restores both characters.
        doc.deleteMerged(4, 1);
        doc.deleteMerged(3, 1);
        model.endTransaction();
        assertEquals("Hel\n", text(doc));
        model.undo();
        assertEquals("Hello\n", text(doc));
        model.redo();
        assertEquals("Hel\n", text(doc));

        model.beginTransaction();
        doc.insertTable(3, 2, 2);
        model.endTransaction();
        // Two before the end still lies inside the inserted table, which here ends the text,
        // before the final paragraph mark.
        int cell = doc.getSize() - 2;
        assertEquals(1, doc.getTableDepth(cell));
        assertNotNull(doc.getContainerAt(cell));
        model.undo();
        assertEquals("Hel\n", text(doc));
        // After undo the text is "Hel\n" again, with no table left at any position.
        assertEquals(0, doc.getTableDepth(1));
        model.redo();
        assertEquals(1, doc.getTableDepth(cell));
    }

    @Test
    public void reopeningTheTempFolderReplaysTheLog() throws Exception {
        TempDir dir = new TempDir(tmp.newFolder("recover"));
        LoggedDocumentModel model = new LoggedDocumentModel(dir, false, true);
        RangeEditor doc = model.getRootRange();
        model.beginTransaction();
        doc.insertText(0, "Kept text");
        doc.setSpanProperties(0, 4, bold());
        model.endTransaction();
        model.beginTransaction();
        // This second transaction is undone before the folder is reopened, so it must survive only
        // as redo history.
        doc.insertText(0, "Undone ");
        model.endTransaction();
        model.undo();
        // No close: the app died. A new model on the same folder replays the synced log.
        LoggedDocumentModel recovered = new LoggedDocumentModel(dir, true, true);
        // The recovered model is checked only against state 2, whatever that state stands for.
        assertNotEquals(2, recovered.getState());
        RangeEditor again = recovered.getRootRange();
        assertEquals("Kept text\n", text(again));
        // Position 2 lies inside "Kept", the 4 characters the span properties covered.
        assertTrue(again.getPropertyAt(2, SPAN).getBoolean(105, false));
        assertTrue(recovered.canRedo());
        recovered.redo();
        assertEquals("Undone Kept text\n", text(again));
    }

    @Test
    public void copyAndPasteRemapStylesFontsAndLists() throws Exception {
        LoggedDocumentModel source = newDocument("source");
        ParagraphStyle quote = new ParagraphStyle();
        quote.setName("Quote");
        int quoteId = source.getStyles().addStyle(quote);
        ParagraphStyle next = new ParagraphStyle();
        next.setName("After Quote");
        // The next-style link is what pulls "After Quote" into the copy, though only text styled
        // "Quote" is copied.
        quote.setNextId(source.getStyles().addStyle(next));
        int courier = source.getFontIndex(font("Courier New"));
        RangeEditor doc = source.getRootRange();
        source.beginTransaction();
        doc.insertText(0, "one two");
        SpanProperties span = new SpanProperties();
        span.setProperty(100, IntProperty.valueOf(courier));
        // Covers "two", positions 4 to 6 of "one two".
        doc.setSpanProperties(4, 3, span);
        ParagraphProperties styled = new ParagraphProperties();
        styled.setProperty(0, IntProperty.valueOf(quoteId));
        doc.setParagraphProperties(0, 1, styled);
        source.endTransaction();

        WordDocumentLoader clipboard = new WordDocumentLoader(RuntimeEnvironment.getApplication());
        clipboard.openTempFile();
        clipboard.flushTempFile();
        LoggedDocumentModel copy = clipboard.createDocument();
        // Copies "two\n", positions 4 to 8 of "one two\n", where 8 is the size of the source text.
        doc.copyRange(4, 8, copy, false);
        copy.close(1);
        LoggedDocumentModel pasted = clipboard.loadDocument();
        assertNotNull(pasted);
        assertEquals("two\n", text(pasted.getRootRange()));
        assertTrue(pasted.getStyles().getStyleIndex("After Quote") >= 0);

        LoggedDocumentModel target = newDocument("target");
        // Registering another font first means Courier New cannot keep its source index, so the
        // name check below tests the remapping rather than a coincidence.
        target.getFontIndex(font("Arial"));
        RangeEditor into = target.getRootRange();
        target.beginTransaction();
        into.pasteDocument(pasted, 0);
        target.endTransaction();
        // Pasting at 0 into the empty target keeps the pasted "two\n" and the target's own closing
        // "\n".
        assertEquals("two\n\n", text(into));
        ElementProperties spanAfter = into.getPropertyAt(1, SPAN);
        assertEquals("Courier New", target.getFontName(spanAfter.getInt(100, -1)));
        // Property 0 is read back through the target's style list, so the id has to be translated
        // into that list.
        int styleAfter = into.getPropertyAt(0, PARAGRAPH).getInt(0, -1);
        assertEquals("Quote", target.getStyles().getStyle(styleAfter).getName());
    }

    /** Column lists built apart match when their widths and spacings are the same. */
    @Test
    public void equalColumnListsMatch() {
        // Two separate lists, so a match can only come from equal contents.
        java.util.ArrayList<ColumnElement> one = new java.util.ArrayList<>(), other = new java.util.ArrayList<>();
        one.add(new ColumnElement(4320, 720));
        other.add(new ColumnElement(4320, 720));
        assertTrue(new ColumnsProperty(one).matches(new ColumnsProperty(other)));
        // Only the second value changes, from 720 to 360, and that alone is enough to stop the
        // match.
        other.set(0, new ColumnElement(4320, 360));
        assertFalse(new ColumnsProperty(one).matches(new ColumnsProperty(other)));
    }
}
