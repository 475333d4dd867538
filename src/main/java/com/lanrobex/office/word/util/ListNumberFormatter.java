/*
 * Produces the text of a paragraph's list label and the horizontal space it takes up.
 * formatListText picks the level's label pattern and fills its placeholders from the counters in
 * BreakInfo.offsets through formatNumber. measureListWidth measures that text with the context's
 * TextMeasurer and adds the gap that follows it according to the level's alignment. Both read
 * numbering through the paragraph's ParagraphPropertiesResolver.
 */
package com.lanrobex.office.word.util;

import com.lanrobex.office.SymbolTextMapper;
import com.lanrobex.office.word.docmodel.DocumentModel;
import com.lanrobex.office.word.docmodel.properties.ListLevelResolver;
import com.lanrobex.office.word.docmodel.properties.ParagraphProperties;
import com.lanrobex.office.word.docmodel.properties.ParagraphPropertiesResolver;
import com.lanrobex.office.word.docmodel.properties.StringProperty;
import com.lanrobex.office.word.view.box.BreakInfo;
import com.lanrobex.office.word.view.render.DrawingContext;
import com.lanrobex.office.word.view.render.TextMeasurer;

/**
 * Generate list numberings.
 */
public final class ListNumberFormatter {

	/**
	 * Requires a non-null model and break info, and a paragraph with no numbering yields a single
	 * space. The counters in breakInfo.offsets are indexed by level, so their length gives the
	 * current level. At least one counter is needed when the level has no pattern.
	 */
	public static String formatListText(DocumentModel documentModel,
			BreakInfo breakInfo, ParagraphPropertiesResolver paraProps) {
		if (documentModel == null || breakInfo == null) {
			throw new java.lang.AssertionError();
		}
		String text;

		ListLevelResolver props = paraProps.resolveNumbering();
		if (props == null) {
			text = " ";
		} else {
			// The number format of the current level; 23 maps the level text through the
			// numbering font instead of substituting numbers.
			int format = props.getNumberFormat();
			StringProperty levelText = props.getLevelText();
			int[] numbering = breakInfo.offsets;
			int level = numbering.length;
			if (levelText != null) {
				if (format == 23) {
					String font = props.getNumberText();
					String pattern = levelText.getValue();
					text = SymbolTextMapper.map(pattern, font);
				} else {
					text = levelText.getValue();
					// Levels above the current one become empty, lower levels use their own
					// getNumberFormatAt format, and the current level uses format. For example, %1.%2.
					// with offsets {2,3} and formats that reach the default case gives 2.3.
					for (int i = 0; i <= 8; i++) {
						String mark = "%" + Integer.toString(i + 1);
						if (!text.contains(mark)) {
							continue;
						}
						String replace;
						if (i < level - 1) {
							replace = formatNumber(numbering[i], props.getNumberFormatAt(i));
						} else if (i == level - 1) {
							replace = formatNumber(numbering[i], format);
						} else {
							replace = "";
						}
						text = text.replaceAll(mark, replace);
					}
				}
			} else {
				// Without a pattern, the label is only the current level's counter in its own
				// format; for example, 3 in format 3 gives C.
				int actualLevel = level - 1;
				text = formatNumber(numbering[actualLevel], format);
			}
		}
		return text;
	}

	private static float measureListText(DocumentModel documentModel,
			BreakInfo breakInfo, DrawingContext context,
			ParagraphPropertiesResolver paraProps) {
		String text = formatListText(documentModel, breakInfo, paraProps);
		TextMeasurer metrics = context.getMeasurer();

		float width = metrics.measureWidth(text);
		return width;
	}

	/**
	 * The label's width is scaled by getIndent: 2 drops it to zero, 1 halves it, and any other
	 * value keeps it, while isKeepLines keeps the full width regardless. The alignment then
	 * decides what follows: 2 adds nothing, 1 adds one space, and other values add the distance to
	 * a tab stop or to the left indent.
	 */
	public static float measureListWidth(DocumentModel documentModel,
			BreakInfo breakInfo, DrawingContext context,
			ParagraphPropertiesResolver props) {
		ListLevelResolver listNum = props.resolveNumbering();
		int promotion = listNum.getIndent();
		float listWidth = 0;
		if (props.isKeepLines()) {
			listWidth = measureListText(documentModel, breakInfo, context, props);
		} else if (promotion != 2) {
			listWidth = measureListText(documentModel, breakInfo, context,
					props);
			if (promotion == 1) {
				listWidth = listWidth / 2.0f;
			}
		}
		float width = listWidth;
		int alignment = listNum.getAlignment();
		if (alignment == 2) {
			// Nothing follows the list text.
		} else if (alignment == 1) {
			TextMeasurer metrics = context.getMeasurer();

			float space = metrics.measureWidth(" ");
			width += space;
		} else {
			float origin, wrap;
			if (props == null) {
				float tab = context.ptToPx(ParagraphProperties.defaultHangingIndent);
				float base = (int) width / (int) (tab + 0.5) * tab;
				origin = base;
				if (origin < width) {
					origin += tab;
				}
				wrap = origin - width;
			} else {
				// Indents are in points and are truncated to int before ptToPx; origin is where
				// the first line starts, and wrap first holds where the label ends.
				float lineIndent = props.getFirstLineIndent();
				float leftIndent = props.getLeftIndent();

				origin = context.ptToPx((int) (leftIndent + lineIndent));
				wrap = width + origin;
				float originPx = context.ptToPx((int) leftIndent);
				// A label that reaches the left indent is followed by the value getNextTabStop
				// returns for its end. A shorter label is followed by the gap up to the left
				// indent, so a label ending 10 px short of it adds those 10 px.
				if (wrap >= originPx) {
					wrap = props.getNextTabStop(wrap, context);
				} else {
					wrap = originPx - origin - listWidth;
				}
			}
			width += wrap;
		}
		return width;
	}

	/**
	 * Renders one counter: 1 uppercases RomanNumerals.toRoman's result and 2 keeps it as is, 3 and
	 * 4 give letters, 23 gives U+FFFD, and any other format gives the decimal number.
	 */
	private static String formatNumber(int number, int format) {
		String s;
		switch (format) {
		case 1:
			// Upper case roman.
			s = RomanNumerals.toRoman(number);
			s = s.toUpperCase();
			break;

		case 2:
			// Lower case roman.
			s = RomanNumerals.toRoman(number);
			break;

		// Letters count in bijective base 26 after values below 1 are clamped to 1: 1 gives A, 26
		// gives Z, 27 gives AA and 28 gives AB.
		case 3:
			// Upper case letters
			number = (number <= 0) ? 1 : number;
			int m = number - 1;
			if (m >= 26) {
				StringBuilder sb = new StringBuilder();
				do {
					int rem = (m % 26);
					sb.insert(0, (char) ('A' + rem));
					// Subtracting 1 after the division makes each higher digit also start at A, so
					// 27 gives AA rather than BA.
					m = m / 26 - 1;
				} while (m >= 0);
				s = sb.toString();
			} else {
				s = Character.toString((char) ('A' + m));
			}
			break;
			
		case 4:
			s = formatLowerLetters(number);
			break;

		case 23:
			s = "\ufffd";
			break;

		default:
			s = Integer.toString(number);
			break;
		}

		return s;
	}

	/**
	 * Uses the same scheme as format 3 in lower case, so 28 gives ab.
	 */
	private static String formatLowerLetters(int number) {
		number = (number <= 0) ? 1 : number;
		int m = number - 1;
		if (m >= 26) {
			StringBuilder sb = new StringBuilder();
			do {
				int rem = (m % 26);
				sb.insert(0, (char) ('a' + rem));
				m = m / 26 - 1;
			} while (m >= 0);
			return sb.toString();
		}
		return Character.toString((char) ('a' + m));
	}
}
