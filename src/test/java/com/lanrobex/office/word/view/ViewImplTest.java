/*
 * Tests ViewImpl against a real LoggedDocumentModel under Robolectric's native graphics. setUp
 * builds paragraphs, a two-item list, a 2x2 table and a picture through the import editor,
 * recording each start offset. It then attaches a ViewImpl with a stub host and polls until layout
 * reaches the page end. topBoxes, boxAt and yOf walk the top-level boxes, adding lengths and
 * heights to map text offsets to boxes and y positions. The tests draw into a bitmap, hit-test
 * points, move the caret and edit through the view, then check that the model, the layout and undo
 * agree.
 */
package com.lanrobex.office.word.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.lanrobex.office.word.PictureLoader;
import com.lanrobex.office.word.docmodel.ElementEditor;
import com.lanrobex.office.word.docmodel.impl.DocumentModelAdapter;
import com.lanrobex.office.word.docmodel.impl.ImageFile;
import com.lanrobex.office.word.docmodel.impl.LoggedDocumentModel;
import com.lanrobex.office.word.docmodel.properties.CellProperties;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.word.docmodel.properties.ListPresets;
import com.lanrobex.office.word.docmodel.properties.ParagraphPropertiesResolver;
import com.lanrobex.office.word.docmodel.properties.ParagraphProperties;
import com.lanrobex.office.word.docmodel.properties.SizeProperty;
import com.lanrobex.office.word.docmodel.properties.SpanProperties;
import com.lanrobex.office.word.docmodel.properties.TableProperties;
import com.lanrobex.office.word.docmodel.properties.TableRowProperties;
import com.lanrobex.office.word.docmodel.properties.WidthProperty;
import com.lanrobex.office.word.view.box.Box;
import com.lanrobex.office.word.view.box.BoxIterator;
import com.lanrobex.office.word.util.ListNumberFormatter;
import com.lanrobex.office.word.view.box.TextBox;
import com.lanrobex.office.word.view.format.LayoutBoxTree;
import com.lanrobex.office.word.view.format.TableLayout;
import com.lanrobex.office.word.view.render.DrawingContext;
import com.lanrobex.tempFiles.TempDir;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives ViewImpl as the editor view does: a document with paragraphs, a list, a table and a
 * picture is laid out in the background, drawn, hit-tested, navigated and edited.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewImplTest {
	/**
	 * Long enough to wrap at WIDTH; laysOutLinesTableListAndPicture expects at least two lines.
	 */
	private static final String LONG = "The quick brown fox jumps over the lazy dog and keeps on running"
			+ " through the long grass of the wide meadow until the evening comes.";
	private static final int WIDTH = 480;
	/**
	 * Taller than the content, so drawing leaves a blank band at the bottom that must stay white.
	 */
	private static final int HEIGHT = 1600;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private LoggedDocumentModel model;
	private ViewImpl view;
	/** Start offsets of the paragraphs: short, long, list item, list item, table cells, picture. */
	private final List<Integer> starts = new ArrayList<Integer>();
	/**
	 * The root range size just before beginTable, which is also where the table's top-level box
	 * starts.
	 */
	private int tableStart;
	/**
	 * The offset of the picture character, also the last entry in starts.
	 */
	private int pictureAt;

	/** Stands in for WordEditorView: runs posted work at once and counts repaints. */
	private static final class Host implements ViewHost {
		int updates;

		public long currentTime() { return System.currentTimeMillis(); }
		public boolean hasFocus() { return true; }
		public void onAttach() { }
		public void onDetach() { }
		public void onLayoutDone() { }
		public void onPause() { }
		public void onRedraw() { }
		public void onResume() { }
		public void onScrollEnd() { }
		public void onUpdate() { updates++; }
		public void onWindowChanged() { }
		public void postToView(Runnable runnable) { }
		public void requestLayout() { }
	}

	@Before
	public void setUp() throws Exception {
		// A fresh model in its own folder for every test.
		model = new LoggedDocumentModel(new TempDir(folder.newFolder("doc")), true);
		DocumentModelAdapter adapter = model.getView();
		adapter.startImport();
		ElementEditor editor = adapter.getMainEditor();
		paragraph(editor, "Hello world", null);
		paragraph(editor, LONG, null);
		ParagraphProperties item = new ParagraphProperties();
		// Both items share this properties object and so one list; the second item is expected to
		// be labelled "2.".
		item.setProperty(209, IntProperty.valueOf(adapter.insertList(ListPresets.createPreset(0))));
		item.setProperty(210, IntProperty.valueOf(0));
		paragraph(editor, "First item", item);
		paragraph(editor, "Second item", item);
		tableStart = position(editor);
		editor.beginTable();
		for (int row = 0; row < 2; row++) {
			for (int col = 0; col < 2; col++) {
				// Each cell holds one paragraph. Cell properties are set after the content and
				// before endCell, just as row and table properties come before endRow and
				// endTable.
				paragraph(editor, "Cell " + row + col, null);
				CellProperties cell = new CellProperties();
				cell.setProperty(503, new WidthProperty(2, 1000));
				editor.setCellProperties(cell);
				editor.endCell();
			}
			editor.setRowProperties(new TableRowProperties());
			editor.endRow();
		}
		editor.setTableProperties(new TableProperties());
		editor.endTable();
		// A 20x20 solid red PNG on disk. drawsTextTablesAndPictures waits for this red to show up
		// in the drawn page.
		File png = folder.newFile("pic.png");
		FileOutputStream out = new FileOutputStream(png);
		Bitmap pic = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		pic.eraseColor(Color.RED);
		pic.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		SpanProperties picture = new SpanProperties();
		picture.setProperty(121, IntProperty.valueOf(adapter.insertImage(new ImageFile(png, "image/png"))));
		// two inches wide, one inch high (914400 EMU is one inch)
		picture.setProperty(122, new SizeProperty(2 * 914400, 914400));
		pictureAt = position(editor);
		starts.add(pictureAt);
		editor.setSpanProperties(picture);
		editor.typeText("\ue005");
		editor.closeSpan();
		// The picture's paragraph gets its own newline run after the picture run.
		editor.typeText("\n");
		editor.closeSpan();
		editor.setParagraphProperties(new ParagraphProperties());
		editor.closeParagraph();
		editor.closeSection();
		editor.close();
		adapter.endImport();

		// DrawingContext needs an Activity, so one is built through Robolectric.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PictureLoader pictures = new PictureLoader(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		view = new ViewImpl(new Host(), new DrawingContext(activity, pictures));
		view.setDocument(model.getRootRange(), model);
		view.setViewSize(WIDTH, HEIGHT);
		awaitLayout();
	}

	@After
	public void tearDown() throws Exception {
		view.stopBlink();
		model.close(0);
	}

	/**
	 * The next content starts at the root range's current size.
	 */
	private int position(ElementEditor editor) {
		return model.getRootRange().getSize();
	}

	/**
	 * Records the start offset, types the text and its newline as one run, then closes the
	 * paragraph with the given properties or empty ones.
	 */
	private void paragraph(ElementEditor editor, String text, ParagraphProperties properties) {
		starts.add(position(editor));
		editor.typeText(text + "\n");
		editor.closeSpan();
		editor.setParagraphProperties(properties != null ? properties : new ParagraphProperties());
		editor.closeParagraph();
	}

	private void awaitLayout() throws InterruptedException {
		// Polls up to 400 times at 10 ms, about four seconds, because layout runs in the
		// background.
		for (int i = 0; i < 400 && !view.isAtPageEnd(); i++) {
			Thread.sleep(10);
		}
		assertTrue("layout finished", view.isAtPageEnd());
	}

	/** The top-level boxes in text order. */
	private List<Box> topBoxes() {
		List<Box> boxes = new ArrayList<Box>();
		// Only child 0 of the root box is iterated; its children are the top-level boxes.
		BoxIterator it = view.getRootBox().getChild(0);
		while (it != null && it.hasNext()) {
			boxes.add((Box) it.next());
		}
		return boxes;
	}

	/** The top-level box holding offset, and its first offset in outStart[0]. */
	private Box boxAt(int offset, int[] outStart) {
		int pos = 0;
		for (Box box : topBoxes()) {
			// Each box covers the offsets from pos up to but not including pos + length. "Hello
			// world\n" has length 12, so offset 11 falls in the first box and offset 12 in the
			// next; offsets past the end give null.
			if (offset < pos + box.getLength()) {
				outStart[0] = pos;
				return box;
			}
			pos += box.getLength();
		}
		return null;
	}

	@Test
	public void laysOutLinesTableListAndPicture() {
		int[] start = new int[1];
		// the short paragraph is one line, the long one wraps into several
		Box first = boxAt(starts.get(0), start);
		assertTrue(first instanceof TextBox);
		assertEquals("Hello world\n".length(), first.getLength());
		assertTrue(first.getHeight() > 0);
		int longLines = 0;
		// Steps box by box from the long paragraph's start to the first list item; each box
		// counted is one line.
		for (int pos = starts.get(1); pos < starts.get(2); pos += boxAt(pos, start).getLength()) {
			assertTrue(boxAt(pos, start).getHeight() > 0);
			longLines++;
		}
		assertTrue("long paragraph wraps", longLines >= 2);
		// the list items carry their numbering, labelled in the level's number format
		assertNotNull(((TextBox) boxAt(starts.get(2), start)).getListItemInfo());
		ParagraphPropertiesResolver item = new ParagraphPropertiesResolver();
		// Resolves properties at the second item's offset for the label formatter.
		item.bind(model, model.getRootRange(), starts.get(3));
		assertEquals("2.", ListNumberFormatter.formatListText(model,
				((TextBox) boxAt(starts.get(3), start)).getListItemInfo(), item));
		// the paragraph dialog continues the nearest lists before the caret
		view.selectRange(tableStart, tableStart, false);
		// The list starts come back as a stack: the item nearest the caret pops first, then the
		// earlier one.
		assertEquals(starts.get(3), view.getListStarts().pop());
		assertEquals(starts.get(2), view.getListStarts().pop());
		assertTrue(view.getListStarts().isEmpty());
		// the table is one box of two rows of two cells
		Box table = boxAt(tableStart, start);
		assertEquals(2, table.getMargin());
		assertEquals(tableStart, start[0]);
		// Two rows, each at least a line tall.
		assertTrue(table.getHeight() >= 2 * first.getHeight());
		// the picture line is as wide as the picture and as tall as its height
		Box picture = boxAt(pictureAt, start);
		assertTrue(picture.getHeight() > 2 * first.getHeight());
		// The picture is 2 inches by 1. The width must exceed twice the height after one line
		// height is taken off, allowing for the line that carries it.
		assertTrue(picture.getWidth() > 2 * picture.getHeight() - 2 * first.getHeight());
		// heights add up to the content height
		int sum = 0;
		for (Box box : topBoxes()) {
			sum += box.getHeight();
		}
		// Content height must equal the sum of the top-level box heights, with no gaps.
		assertEquals(sum, view.getContentHeight());
	}

	@Test
	public void drawsTextTablesAndPictures() throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// the red picture is decoded in the background; a frame stands in for it until then
		int pictureX = view.getLeftMargin() + 20;
		int pictureY = yOf(pictureAt) + 20;
		// Erases to magenta before each draw, up to 300 times, so every check sees a freshly drawn
		// frame.
		for (int i = 0; i < 300 && bitmap.getPixel(pictureX, pictureY) != Color.RED; i++) {
			Thread.sleep(10);
			bitmap.eraseColor(Color.MAGENTA);
			view.draw(canvas);
		}
		assertEquals(Color.RED, bitmap.getPixel(pictureX, pictureY));
		int lineHeight = boxAt(0, new int[1]).getHeight();
		assertTrue("text in the first line", countDark(bitmap, 0, lineHeight) > 20);
		// the second row of the table is drawn with its text
		int rowY = yOf(tableStart) + boxAt(tableStart, new int[1]).getHeight() * 3 / 4;
		assertTrue("text in the last table row", countDark(bitmap, rowY - 5, rowY + 5) > 5);
		int bottom = view.getContentHeight();
		assertTrue(bottom < HEIGHT - 20);
		// below the text the page is white, with no stale pixels
		assertEquals(0, countDark(bitmap, bottom + 5, HEIGHT));
		assertEquals(Color.WHITE, bitmap.getPixel(WIDTH / 2, HEIGHT - 5));
		assertEquals(Color.WHITE, bitmap.getPixel(1, 1));
	}

	/**
	 * Counts pixels in the rows from top up to bottom, across the full width, whose red, green and
	 * blue are all below 100. Magenta and white are never counted.
	 */
	private static int countDark(Bitmap bitmap, int top, int bottom) {
		int count = 0;
		for (int y = top; y < bottom; y++) {
			for (int x = 0; x < bitmap.getWidth(); x++) {
				int pixel = bitmap.getPixel(x, y);
				if (Color.red(pixel) < 100 && Color.green(pixel) < 100 && Color.blue(pixel) < 100) {
					count++;
				}
			}
		}
		return count;
	}

	@Test
	public void hitTestFindsTheOffsetUnderAPoint() {
		int[] start = new int[1];
		Box first = boxAt(0, start);
		// left of the text: the first offset of the line; far right: the line end
		view.selectAt(0, first.getHeight() / 2);
		assertEquals(0, view.getSelectionStart());
		assertFalse(view.hasSelection());
		view.selectAt(WIDTH - 1, first.getHeight() / 2);
		// The far right of the line gives offset 11, before the paragraph's newline.
		assertEquals("Hello world".length(), view.getSelectionStart());
		// a point on the second line of the long paragraph
		Box line1 = boxAt(starts.get(1), start);
		// Two pixels into the long paragraph's second line; the expected offset is where that line
		// begins.
		int y = first.getHeight() + line1.getHeight() + 2;
		view.selectAt(view.getLeftMargin() + 1, y);
		assertEquals(starts.get(1) + line1.getLength(), view.getSelectionStart());
		// hit tests report pictures and tables
		assertTrue(view.hitsTable(view.hitTest(view.getLeftMargin() + 20, yOf(tableStart) + 5)));
		assertTrue(view.hitsObject(view.hitTest(view.getLeftMargin() + 10, yOf(pictureAt) + 10)));
		assertFalse(view.hitsObject(view.hitTest(5, 5)));
	}

	/**
	 * Works like boxAt but adds up heights. An offset past the end gives the total height.
	 */
	private int yOf(int offset) {
		int y = 0;
		int pos = 0;
		for (Box box : topBoxes()) {
			if (offset < pos + box.getLength()) {
				return y;
			}
			y += box.getHeight();
			pos += box.getLength();
		}
		return y;
	}

	@Test
	public void movesTheCaretAndExtendsTheSelection() {
		// From offset 2, moveRight gives 3 and two moveBackward calls give 1.
		view.selectRange(2, 2, false);
		view.moveRight();
		assertEquals(3, view.getSelectionStart());
		view.moveBackward();
		view.moveBackward();
		assertEquals(1, view.getSelectionStart());
		// shift-right twice selects two characters from the caret
		view.moveDown();
		view.moveDown();
		assertTrue(view.hasSelection());
		assertEquals(1, view.getSelectionStart());
		assertEquals(3, view.getSelectionEnd());
		assertEquals(2, view.getSelection().getLength());
		assertFalse(view.getSelection().isEmpty());
		// caret down goes to the next line at about the same x
		view.collapseSelection();
		// The assertions expect moveToLineEnd to land within the first six offsets of the long
		// paragraph, and moveToLineStart to go back before it.
		view.moveToLineEnd();
		int pos = view.getSelectionStart();
		assertTrue(pos >= starts.get(1) && pos < starts.get(1) + 6);
		view.moveToLineStart();
		assertTrue(view.getSelectionStart() < starts.get(1));
	}

	@Test
	public void typingAndDeletingRelayTheText() throws Exception {
		// a document given again gets a new layout; the old one no longer listens to it
		view.setDocument(model.getRootRange(), model);
		awaitLayout();
		int height = view.getContentHeight();
		int[] start = new int[1];
		// a line that is not the last of its paragraph
		int lineHeight = boxAt(starts.get(1), start).getHeight();
		view.selectRange(5, 5, false);
		// typing a long run into the short paragraph makes it wrap
		String typed = " there, said the long sentence to the short paragraph it now belongs to";
		view.typeText(typed);
		awaitLayout();
		assertEquals(5 + typed.length(), view.getSelectionStart());
		Box line = boxAt(5, start);
		assertTrue(line.getHeight() > 0);
		// The typed text wraps the short paragraph into exactly one more line.
		assertEquals(height + lineHeight, view.getContentHeight());
		assertEquals("Hello there", model.getRootRange().getTextRange(0, 11).toString());
		// a new paragraph adds a line
		view.insertNewline();
		awaitLayout();
		int grown = view.getContentHeight();
		// deleting the typed text and the break shrinks it back
		view.selectRange(5, 5 + typed.length() + 1, false);
		view.clearFormatting();
		awaitLayout();
		assertEquals("Hello world\n", model.getRootRange().getTextRange(0, 12).toString());
		assertTrue(view.getContentHeight() < grown);
		assertEquals(height, view.getContentHeight());
		// undo brings the text and the selection back
		model.undo();
		awaitLayout();
		assertEquals(5, view.getSelectionStart());
		assertEquals(5 + typed.length() + 1, view.getSelectionEnd());
	}

	@Test
	public void deletesOverTextNotYetLaidOutKeepTheLayoutInStep() {
		// a tree whose worker has not run yet (as PageView's): backspaces and an undo reach the
		// queued insert and the queued delete
		LayoutBoxTree tree = new LayoutBoxTree(model, model.getRootRange(), new TableLayout(), null, false);
		tree.processPending();
		view.selectRange(5, 5, false);
		view.typeText("abc");
		// After typing, the caret is at 8 in "Helloabc world". Five deletes leave "Hel world", and
		// the assertion expects undo to give back one "l", giving "Hell world".
		for (int i = 0; i < 5; i++) {
			view.clearFormatting();
		}
		model.undo();
		tree.processPending();
		assertEquals("Hell world", model.getRootRange().getTextRange(0, 10).toString());
		// The tree's root length must match the model size after it processes the queued edits.
		assertEquals(model.getRootRange().getSize(), tree.rootBox.getLength());
		// Released so the extra tree stops following the model.
		tree.release();
	}

	@Test
	public void zoomScalesTheLayout() throws Exception {
		int height = view.getContentHeight();
		view.setZoomLevel(2.0F);
		awaitLayout();
		assertEquals(2.0F, view.getScale(), 0.0F);
		// At zoom 2 the content must grow to more than one and a half times its height.
		assertTrue(view.getContentHeight() > height * 3 / 2);
	}
}
