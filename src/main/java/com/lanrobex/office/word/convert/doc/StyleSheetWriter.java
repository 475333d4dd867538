/*
 * Serializes the document's styles into a binary style sheet made of a fixed-size header, fifteen
 * fixed entry slots, and then every other style. The constructor decides where each model style
 * goes. Slot 0 gets the default paragraph style, slots 1 to 9 the heading styles, and slots 10 to
 * 12 the default span, table and numbering styles; slots 13 and 14 stay empty, and the rest are
 * numbered from 15 in model order. The resulting styleIndexMap is shared with every property
 * writer, so cross-references use output indexes. initWriters must run before write, which builds
 * a descriptor and property groups for each entry and returns the total byte count.
 */
package com.lanrobex.office.word.convert.doc;

import android.util.SparseIntArray;

import com.lanrobex.buffer.ByteArrayWriter;
import com.lanrobex.compound.StreamWriter;
import com.lanrobex.office.word.convert.doc.model.CharacterPropertyWriter;
import com.lanrobex.office.word.convert.doc.model.ListTable;
import com.lanrobex.office.word.convert.doc.model.StyleDescription;
import com.lanrobex.office.word.convert.doc.model.TablePropertyWriter;
import com.lanrobex.office.word.docmodel.DocumentModel;
import com.lanrobex.office.word.docmodel.properties.BooleanProperty;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.HashMapElementProperties;
import com.lanrobex.office.word.docmodel.properties.ParagraphProperties;
import com.lanrobex.office.word.docmodel.properties.SpanProperties;
import com.lanrobex.office.word.docmodel.style.NumberingStyle;
import com.lanrobex.office.word.docmodel.style.ParagraphStyle;
import com.lanrobex.office.word.docmodel.style.SpanStyle;
import com.lanrobex.office.word.docmodel.style.Style;
import com.lanrobex.office.word.docmodel.style.Styles;
import com.lanrobex.office.word.docmodel.style.TableStyle;

import java.util.HashMap;
import java.util.HashSet;

public final class StyleSheetWriter {

	/**
	 * Lower-case style names mapped to standard style identifiers, where aliases such as
	 * "annotation text" and "comment text" share one id. createStyleDescriptor looks names up here
	 * only for non-custom styles and uses 0xffe when a name is absent.
	 */
	public static final HashMap STANDARD_STYLE_IDS = new HashMap();

	/**
	 * Model styles given to the constructor. Their indexes are the keys of styleIndexMap and
	 * usedStyleIndexes, so write must receive a document holding these same styles.
	 */
	protected Styles styles;
	/**
	 * Property writers created by initWriters and null until then: styleBuilder writes paragraph
	 * groups, listStyleBuilder writes table-style groups and styleIndexTable writes span groups.
	 */
	protected TablePropertyWriter styleBuilder;
	protected CharacterPropertyWriter styleIndexTable;
	protected TablePropertyWriter listStyleBuilder;
	/**
	 * Model style index stored in each of the 15 fixed output slots, or -1 for a slot that write
	 * emits as a bare zero length.
	 */
	protected int[] stdStyleIndexes = new int[15];
	/**
	 * Model indexes already placed in a fixed slot. Both the constructor's numbering loop and
	 * write skip them, so each style is written once.
	 */
	protected HashSet usedStyleIndexes = new HashSet();
	/**
	 * Maps each model style index to its output index: fixed slots take 0 to 14 and every other
	 * style takes 15 upward.
	 */
	protected SparseIntArray styleIndexMap = new SparseIntArray();

	static {
		STANDARD_STYLE_IDS.put("normal", 0);
		STANDARD_STYLE_IDS.put("heading 1", 1);
		STANDARD_STYLE_IDS.put("heading 2", 2);
		STANDARD_STYLE_IDS.put("heading 3", 3);
		STANDARD_STYLE_IDS.put("heading 4", 4);
		STANDARD_STYLE_IDS.put("heading 5", 5);
		STANDARD_STYLE_IDS.put("heading 6", 6);
		STANDARD_STYLE_IDS.put("heading 7", 7);
		STANDARD_STYLE_IDS.put("heading 8", 8);
		STANDARD_STYLE_IDS.put("heading 9", 9);
		STANDARD_STYLE_IDS.put("index 1", 10);
		STANDARD_STYLE_IDS.put("index 2", 11);
		STANDARD_STYLE_IDS.put("index 3", 12);
		STANDARD_STYLE_IDS.put("index 4", 13);
		STANDARD_STYLE_IDS.put("index 5", 14);
		STANDARD_STYLE_IDS.put("index 6", 15);
		STANDARD_STYLE_IDS.put("index 7", 16);
		STANDARD_STYLE_IDS.put("index 8", 17);
		STANDARD_STYLE_IDS.put("index 9", 18);
		STANDARD_STYLE_IDS.put("toc 1", 19);
		STANDARD_STYLE_IDS.put("toc 2", 20);
		STANDARD_STYLE_IDS.put("toc 3", 21);
		STANDARD_STYLE_IDS.put("toc 4", 22);
		STANDARD_STYLE_IDS.put("toc 5", 23);
		STANDARD_STYLE_IDS.put("toc 6", 24);
		STANDARD_STYLE_IDS.put("toc 7", 25);
		STANDARD_STYLE_IDS.put("toc 8", 26);
		STANDARD_STYLE_IDS.put("toc 9", 27);
		STANDARD_STYLE_IDS.put("normal indent", 28);
		STANDARD_STYLE_IDS.put("footnote text", 29);
		STANDARD_STYLE_IDS.put("annotation text", 30);
		STANDARD_STYLE_IDS.put("comment text", 30);
		STANDARD_STYLE_IDS.put("header", 31);
		STANDARD_STYLE_IDS.put("footer", 32);
		STANDARD_STYLE_IDS.put("index heading", 33);
		STANDARD_STYLE_IDS.put("caption", 34);
		STANDARD_STYLE_IDS.put("table of figures", 35);
		STANDARD_STYLE_IDS.put("envelope address", 36);
		STANDARD_STYLE_IDS.put("envelope return", 37);
		STANDARD_STYLE_IDS.put("footnote reference", 38);
		STANDARD_STYLE_IDS.put("annotation reference", 39);
		STANDARD_STYLE_IDS.put("comment reference", 39);
		STANDARD_STYLE_IDS.put("line number", 40);
		STANDARD_STYLE_IDS.put("page number", 41);
		STANDARD_STYLE_IDS.put("endnote reference", 42);
		STANDARD_STYLE_IDS.put("endnote text", 43);
		STANDARD_STYLE_IDS.put("table of authorities", 44);
		STANDARD_STYLE_IDS.put("macro", 45);
		STANDARD_STYLE_IDS.put("toa heading", 46);
		STANDARD_STYLE_IDS.put("list", 47);
		STANDARD_STYLE_IDS.put("list bullet", 48);
		STANDARD_STYLE_IDS.put("list number", 49);
		STANDARD_STYLE_IDS.put("list 2", 50);
		STANDARD_STYLE_IDS.put("list 3", 51);
		STANDARD_STYLE_IDS.put("list 4", 52);
		STANDARD_STYLE_IDS.put("list 5", 53);
		STANDARD_STYLE_IDS.put("list bullet 2", 54);
		STANDARD_STYLE_IDS.put("list bullet 3", 55);
		STANDARD_STYLE_IDS.put("list bullet 4", 56);
		STANDARD_STYLE_IDS.put("list bullet 5", 57);
		STANDARD_STYLE_IDS.put("list number 2", 58);
		STANDARD_STYLE_IDS.put("list number 3", 59);
		STANDARD_STYLE_IDS.put("list number 4", 60);
		STANDARD_STYLE_IDS.put("list number 5", 61);
		STANDARD_STYLE_IDS.put("title", 62);
		STANDARD_STYLE_IDS.put("closing", 63);
		STANDARD_STYLE_IDS.put("signature", 64);
		STANDARD_STYLE_IDS.put("default paragraph font", 65);
		STANDARD_STYLE_IDS.put("body text", 66);
		STANDARD_STYLE_IDS.put("body text indent", 67);
		STANDARD_STYLE_IDS.put("list continue", 68);
		STANDARD_STYLE_IDS.put("list continue 2", 69);
		STANDARD_STYLE_IDS.put("list continue 3", 70);
		STANDARD_STYLE_IDS.put("list continue 4", 71);
		STANDARD_STYLE_IDS.put("list continue 5", 72);
		STANDARD_STYLE_IDS.put("message header", 73);
		STANDARD_STYLE_IDS.put("subtitle", 74);
		STANDARD_STYLE_IDS.put("salutation", 75);
		STANDARD_STYLE_IDS.put("date", 76);
		STANDARD_STYLE_IDS.put("body text first indent", 77);
		STANDARD_STYLE_IDS.put("body text first indent 2", 78);
		STANDARD_STYLE_IDS.put("note heading", 79);
		STANDARD_STYLE_IDS.put("body text 2", 80);
		STANDARD_STYLE_IDS.put("body text 3", 81);
		STANDARD_STYLE_IDS.put("body text indent 2", 82);
		STANDARD_STYLE_IDS.put("body text indent 3", 83);
		STANDARD_STYLE_IDS.put("block text", 84);
		STANDARD_STYLE_IDS.put("hyperlink", 85);
		STANDARD_STYLE_IDS.put("followedhyperlink", 86);
		STANDARD_STYLE_IDS.put("strong", 87);
		STANDARD_STYLE_IDS.put("emphasis", 88);
		STANDARD_STYLE_IDS.put("document map", 89);
		STANDARD_STYLE_IDS.put("plain text", 90);
		STANDARD_STYLE_IDS.put("e-mail signature", 91);
		STANDARD_STYLE_IDS.put("html top of form", 92);
		STANDARD_STYLE_IDS.put("html bottom of form", 93);
		STANDARD_STYLE_IDS.put("normal (web)", 94);
		STANDARD_STYLE_IDS.put("html acronym", 95);
		STANDARD_STYLE_IDS.put("html address", 96);
		STANDARD_STYLE_IDS.put("html cite", 97);
		STANDARD_STYLE_IDS.put("html code", 98);
		STANDARD_STYLE_IDS.put("html definition", 99);
		STANDARD_STYLE_IDS.put("html keyboard", 100);
		STANDARD_STYLE_IDS.put("html preformatted", 101);
		STANDARD_STYLE_IDS.put("html sample", 102);
		STANDARD_STYLE_IDS.put("html typewriter", 103);
		STANDARD_STYLE_IDS.put("html variable", 104);
		STANDARD_STYLE_IDS.put("normal table", 105);
		STANDARD_STYLE_IDS.put("table normal", 105);
		STANDARD_STYLE_IDS.put("annotation subject", 106);
		STANDARD_STYLE_IDS.put("comment subject", 106);
		STANDARD_STYLE_IDS.put("no list", 107);
		STANDARD_STYLE_IDS.put("outline list 1", 108);
		STANDARD_STYLE_IDS.put("outline list 2", 109);
		STANDARD_STYLE_IDS.put("outline list 3", 110);
		STANDARD_STYLE_IDS.put("table simple 1", 111);
		STANDARD_STYLE_IDS.put("table simple 2", 112);
		STANDARD_STYLE_IDS.put("table simple 3", 113);
		STANDARD_STYLE_IDS.put("table classic 1", 114);
		STANDARD_STYLE_IDS.put("table classic 2", 115);
		STANDARD_STYLE_IDS.put("table classic 3", 116);
		STANDARD_STYLE_IDS.put("table classic 4", 117);
		STANDARD_STYLE_IDS.put("table colorful 1", 118);
		STANDARD_STYLE_IDS.put("table colorful 2", 119);
		STANDARD_STYLE_IDS.put("table colorful 3", 120);
		STANDARD_STYLE_IDS.put("table columns 1", 121);
		STANDARD_STYLE_IDS.put("table columns 2", 122);
		STANDARD_STYLE_IDS.put("table columns 3", 123);
		STANDARD_STYLE_IDS.put("table columns 4", 124);
		STANDARD_STYLE_IDS.put("table columns 5", 125);
		STANDARD_STYLE_IDS.put("table grid 1", 126);
		STANDARD_STYLE_IDS.put("table grid 2", 127);
		STANDARD_STYLE_IDS.put("table grid 3", 128);
		STANDARD_STYLE_IDS.put("table grid 4", 129);
		STANDARD_STYLE_IDS.put("table grid 5", 130);
		STANDARD_STYLE_IDS.put("table grid 6", 131);
		STANDARD_STYLE_IDS.put("table grid 7", 132);
		STANDARD_STYLE_IDS.put("table grid 8", 133);
		STANDARD_STYLE_IDS.put("table list 1", 134);
		STANDARD_STYLE_IDS.put("table list 2", 135);
		STANDARD_STYLE_IDS.put("table list 3", 136);
		STANDARD_STYLE_IDS.put("table list 4", 137);
		STANDARD_STYLE_IDS.put("table list 5", 138);
		STANDARD_STYLE_IDS.put("table list 6", 139);
		STANDARD_STYLE_IDS.put("table list 7", 140);
		STANDARD_STYLE_IDS.put("table list 8", 141);
		STANDARD_STYLE_IDS.put("table 3d effects 1", 142);
		STANDARD_STYLE_IDS.put("table 3d effects 2", 143);
		STANDARD_STYLE_IDS.put("table 3d effects 3", 144);
		STANDARD_STYLE_IDS.put("table contemporary", 145);
		STANDARD_STYLE_IDS.put("table elegant", 146);
		STANDARD_STYLE_IDS.put("table professional", 147);
		STANDARD_STYLE_IDS.put("table subtle 1", 148);
		STANDARD_STYLE_IDS.put("table subtle 2", 149);
		STANDARD_STYLE_IDS.put("table web 1", 150);
		STANDARD_STYLE_IDS.put("table web 2", 151);
		STANDARD_STYLE_IDS.put("table web 3", 152);
		STANDARD_STYLE_IDS.put("balloon text", 153);
		STANDARD_STYLE_IDS.put("table grid", 154);
		STANDARD_STYLE_IDS.put("table theme", 155);
		STANDARD_STYLE_IDS.put("placeholder text", 156);
		STANDARD_STYLE_IDS.put("no spacing", 157);
		STANDARD_STYLE_IDS.put("light shading", 158);
		STANDARD_STYLE_IDS.put("light list", 159);
		STANDARD_STYLE_IDS.put("light grid", 160);
		STANDARD_STYLE_IDS.put("medium shading 1", 161);
		STANDARD_STYLE_IDS.put("medium shading 2", 162);
		STANDARD_STYLE_IDS.put("medium list 1", 163);
		STANDARD_STYLE_IDS.put("medium list 2", 164);
		STANDARD_STYLE_IDS.put("medium grid 1", 165);
		STANDARD_STYLE_IDS.put("medium grid 2", 166);
		STANDARD_STYLE_IDS.put("medium grid 3", 167);
		STANDARD_STYLE_IDS.put("dark list", 168);
		STANDARD_STYLE_IDS.put("colorful shading", 169);
		STANDARD_STYLE_IDS.put("colorful list", 170);
		STANDARD_STYLE_IDS.put("colorful grid", 171);
		STANDARD_STYLE_IDS.put("light shading accent 1", 172);
		STANDARD_STYLE_IDS.put("light list accent 1", 173);
		STANDARD_STYLE_IDS.put("light grid accent 1", 174);
		STANDARD_STYLE_IDS.put("medium shading 1 accent 1", 175);
		STANDARD_STYLE_IDS.put("medium shading 2 accent 1", 176);
		STANDARD_STYLE_IDS.put("medium list 1 accent 1", 177);
		STANDARD_STYLE_IDS.put("revision", 178);
		STANDARD_STYLE_IDS.put("list paragraph", 179);
		STANDARD_STYLE_IDS.put("quote", 180);
		STANDARD_STYLE_IDS.put("intense quote", 181);
		STANDARD_STYLE_IDS.put("medium list 2 accent 1", 182);
		STANDARD_STYLE_IDS.put("medium grid 1 accent 1", 183);
		STANDARD_STYLE_IDS.put("medium grid 2 accent 1", 184);
		STANDARD_STYLE_IDS.put("medium grid 3 accent 1", 185);
		STANDARD_STYLE_IDS.put("dark list accent 1", 186);
		STANDARD_STYLE_IDS.put("colorful shading accent 1", 187);
		STANDARD_STYLE_IDS.put("colorful list accent 1", 188);
		STANDARD_STYLE_IDS.put("colorful grid accent 1", 189);
		STANDARD_STYLE_IDS.put("light shading accent 2", 190);
		STANDARD_STYLE_IDS.put("light list accent 2", 191);
		STANDARD_STYLE_IDS.put("light grid accent 2", 192);
		STANDARD_STYLE_IDS.put("medium shading 1 accent 2", 193);
		STANDARD_STYLE_IDS.put("medium shading 2 accent 2", 194);
		STANDARD_STYLE_IDS.put("medium list 1 accent 2", 195);
		STANDARD_STYLE_IDS.put("medium list 2 accent 2", 196);
		STANDARD_STYLE_IDS.put("medium grid 1 accent 2", 197);
		STANDARD_STYLE_IDS.put("medium grid 2 accent 2", 198);
		STANDARD_STYLE_IDS.put("medium grid 3 accent 2", 199);
		STANDARD_STYLE_IDS.put("dark list accent 2", 200);
		STANDARD_STYLE_IDS.put("colorful shading accent 2", 201);
		STANDARD_STYLE_IDS.put("colorful list accent 2", 202);
		STANDARD_STYLE_IDS.put("colorful grid accent 2", 203);
		STANDARD_STYLE_IDS.put("light shading accent 3", 204);
		STANDARD_STYLE_IDS.put("light list accent 3", 205);
		STANDARD_STYLE_IDS.put("light grid accent 3", 206);
		STANDARD_STYLE_IDS.put("medium shading 1 accent 3", 207);
		STANDARD_STYLE_IDS.put("medium shading 2 accent 3", 208);
		STANDARD_STYLE_IDS.put("medium list 1 accent 3", 209);
		STANDARD_STYLE_IDS.put("medium list 2 accent 3", 210);
		STANDARD_STYLE_IDS.put("medium grid 1 accent 3", 211);
		STANDARD_STYLE_IDS.put("medium grid 2 accent 3", 212);
		STANDARD_STYLE_IDS.put("medium grid 3 accent 3", 213);
		STANDARD_STYLE_IDS.put("dark list accent 3", 214);
		STANDARD_STYLE_IDS.put("colorful shading accent 3", 215);
		STANDARD_STYLE_IDS.put("colorful list accent 3", 216);
		STANDARD_STYLE_IDS.put("colorful grid accent 3", 217);
		STANDARD_STYLE_IDS.put("light shading accent 4", 218);
		STANDARD_STYLE_IDS.put("light list accent 4", 219);
		STANDARD_STYLE_IDS.put("light grid accent 4", 220);
		STANDARD_STYLE_IDS.put("medium shading 1 accent 4", 221);
		STANDARD_STYLE_IDS.put("medium shading 2 accent 4", 222);
		STANDARD_STYLE_IDS.put("medium list 1 accent 4", 223);
		STANDARD_STYLE_IDS.put("medium list 2 accent 4", 224);
		STANDARD_STYLE_IDS.put("medium grid 1 accent 4", 225);
		STANDARD_STYLE_IDS.put("medium grid 2 accent 4", 226);
		STANDARD_STYLE_IDS.put("medium grid 3 accent 4", 227);
		STANDARD_STYLE_IDS.put("dark list accent 4", 228);
		STANDARD_STYLE_IDS.put("colorful shading accent 4", 229);
		STANDARD_STYLE_IDS.put("colorful list accent 4", 230);
		STANDARD_STYLE_IDS.put("colorful grid accent 4", 231);
		STANDARD_STYLE_IDS.put("light shading accent 5", 232);
		STANDARD_STYLE_IDS.put("light list accent 5", 233);
		STANDARD_STYLE_IDS.put("light grid accent 5", 234);
		STANDARD_STYLE_IDS.put("medium shading 1 accent 5", 235);
		STANDARD_STYLE_IDS.put("medium shading 2 accent 5", 236);
		STANDARD_STYLE_IDS.put("medium list 1 accent 5", 237);
		STANDARD_STYLE_IDS.put("medium list 2 accent 5", 238);
		STANDARD_STYLE_IDS.put("medium grid 1 accent 5", 239);
		STANDARD_STYLE_IDS.put("medium grid 2 accent 5", 240);
		STANDARD_STYLE_IDS.put("medium grid 3 accent 5", 241);
		STANDARD_STYLE_IDS.put("dark list accent 5", 242);
		STANDARD_STYLE_IDS.put("colorful shading accent 5", 243);
		STANDARD_STYLE_IDS.put("colorful list accent 5", 244);
		STANDARD_STYLE_IDS.put("colorful grid accent 5", 245);
		STANDARD_STYLE_IDS.put("light shading accent 6", 246);
		STANDARD_STYLE_IDS.put("light list accent 6", 247);
		STANDARD_STYLE_IDS.put("light grid accent 6", 248);
		STANDARD_STYLE_IDS.put("medium shading 1 accent 6", 249);
		STANDARD_STYLE_IDS.put("medium shading 2 accent 6", 250);
		STANDARD_STYLE_IDS.put("medium list 1 accent 6", 251);
		STANDARD_STYLE_IDS.put("medium list 2 accent 6", 252);
		STANDARD_STYLE_IDS.put("medium grid 1 accent 6", 253);
		STANDARD_STYLE_IDS.put("medium grid 2 accent 6", 254);
		STANDARD_STYLE_IDS.put("medium grid 3 accent 6", 255);
		STANDARD_STYLE_IDS.put("dark list accent 6", 256);
		STANDARD_STYLE_IDS.put("colorful shading accent 6", 257);
		STANDARD_STYLE_IDS.put("colorful list accent 6", 258);
		STANDARD_STYLE_IDS.put("colorful grid accent 6", 259);
		STANDARD_STYLE_IDS.put("subtle emphasis", 260);
		STANDARD_STYLE_IDS.put("intense emphasis", 261);
		STANDARD_STYLE_IDS.put("subtle reference", 262);
		STANDARD_STYLE_IDS.put("intense reference", 263);
		STANDARD_STYLE_IDS.put("book title", 264);
		STANDARD_STYLE_IDS.put("bibliography", 265);
		STANDARD_STYLE_IDS.put("toc heading", 266);
	}

	/**
	 * Throws AssertionError when the default paragraph or span style is missing or has id -1,
	 * while the table and numbering defaults are optional. Slots must be settled before the
	 * remaining styles are numbered, because the last loop skips whatever usedStyleIndexes already
	 * holds.
	 */
	public StyleSheetWriter(Styles styles) {

		this.styles = styles;

		if (styles.getDefaultParagraphStyle() == null) {
			throw new AssertionError();
		}
		int normal = styles.getDefaultParagraphStyleId();
		if (normal == -1) {
			throw new AssertionError();
		}
		// Slot 0 always holds the default paragraph style.
		usedStyleIndexes.add(normal);
		stdStyleIndexes[0] = normal;
		styleIndexMap.append(normal, 0);

		// Heading levels with no matching style keep -1 and become empty slots.
		for (int i = 1; i <= 9; i++) {
			stdStyleIndexes[i] = -1;
		}
		for (int i = 0; i < styles.getStyleCount(); i++) {
			Style style = styles.getStyle(i);
			String name = style.getName().toLowerCase();
			// Only names made of "heading " plus one digit from 1 to 9 qualify, compared in lower
			// case. "Heading 3" gives level '3' + 1 - '1' = 3, while "heading 10" is too long and
			// is numbered with the other styles.
			if (name.startsWith("heading ") && name.length() == 9 && name.charAt(8) >= '1' && name.charAt(8) <= '9') {
				int level = name.charAt(8) + 1 - '1';
				// The slot stores the index found by name lookup, not the loop counter i.
				int id = styles.getStyleIndex(style.getName());
				usedStyleIndexes.add(id);
				styleIndexMap.append(id, level);
				stdStyleIndexes[level] = id;
			}
		}
		if (styles.getDefaultSpanStyle() == null) {
			throw new AssertionError();
		}
		int index1 = styles.getDefaultSpanStyleId();
		if (index1 == -1) {
			throw new AssertionError();
		}
		usedStyleIndexes.add(index1);
		// Slot 10 (15 - 5) takes the default span style, and slots 11 and 12 below take the table
		// and numbering defaults when present.
		stdStyleIndexes[15 - 5] = index1;
		styleIndexMap.append(index1, 15 - 5);

		int index2 = styles.getDefaultTableStyleId();
		if (index2 == -1) {
			stdStyleIndexes[15 - 4] = -1;
		} else {
			usedStyleIndexes.add(index2);
			stdStyleIndexes[15 - 4] = index2;
			styleIndexMap.append(index2, 15 - 4);
		}

		int index3 = styles.getDefaultNumberingStyleId();
		if (index3 == -1) {
			stdStyleIndexes[15 - 3] = -1;
		} else {
			usedStyleIndexes.add(index3);
			stdStyleIndexes[15 - 3] = index3;
			styleIndexMap.append(index3, 15 - 3);
		}

		// Slots 13 and 14 are always empty.
		stdStyleIndexes[15 - 2] = -1;
		stdStyleIndexes[15 - 1] = -1;

		// styles without a fixed slot are numbered after the 15 fixed entries
		int nextStyleIndex = 15;
		// Example: with 20 styles of which 4 hold fixed slots, the other 16 get output indexes 15
		// to 30 in ascending model order, the same order write uses later.
		for (int i = 0; i < styles.getStyleCount(); i++) {
			if (usedStyleIndexes.contains(i)) {
				continue;
			}
			styleIndexMap.append(i, nextStyleIndex++);
		}
	}

	/**
	 * Must be called before write, since writeStyleEntry and buildSpanProperties use the writers
	 * it creates. Each writer receives styleIndexMap, so style references inside property groups
	 * are emitted as output indexes.
	 */
	public final void initWriters(ListTable listTable) {
		styleBuilder = new TablePropertyWriter(styleIndexMap, styles, listTable, null);
		listStyleBuilder = new TablePropertyWriter(styleIndexMap, styles, listTable, null);
		styleIndexTable = new CharacterPropertyWriter(styleIndexMap);
	}

	/**
	 * Builds the span property group for a style entry. Output index 0, the default paragraph
	 * slot, gets a merged set: the document's default span properties are copied first and the
	 * style's own properties second into a new SpanProperties, and that path needs a non-null
	 * documentModel. Any other index writes only the style's own properties.
	 */
	private ByteArrayWriter buildSpanProperties(SpanStyle style, int styleIndex, DocumentModel documentModel) {

		ByteArrayWriter retval;

		if (styleIndex != 0) {
			retval = styleIndexTable.writeFlagged(style.getSpanProperties(), false);
		} else {

			if (documentModel == null) {
				throw new AssertionError();
			}

			SpanProperties spanProperties = new SpanProperties();

			ElementProperties defaultSpanProperties = documentModel.getStyles().getDefaultSpanProperties();
			if (defaultSpanProperties != null) {
				defaultSpanProperties.copyTo((HashMapElementProperties) spanProperties);
			}

			ElementProperties directSpanProperties = style.getSpanProperties();
			if (directSpanProperties != null) {
				directSpanProperties.copyTo((HashMapElementProperties) spanProperties);
			}
			retval = styleIndexTable.writeFlagged(spanProperties, false);
		}

		return retval;
	}

	/**
	 * Fills the fixed descriptor fields for one style: standard id, type code, level nibble,
	 * cross-references translated through styleIndexMap, and flag bits. Type codes are 1 for
	 * paragraph, 2 for span, 3 for table and 4 for numbering; a style of any other type leaves
	 * type and level unset.
	 */
	private static StyleDescription createStyleDescriptor(Style style, SparseIntArray styleIndexMap) {

		StyleDescription result = new StyleDescription();

		{
			// Custom styles never take a standard id, even when named like a built-in one. A
			// non-custom "Heading 1" maps to 1 and an unknown name maps to 0xffe.
			Integer docxId = style.isCustomStyle() ? null : (Integer) STANDARD_STYLE_IDS.get(style.getName().toLowerCase());
			if (docxId != null) {
				result.stdId = StyleDescription.maskStdIndex.setShortValue(result.stdId, docxId.shortValue());
			} else {
				result.stdId = StyleDescription.maskStdIndex.setShortValue(result.stdId, (short) 0xffe);
			}
		}

		if (style instanceof ParagraphStyle) {
			result.stdType = StyleDescription.maskType.setShortValue(result.stdType, (short) 1);
			result.stdLevel = StyleDescription.maskLowNibble.setShortValue(result.stdLevel, (short) 2);

			// The next-style reference and the linked style are each written only when they have
			// an output index, and unmapped ids leave the fields unchanged.
			int linkId = ((ParagraphStyle) style).getNextId();
			if (linkId != -1) {
				int index = styleIndexMap.get(linkId, -1);
				if (index != -1) {
					result.stdLevel = StyleDescription.maskStyleLevel.setShortValue(result.stdLevel, (short) index);
				}
			}

			int baseId = ((ParagraphStyle) style).getLinkStyleId();
			if (baseId != -1) {
				int index = styleIndexMap.get(baseId, -1);
				if (index != -1) {
					result.stdBaseId = StyleDescription.maskIstdStyle.setShortValue(result.stdBaseId, (short) index);
				}
			}

		} else if (style instanceof SpanStyle) {
			result.stdType = StyleDescription.maskType.setShortValue(result.stdType, (short) 2);
			result.stdLevel = StyleDescription.maskLowNibble.setShortValue(result.stdLevel, (short) 1);

			int baseId = ((SpanStyle) style).getLinkStyleId();
			if (baseId != -1) {
				// SparseIntArray.get without a default returns 0 for a missing key, so here a link
				// id with no output index is written as 0. The paragraph branch skips such an id
				// instead.
				int index = styleIndexMap.get(baseId);
				result.stdBaseId = StyleDescription.maskIstdStyle.setShortValue(result.stdBaseId, (short) index);
			}

		} else if (style instanceof TableStyle) {
			result.stdType = StyleDescription.maskType.setShortValue(result.stdType, (short) 3);
			result.stdLevel = StyleDescription.maskLowNibble.setShortValue(result.stdLevel, (short) 3);
		} else if (style instanceof NumberingStyle) {
			result.stdType = StyleDescription.maskType.setShortValue(result.stdType, (short) 4);
			result.stdLevel = StyleDescription.maskLowNibble.setShortValue(result.stdLevel, (short) 1);
		}

		// A base id with no output index, including -1, is written as 4095, and the value goes
		// into stdType alongside the type code.
		int basedOnId = styleIndexMap.get(style.getBaseId(), -1);
		if (basedOnId == -1) {
			basedOnId = 4095;
		}
		result.stdType = StyleDescription.maskIstdBase.setShortValue(result.stdType, (short) basedOnId);
		result.stdFlags = StyleDescription.maskBit2.setShortBoolean(result.stdFlags, style.isHidden());
		result.stdFlags = StyleDescription.maskBit256.setShortBoolean(result.stdFlags, style.isSemiHidden());
		result.stdFlags = StyleDescription.maskBit1.setShortBoolean(result.stdFlags, style.isAutoRedefine());
		result.stdFlags = StyleDescription.maskBit2048.setShortBoolean(result.stdFlags, style.isUnhideWhenUsed());
		result.stdFlags = StyleDescription.maskBit512.setShortBoolean(result.stdFlags, style.isLocked());
		// The style value must be a BooleanProperty or the cast throws ClassCastException. When it
		// is null, the flag bit keeps its default.
		BooleanProperty defaultRuns = (BooleanProperty) style.getStyleValue();
		if (defaultRuns != null) {
			result.stdFlags = StyleDescription.maskBit4096Hi.setShortBoolean(result.stdFlags, defaultRuns.getValue());
		}
		// The priority is cast to short, so values outside 16 bits are truncated before masking.
		result.stdSpecialFlags = StyleDescription.maskIstdNext.setShortValue(result.stdSpecialFlags, (short) style.getPriority());

		return result;
	}

	/**
	 * Writes one style entry at output index index and returns its byte count. The entry size is
	 * computed first from the group builders and written ahead of the data, so the sums here must
	 * match what writeGrpprl and writeString emit. The final check throws AssertionError on any
	 * mismatch.
	 */
	private int writeStyleEntry(StreamWriter out, int index, Style style, StyleDescription description, DocumentModel documentModel) {

		ByteArrayWriter grpprl1 = null;
		ByteArrayWriter grpprl2 = null;
		ByteArrayWriter grpprl3 = null;

		int stdSize;

		// Start position, used at the end to measure the bytes actually written.
		int startLocation = (int) out.getPosition();

		int sprmSize1;
		int sprmSize2 = 0;
		int sprmSize3 = 0;

		if (style instanceof ParagraphStyle) {
			ParagraphStyle paraStyle = (ParagraphStyle) style;
			ElementProperties paraProperties;
			// Index 0 merges the document's default paragraph properties with the style's own, as
			// buildSpanProperties does for spans, while other indexes write the style's properties
			// alone.
			if (index != 0) {
				paraProperties = paraStyle.getParagraphProperties();
				grpprl1 = styleBuilder.writeStyleParagraphFormat(paraProperties, index);
			} else {
				if (documentModel == null) {
					throw new AssertionError();
				}

				ParagraphProperties properties = new ParagraphProperties();

				ElementProperties defaultProperties = documentModel.getStyles().getDefaultParagraphProperties();
				if (defaultProperties != null) {
					defaultProperties.copyTo((HashMapElementProperties) properties);
				}

				ElementProperties styleProperties = paraStyle.getParagraphProperties();
				if (styleProperties != null) {
					styleProperties.copyTo((HashMapElementProperties) properties);
				}
				grpprl1 = styleBuilder.writeStyleParagraphFormat(properties, index);
			}
			// The cast requires the paragraph style to also be a SpanStyle. Paragraph entries
			// carry a paragraph group followed by a span group.
			grpprl2 = buildSpanProperties((SpanStyle) style, index, documentModel);
			// Each group counts a 2-byte length, its bytes, and one pad byte when its size is odd,
			// so groups of 5 and 4 bytes give 2+5+1 + 2+4 = 14.
			sprmSize1 = (short) (2 + grpprl1.getSize() + 2 + grpprl2.getSize());
			if ((grpprl1.getSize() & 1) != 0) {
				sprmSize1++;
			}
			if ((grpprl2.getSize() & 1) != 0) {
				sprmSize1++;
			}
		} else if (style instanceof SpanStyle) {
			grpprl1 = buildSpanProperties((SpanStyle) style, index, documentModel);
			sprmSize1 = (short) (2 + grpprl1.getSize());
			if ((grpprl1.getSize() & 1) != 0) {
				sprmSize1++;
			}
		} else if (style instanceof TableStyle) {
			TableStyle tableStyle = (TableStyle) style;
			// Table entries carry three groups: the table-style group, then paragraph and span
			// groups from the whole-table format, or empty writers when that format is absent.
			grpprl1 = listStyleBuilder.writeTableStyle((TableStyle) style);
			sprmSize1 = (short) (grpprl1.getSize() + 2);
			if ((grpprl1.getSize() & 1) != 0) {
				sprmSize1++;
			}
			TableStyle.TableFormat wholeStyle = tableStyle.getWholeTableFormat();
			if (wholeStyle != null) {
				grpprl2 = styleBuilder.writeStyleParagraphFormat(wholeStyle.getParagraphProperties(), index);
			} else {
				grpprl2 = new ByteArrayWriter(1);
			}
			sprmSize2 = (short) (grpprl2.getSize() + 2);
			if ((grpprl2.getSize() & 1) != 0) {
				sprmSize2++;
			}
			if (wholeStyle != null) {
				grpprl3 = styleIndexTable.writeFlagged(wholeStyle.getSpanProperties(), false);
			} else {
				grpprl3 = new ByteArrayWriter(1);
			}
			sprmSize3 = (short) (grpprl3.getSize() + 2);
			if ((grpprl3.getSize() & 1) != 0) {
				sprmSize3++;
			}
		} else if (style instanceof NumberingStyle) {
			NumberingStyle numberingStyle = (NumberingStyle) style;
			// Numbering entries carry only a paragraph group, written with tabs removed.
			grpprl1 = styleBuilder.writeStyleParagraphFormatRemovingTabs(numberingStyle.getParagraphProperties(), index);
			sprmSize1 = (short) (2 + grpprl1.getSize());
			if ((grpprl1.getSize() & 1) != 0) {
				sprmSize1++;
			}
		} else {
			// Other style types get no group, so the check after the name throws AssertionError.
			grpprl1 = null;
			grpprl2 = null;
			grpprl3 = null;
			sprmSize1 = 0;
		}

		String styleName = style.getName();
		// The size is 18 bytes of descriptor fields, plus the groups, plus the name counted as 2 *
		// (length + 2) bytes. A 6-character name with one 8-byte group gives 18 + 8 + 16 = 42.
		stdSize = 18 + sprmSize1 + sprmSize2 + sprmSize3 + 2 * (styleName.length() + 2);
		description.stdSize = (short) stdSize;

		// The size is written once as a length prefix that does not count itself and again inside
		// the descriptor, which is why the check below expects stdSize + 2.
		out.writeShort((short) stdSize);

		out.writeShort(description.stdId);
		out.writeShort(description.stdType);
		out.writeShort(description.stdLevel);
		out.writeShort(description.stdSize);
		out.writeShort(description.stdFlags);
		out.writeShort(description.stdBaseId);
		out.writeInt(description.stdIntData);
		out.writeShort(description.stdSpecialFlags);

		// writeString must emit exactly 2 * (length + 2) bytes for the size check to pass.
		out.writeString(styleName);

		if (grpprl1 == null) {
			throw new AssertionError();
		}
		writeGrpprl(out, grpprl1);
		if (grpprl2 != null) {
			writeGrpprl(out, grpprl2);
		}
		if (grpprl3 != null) {
			writeGrpprl(out, grpprl3);
		}

		int writtenAmount = (int) out.getPosition() - startLocation;
		if (writtenAmount != stdSize + 2) {
			throw new AssertionError();
		}
		return writtenAmount;
	}

	/**
	 * Writes one property group as an unsigned 16-bit length, then the bytes, then a zero pad byte
	 * when the length is odd, so a 3-byte group takes 2 + 3 + 1 = 6 bytes. This padding is what
	 * the sprmSize increments in writeStyleEntry count. Groups over 0xffff bytes throw
	 * AssertionError because the length would not fit.
	 */
	private static void writeGrpprl(StreamWriter out, ByteArrayWriter grpprl) {
		int bytesWritten = grpprl.getSize();
		if (bytesWritten > 0xffff) {
			throw new AssertionError();
		}
		out.writeUnsignedShort(bytesWritten);
		out.writeBytes(grpprl.getBuffer(), 0, grpprl.getSize());
		if ((bytesWritten & 1) != 0) {
			out.writeByte((byte) 0);
		}
	}

	/**
	 * Writes the whole style sheet and returns its size in bytes. The document's styles must be
	 * the ones given to the constructor, because the slot table, usedStyleIndexes and
	 * styleIndexMap were built from them, and initWriters must already have been called.
	 */
	public final int write(StreamWriter writer, DocumentModel document) {

		int stringSize = 18;
		int blockSize = 156;
		int LPStshi = 646;

		Styles styles = document.getStyles();

		int totalSize = LPStshi;

		// The leading short holds the header length and is not part of LPStshi, which is why 2 is
		// added at the end.
		writer.writeShort((short) LPStshi);

		// The entry count is the 15 fixed slots plus every style outside them, matching the output
		// indexes assigned in the constructor.
		int nCount = 15;
		for (int i = 0; i < styles.getStyleCount(); i++) {
			if (usedStyleIndexes.contains(i)) {
				continue;
			}
			nCount++;
		}

		writer.writeShort((short) nCount);
		// stringSize equals the 18 descriptor bytes that writeStyleEntry counts for each entry.
		writer.writeShort((short) stringSize);
		writer.writeShort((short) 1);
		writer.writeShort((short) blockSize);
		writer.writeShort((short) 15);

		writer.writeShort((short) 0);
		writer.writeShort((short) 0);
		writer.writeShort((short) 0);
		writer.writeShort((short) 0);
		writer.writeShort((short) 0);
		writer.writeShort((short) 4);

		// header ends with zeroed 4-byte entries; together with the fields above it fills LPStshi bytes
		for (int i = 0; i < blockSize; i++) {
			// The 22 bytes of fields after the length plus 156 * 4 = 624 zero bytes give 646.
			writer.writeInt(0);
		}

		for (int i = 0; i < 15; i++) {

			// An empty slot is written as a zero length only, 2 bytes, and still occupies its
			// output index.
			if (stdStyleIndexes[i] == -1) {
				writer.writeShort((short) 0);
				totalSize += 2;
				continue;
			}

			Style style = styles.getStyle(stdStyleIndexes[i]);

			StyleDescription description = createStyleDescriptor(style, styleIndexMap);
			// The slot number is passed as the output index, so slot 0 gets the merged default
			// properties.
			totalSize += writeStyleEntry(writer, i, style, description, document);
		}

		// Remaining styles are visited in the same ascending order as in the constructor, so this
		// counter reproduces each style's output index from 15 upward.
		int nameRepeatCount = 15;
		for (int i = 0; i < styles.getStyleCount(); i++) {

			if (usedStyleIndexes.contains(i)) {
				continue;
			}

			Style style = styles.getStyle(i);
			StyleDescription description = createStyleDescriptor(style, styleIndexMap);
			totalSize += writeStyleEntry(writer, nameRepeatCount, style, description, document);

			nameRepeatCount++;
		}

		// Adds the 2-byte header length written first, since totalSize started at LPStshi, which
		// covers only the header body.
		totalSize += 2;
		return totalSize;
	}

}
