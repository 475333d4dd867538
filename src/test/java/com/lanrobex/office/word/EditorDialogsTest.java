/*
 * Robolectric tests for WordEditor's dialogs. Before each test, a one-line UTF-8 text file is
 * written to a temporary folder and opened in the editor, and positions 0 to 5 ("Hello") are
 * selected. Each test opens a dialog with menu, presses its controls with click, and then reads
 * property values from the document model at a caret position, usually through runInt. The @Before
 * method rebuilds the editor and view fields, so tests share no document state. The numeric ids
 * read are the model's property ids, as the inline comments name them.
 */
package com.lanrobex.office.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.word.view.ViewImpl;
import com.lanrobex.widgets.NumberPicker;
import com.nine.word.R;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Each dialog is opened from the editor's options menu on an opened text file, changed and confirmed;
 * the document model then holds the change.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorDialogsTest {
	@org.junit.Rule
	public org.junit.rules.TemporaryFolder folder = new org.junit.rules.TemporaryFolder();
	/**
	 * The activity under test, opened again for every test.
	 */
	private WordEditor editor;
	/**
	 * The editor view's ViewImpl; selection, ranges and the document are reached through it.
	 */
	private ViewImpl view;

	@Before
	public void openTextFile() throws Exception {
		EditorTests.newDatabase();
		// a text file in the encoding saved in the settings, so that no encoding prompt comes first
		EditorTests.saveEncoding("UTF-8");
		java.io.File file = folder.newFile("hello.txt");
		java.nio.file.Files.write(file.toPath(), "Hello world\n".getBytes("UTF-8"));
		editor = EditorTests.open(file, "text/plain", "Hello");
		view = editor.getWordView().viewImpl;
		// Every test starts with "Hello" selected, so a dialog confirmed without moving the
		// selection acts on exactly these five characters.
		view.selectRange(0, 5, true);
	}

	private Dialog menu(int id) {
		// Delegates to EditorTests.menuDialog, which gives back the dialog that the item with this
		// id shows.
		return EditorTests.menuDialog(editor, id);
	}

	private static void click(Dialog dialog, int id) {
		// performClick runs the control's listener at once; idling the main looper afterwards runs
		// whatever the listener posted, such as a dismissal, before the test asserts.
		dialog.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int runInt(int id) {
		// The model is queried at the current caret for this one id, so the caret must sit inside
		// the run being checked. A missing property comes back as null, which the cast passes on
		// and getValue then cannot take.
		ElementProperties p = editor.getWordView().findPropertiesAt(new int[] { id });
		return ((IntProperty) p.getProperty(id)).getValue();
	}

	@Test
	public void fontDialogAppliesBoldStrikeAndCapsToTheSelection() {
		// Three toggles are pressed in one dialog session before a single confirm.
		Dialog font = menu(R.id.menu_font);
		click(font, ResourceIds.bold_button);
		click(font, ResourceIds.strike_button);
		click(font, ResourceIds.small_caps_button);
		// the toolbar's bold icon follows the dialog's bold button
		assertTrue(editor.boldOn);
		click(font, ResourceIds.confirm_button);
		assertFalse(font.isShowing());
		// A collapsed caret at 1 lies inside the formatted "Hello", so the properties read are
		// those of the new run.
		view.selectRange(1, 1, true);
		ElementProperties run = editor.getWordView().findPropertiesAt(new int[] { 105, 114, 127, 128 });
		// Bold is property 105; its value goes through String.valueOf, so the comparison is
		// against the text "true".
		assertEquals("true", String.valueOf(((com.lanrobex.office.word.docmodel.properties.BooleanProperty) run.getProperty(105)).getValue()));
		// the model's strike is 114 (1 single), small caps 127, all caps 128
		assertEquals(1, runInt(114));
		assertTrue(((com.lanrobex.office.word.docmodel.properties.BooleanProperty) run.getProperty(127)).getValue());
		// Turning on small caps leaves all caps off.
		assertFalse(((com.lanrobex.office.word.docmodel.properties.BooleanProperty) run.getProperty(128)).getValue());
		// the text after the selection keeps its formatting
		view.selectRange(8, 8, true);
		// Position 8 falls in "world", outside the formatted range, so its strike stays 0.
		assertEquals(0, runInt(114));

		// opened again on the formatted text, the dialog shows the strike and turns it off
		view.selectRange(0, 5, true);
		font = menu(R.id.menu_font);
		// Since the strike button shows the run's current strike, one press here turns it off
		// rather than on.
		click(font, ResourceIds.strike_button);
		click(font, ResourceIds.confirm_button);
		view.selectRange(1, 1, true);
		// Strike reads 0 again inside "Hello" after the second confirm.
		assertEquals(0, runInt(114));
	}

	/** On text pasted at 100 pt, past the dialog's largest size, the font dialog opens at 72. */
	@Test
	public void fontDialogOpensOnTextLargerThanItsSizes() {
		android.text.SpannableString big = new android.text.SpannableString("Big");
		// The size span covers all three characters of "Big".
		big.setSpan(new android.text.style.AbsoluteSizeSpan(200), 0, 3, 0);
		((android.content.ClipboardManager) editor.getSystemService(android.content.Context.CLIPBOARD_SERVICE))
				.setPrimaryClip(android.content.ClipData.newPlainText(null, big));
		// Pasting at the collapsed caret 0 puts "Big" before "Hello", so selecting 0 to 3
		// afterwards covers exactly the pasted text.
		view.selectRange(0, 0, true);
		assertTrue(shadowOf(editor).clickMenuItem(R.id.menu_paste));
		view.selectRange(0, 3, true);
		// The size field shows 72, the dialog's largest size, instead of the pasted size.
		assertEquals("72", ((EditText) menu(R.id.menu_font).findViewById(ResourceIds.font_size_edit)).getText().toString());
	}

	@Test
	public void paragraphDialogSetsTheTypedIndentAndLineSpacing() {
		Dialog paragraph = menu(R.id.menu_paragraph);
		NumberPicker left = (NumberPicker) paragraph.findViewById(ResourceIds.leftIndentPicker);
		// the pickers show points: 36 pt is 720 twips
		((EditText) left.getChildAt(1)).setText("36");
		((android.widget.Spinner) paragraph.findViewById(ResourceIds.lineSpacingSpinner)).setSelection(3);
		click(paragraph, ResourceIds.okButton);
		assertFalse(paragraph.isShowing());
		ElementProperties props = editor.getWordView().getPropertiesAtPos(0);
		// 36 pt at 20 twips per point gives 720 under property 200, the one the left-indent picker
		// writes.
		assertEquals(720, ((IntProperty) props.getProperty(200)).getValue());
		// Property 206 holds the spacing value that the chosen spinner entry writes.
		assertEquals(480, ((IntProperty) props.getProperty(206)).getValue());
		// an untouched (blank) picker writes nothing
		assertEquals(null, props.getProperty(201));
	}

	@Test
	public void hangingIndentAndExactLineSpacingGoThroughTheirSpinners() {
		Dialog paragraph = menu(R.id.menu_paragraph);
		android.widget.Spinner special = (android.widget.Spinner) paragraph.findViewById(ResourceIds.specialIndentSpinner);
		android.widget.Spinner spacing = (android.widget.Spinner) paragraph.findViewById(ResourceIds.lineSpacingSpinner);
		NumberPicker indent = (NumberPicker) paragraph.findViewById(ResourceIds.specialIndentPicker);
		NumberPicker line = (NumberPicker) paragraph.findViewById(ResourceIds.lineSpacingPicker);
		special.setSelection(3);
		spacing.setSelection(4);
		// Selections made in code reach the dialog through its listeners, which run only once the
		// main looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		// choosing "Hanging" seeds the empty indent picker; "Exactly" switches the picker to points
		assertFalse(indent.isBlank());
		// After "Exactly" is chosen, the line picker shows its value in points, starting at 12.
		assertEquals("12 pt", ((EditText) line.getChildAt(1)).getText().toString());
		((EditText) indent.getChildAt(1)).setText("18");
		((EditText) ((NumberPicker) paragraph.findViewById(ResourceIds.leftIndentPicker)).getChildAt(1)).setText("36");
		((EditText) line.getChildAt(1)).setText("15");
		click(paragraph, ResourceIds.okButton);
		ElementProperties props = editor.getWordView().getPropertiesAtPos(0);
		// a hanging indent is stored negative and added back to the left indent
		assertEquals(-360, ((IntProperty) props.getProperty(202)).getValue());
		// 36 pt (720) plus the 360 of the 18 pt hanging indent gives 1080 for the left indent.
		assertEquals(1080, ((IntProperty) props.getProperty(200)).getValue());
		// line rule 1 (exact) with 15 pt
		assertEquals(1, ((IntProperty) props.getProperty(205)).getValue());
		// 15 pt at 20 twips per point is 300.
		assertEquals(300, ((IntProperty) props.getProperty(206)).getValue());
	}

	@Test
	public void listDialogBulletsTheParagraphAndTheParagraphDialogClearsIt() {
		// The plain text paragraph starts with no value for property 209.
		assertEquals(null, editor.getWordView().getPropertiesAtPos(0).getProperty(209));
		Dialog lists = menu(R.id.menu_lists);
		// The first option of the lists dialog applies bullets and closes the dialog.
		click(lists, ResourceIds.first_option_button);
		assertFalse(lists.isShowing());
		assertNotNull(editor.getWordView().getPropertiesAtPos(0).getProperty(209));
		// the paragraph dialog's list button takes the bullets off again
		click(menu(R.id.menu_paragraph), ResourceIds.demoteTextButton);
		// Clearing leaves property 209 present with the value -1 rather than removing it.
		assertEquals(-1, ((IntProperty) editor.getWordView().getPropertiesAtPos(0).getProperty(209)).getValue());
	}

	@Test
	public void bookmarkIsInsertedListedLinkedToAndDeleted() {
		// Opens the bookmark item's dialog with an empty name; the latest dialog is then taken as
		// the one to fill in.
		ButtonDialogs.name(menu(R.id.menu_bookmark), "");
		Dialog name = ShadowDialog.getLatestDialog();
		Button ok = (Button) name.findViewById(ResourceIds.dialogPositiveButton);
		// the name is required
		assertFalse(ok.isEnabled());
		ButtonDialogs.name(name, "first");
		// With "first" typed, OK adds the bookmark over the selected "Hello" as the view's only
		// range.
		ok.performClick();
		assertEquals(1, view.getRanges().size());

		// the list goes to the bookmark
		view.selectRange(8, 8, true);
		Dialog list = menu(R.id.menu_bookmarks);
		ListView rows = (ListView) list.findViewById(ResourceIds.rangeList);
		assertEquals("first", rows.getAdapter().getItem(0).toString());
		// A click on row 0 selects the bookmarked range.
		rows.performItemClick(null, 0, 0);
		assertEquals(0, view.getSelectionStart());
		assertEquals(5, view.getSelectionEnd());
		list.dismiss();

		// a hyperlink on "world" to the bookmark, picked from the link dialog's bookmark list
		view.selectRange(6, 11, true);
		Dialog link = menu(R.id.menu_hyperlink);
		ListView marks = (ListView) link.findViewById(ResourceIds.bookmark_list);
		// List positions count header views, so the header count is the position of the first
		// bookmark row.
		marks.performItemClick(null, marks.getHeaderViewsCount(), 0);
		// Picking a bookmark fills the address with "#" followed by its name.
		assertEquals("#first", ((EditText) link.findViewById(ResourceIds.hyperlink_address)).getText().toString());
		click(link, ResourceIds.ok_button);
		view.selectRange(8, 8, true);
		// Caret 8 is inside "world" (6 to 11), where the new link span is.
		assertTrue(view.isSpanAtCursor());

		// the checked bookmarks are deleted
		AlertDialog delete = (AlertDialog) menu(R.id.menu_delete_bookmarks);
		// The delete dialog is a multiple-choice list; checking row 0 and pressing the positive
		// button removes that bookmark.
		delete.getListView().setItemChecked(0, true);
		delete.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, view.getRanges().size());
	}

	@Test
	public void hyperlinkDialogMakesTheSelectionALink() {
		Dialog link = menu(R.id.menu_hyperlink);
		((EditText) link.findViewById(ResourceIds.hyperlink_address)).setText("www.example.org");
		click(link, ResourceIds.ok_button);
		view.selectRange(2, 2, true);
		assertTrue(view.isSpanAtCursor());
		// the context menu is headed by the link under the caret
		com.android.internal.view.menu.ContextMenuBuilder contextMenu = new com.android.internal.view.menu.ContextMenuBuilder(editor);
		editor.getWordView().createContextMenu(contextMenu);
		assertTrue(String.valueOf(contextMenu.getHeaderTitle()).contains("www.example.org"));
		// Opening the link starts an ACTION_VIEW activity whose data holds the address.
		assertTrue(editor.onContextItemSelected(contextMenu.findItem(Ids.menuOpenLink)));
		Intent open = shadowOf(editor).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertTrue(open.getDataString().contains("www.example.org"));
		// Removing the link drops the span under the caret.
		assertTrue(editor.onContextItemSelected(contextMenu.findItem(Ids.menuRemoveLink)));
		view.selectRange(2, 2, true);
		assertFalse(view.isSpanAtCursor());
		// nor does it look like one: the hyperlink style's underline is gone
		assertEquals(0, runInt(106));
	}

	@Test
	public void tableDialogInsertsTheChosenSize() {
		int before = view.getDocument().getSize();
		Dialog table = menu(R.id.menu_table);
		click(table, ResourceIds.dialogPositiveButton);
		// a 2 by 2 table: four cells, each with its end mark, and the row marks
		assertTrue(view.getDocument().getSize() >= before + 4);
	}

	@Test
	public void formattingSummaryNamesTheRunsProperties() {
		Dialog font = menu(R.id.menu_font);
		// The same dialog steps as the first test put bold and small caps on "Hello".
		click(font, ResourceIds.bold_button);
		click(font, ResourceIds.small_caps_button);
		click(font, ResourceIds.confirm_button);
		view.selectRange(1, 1, true);
		Dialog summary = menu(R.id.menu_properties);
		// firstText picks the summary's multi-line text out of the dialog's view tree.
		String text = ButtonDialogs.firstText(summary.getWindow().getDecorView()).getText().toString();
		// each line names the model's property: bold 105, italic 104, small caps 127
		assertTrue(text.contains(editor.getString(ResourceStrings.bold) + "\n"));
		// Italic was never set, so the summary names it as not italic.
		assertTrue(text.contains(editor.getString(ResourceStrings.notItalic)));
		assertTrue(text.contains(editor.getString(ResourceStrings.smallCaps) + "\n"));
	}

	/**
	 * Word count names each figure; the pen colour dialog shows its buttons and starts at the pen's
	 * colour; Properties labels the font size, the run's shading and the underline colour.
	 */
	@Test
	public void screensLabelTheirFiguresAndShowTheirButtons() {
		Dialog count = menu(R.id.menu_word_count);
		// label reads the caption beside each figure. The view ids and captions differ: breaksText
		// is captioned as words, wordsText as characters without spaces, and linesText as
		// paragraphs.
		assertEquals(editor.getString(R.string.word_count_words), label(count, ResourceIds.breaksText));
		assertEquals(editor.getString(R.string.word_count_characters_no_spaces), label(count, ResourceIds.wordsText));
		assertEquals(editor.getString(R.string.word_count_paragraphs), label(count, ResourceIds.linesText));
		count.dismiss();
		// The pen colour control sits on the editor's own layout, not in a menu dialog.
		editor.findViewById(ResourceIds.handwritePenColor).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		com.lanrobex.office.word.dialog.ColorPickerDialog colors = (com.lanrobex.office.word.dialog.ColorPickerDialog) ShadowDialog.getLatestDialog();
		// A positive height means OK was laid out and can be seen.
		assertTrue(colors.getPositiveButton().getHeight() > 0);
		// OK with the wheel untouched gives the pen's black back, not 0, the eraser
		assertEquals(0xFF000000, ((com.lanrobex.customUi.ColorPickerView) colors.findViewById(ResourceIds.colorPicker)).getColor());
		colors.dismiss();

		Dialog font = menu(R.id.menu_font);
		// The red colour button and highlight entry 1 are applied together. The summary then names
		// red as the underline colour and white as the shading fill.
		click(font, ResourceIds.red_color_button);
		((android.widget.Spinner) font.findViewById(ResourceIds.highlight_spinner)).setSelection(1);
		click(font, ResourceIds.confirm_button);
		view.selectRange(1, 1, true);
		String text = ButtonDialogs.firstText(menu(R.id.menu_properties).getWindow().getDecorView()).getText().toString();
		// Each label is followed by the full-width colon "：", which the expected text must match.
		assertTrue(text.contains(editor.getString(ResourceStrings.fontSizeLabel) + "："));
		assertTrue(text.contains(editor.getString(ResourceStrings.shadingFillLabel) + "：" + editor.getString(ResourceStrings.colorWhite)));
		assertTrue(text.contains(editor.getString(ResourceStrings.shadingPatternLabel) + "：" + editor.getString(ResourceStrings.shadePatternNone)));
		assertTrue(text.contains(editor.getString(ResourceStrings.underlineColorLabel) + "：" + editor.getString(ResourceStrings.colorRed)));
	}

	/**
	 * Each dialog's window leaves its controls room, and its title says what its menu item does;
	 * on the font dialog's Colour tab the wheel leaves room for OK, and each colour button shows
	 * its colour before a click.
	 */
	@Test
	@org.robolectric.annotation.Config(qualifiers = "w720dp-h1280dp-mdpi")
	public void dialogsAreWideEnoughAndTitledAsTheirMenuItems() {
		// The Config qualifiers make the screen 720 dp wide at mdpi, so widthPixels is 720.
		int screen = editor.getResources().getDisplayMetrics().widthPixels;
		// Each pair holds a menu item id and a title string id; a title id of 0 skips the title
		// check.
		int[][] dialogs = { { R.id.menu_table, 0 }, { R.id.menu_word_count, 0 }, { R.id.menu_bookmark, R.string.menu_bookmark },
				{ R.id.menu_translate, R.string.menu_translate }, { R.id.menu_bookmarks, R.string.menu_bookmarks },
				{ R.id.menu_lists, R.string.menu_lists } };
		for (int[] item : dialogs) {
			Dialog dialog = menu(item[0]);
			android.view.View window = dialog.getWindow().getDecorView();
			// Each dialog window must be more than half the screen wide.
			assertTrue(window.getWidth() > screen / 2);
			assertTrue(item[1] == 0 || shows(window, editor.getString(item[1])));
			android.view.View name = dialog.findViewById(ResourceIds.name_edit);
			// Where a dialog has a name field, it must take more than a third of the window;
			// dialogs without one pass.
			assertTrue(name == null || name.getWidth() > window.getWidth() / 3);
			android.view.View target = dialog.findViewById(ResourceIds.toLanguageSpinner);
			// Likewise, a target-language spinner, where present, must be laid out with some
			// width.
			assertTrue(target == null || target.getWidth() > 0);
			dialog.dismiss();
		}
		Dialog font = menu(R.id.menu_font);
		// Switching to the Colour tab brings in the wheel, and OK must still have a height.
		click(font, ResourceIds.color_tab_label);
		assertTrue(font.findViewById(ResourceIds.confirm_button).getHeight() > 0);
		for (int button : new int[] { ResourceIds.red_color_button, ResourceIds.text_shading_button, ResourceIds.preset_gray_swatch })
			assertNotNull(((android.widget.ImageView) font.findViewById(button)).getDrawable());
		com.lanrobex.customUi.ColorPickerView wheel = (com.lanrobex.customUi.ColorPickerView) font.findViewById(ResourceIds.color_picker);
		// A press 60 px right of the wheel's centre picks a colour on it.
		wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, wheel.getWidth() / 2 + 60, wheel.getHeight() / 2, 0));
		click(font, ResourceIds.confirm_button);
		ElementProperties run = editor.getWordView().findPropertiesAt(new int[] { 108 });
		// Confirm writes the wheel's colour under property 108 on the run at the caret.
		assertEquals(wheel.getColor(), ((com.lanrobex.office.word.docmodel.properties.ColorProperty) run.getProperty(108)).getColorValue());
	}

	private static boolean shows(android.view.View v, String text) {
		// Depth-first search for a TextView whose whole text equals text.
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text))
			return true;
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
				if (shows(((android.view.ViewGroup) v).getChildAt(i), text))
					return true;
		return false;
	}

	private static String label(Dialog dialog, int valueId) {
		// The caption is taken as the first child of the value view's parent.
		return ((TextView) ((android.view.ViewGroup) dialog.findViewById(valueId).getParent()).getChildAt(0)).getText().toString();
	}

	@Test
	public void settingsOpenFromTheMenu() {
		assertTrue(shadowOf(editor).clickMenuItem(R.id.menu_settings));
		// The started intent names WordSettings as its component.
		assertEquals(WordSettings.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
	}

	/** Small view lookups for the dialogs above. */
	static final class ButtonDialogs {
		/**
		 * Assumes the dialog has a name field; a null from findViewById would throw here.
		 */
		static void name(Dialog dialog, String text) {
			((EditText) dialog.findViewById(ResourceIds.name_edit)).setText(text);
		}

		static TextView firstText(android.view.View v) {
			// A non-empty, non-editable TextView passed in directly is returned as is. Inside a
			// group, only a match whose text holds a newline is returned, so the result is the
			// first multi-line text in depth-first order, or null.
			if (v instanceof TextView && !(v instanceof EditText) && ((TextView) v).length() > 0)
				return (TextView) v;
			if (v instanceof android.view.ViewGroup) {
				android.view.ViewGroup g = (android.view.ViewGroup) v;
				for (int i = 0; i < g.getChildCount(); i++) {
					TextView t = firstText(g.getChildAt(i));
					if (t != null && t.getText().toString().contains("\n"))
						return t;
				}
			}
			return null;
		}
	}
}
