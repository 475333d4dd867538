/*
 * Shows, in a scrolling dialog, a plain-text summary of the formatting held in an
 * ElementProperties set, one line per property found. The constructor only stores the context and
 * the property set, and onCreate does the work when the dialog is created. It reads properties by
 * numeric id, turns each value into a localized label through ResourceStrings, and appends the
 * lines to one string. Color-valued properties go through colorName, which maps a set of known int
 * values to color names and prints any other value as hex. The finished string fills a single
 * TextView, and a WordEditorView is added below it with focus kept off it.
 */
package com.lanrobex.office.word.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanrobex.office.word.ResourceStrings;
import com.lanrobex.office.word.WordEditorView;
import com.lanrobex.office.word.docmodel.properties.BooleanProperty;
import com.lanrobex.office.word.docmodel.properties.BorderProperty;
import com.lanrobex.office.word.docmodel.properties.ColorProperty;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.HashMapElementProperties;
import com.lanrobex.office.word.docmodel.properties.HighlightProperty;
import com.lanrobex.office.word.docmodel.properties.IntProperty;

public final class PropertiesSummaryDialog extends Dialog {
	/**
	 * Used for every getString and getResources lookup in onCreate and colorName, while the views
	 * themselves are built from the dialog's own getContext().
	 */
	Context context;
	/**
	 * Queried by numeric id in onCreate. An id with no entry comes back as null and adds no line,
	 * so an empty set yields an empty text view.
	 */
	ElementProperties properties;

	public PropertiesSummaryDialog(final Context context,
			final ElementProperties properties) {
		super(context);
		this.context = context;
		this.properties = properties;
	}

	@Override
	protected final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitle(context.getString(ResourceStrings.propertiesTitle));
		// The text and the editor view go into a vertical LinearLayout wrapped in a ScrollView,
		// because the summary can be longer than the dialog. ScrollView takes only one direct
		// child, hence the inner layout.
		final LinearLayout layout = new LinearLayout(this.getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		final ScrollView scroller = new ScrollView(this.getContext());
		scroller.addView(layout);
		this.setContentView(scroller);

		final HashMapElementProperties copied = new HashMapElementProperties();
		properties.copyTo(copied);

		final TextView view = new TextView(this.getContext());
		view.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		final TextView tv = view;
		// s accumulates every line in a fixed order. Each branch appends a label and a trailing
		// newline, and the full-width colon separates a label from its value.
		String s = "";

		// Each lookup is cast to the type its id is expected to hold, so an id holding another
		// type throws ClassCastException here. Values 0 to 10 pick a fixed or localized font name,
		// for example 5 gives Calibri, and any other value shows the fontOther label.
		IntProperty font_name = (IntProperty) properties.getProperty(100);
		if (font_name != null) {
			s = s + context.getString(ResourceStrings.fontLabel) + "：";
			if (font_name.getValue() == 3) {
				s = s + context.getString(ResourceStrings.fontDecorative) + "\n";
			} else if (font_name.getValue() == 2) {
				s = s + "Arial" + "\n";
			} else if (font_name.getValue() == 5) {
				s = s + "Calibri" + "\n";
			} else if (font_name.getValue() == 6) {
				s = s + "Cambria Math" + "\n";
			} else if (font_name.getValue() == 7) {
				s = s + "Courier New" + "\n";
			} else if (font_name.getValue() == 1) {
				s = s + "Symbol" + "\n";
			} else if (font_name.getValue() == 8) {
				s = s + "Tahoma" + "\n";
			} else if (font_name.getValue() == 0) {
				s = s + context.getString(ResourceStrings.fontRoman) + "\n";
			} else if (font_name.getValue() == 9) {
				s = s + "Verdana" + "\n";
			} else if (font_name.getValue() == 10) {
				s = s + "Wingdings" + "\n";
			} else {
				s = s + context.getString(ResourceStrings.fontOther) + "\n";
			}
		}
		// The model keeps bold under 105 and italic under 104.
		BooleanProperty boldProperty = (BooleanProperty) properties
				.getProperty(105);
		// A present boolean property always adds one line, either the set or the unset label; only
		// absence leaves it out. The same holds for italic, small caps and hidden below.
		if (boldProperty != null) {
			if (boldProperty.getValue()) {
				s = s + context.getString(ResourceStrings.bold) + "\n";
			} else {
				s = s + context.getString(ResourceStrings.notBold) + "\n";
			}
		}

		BooleanProperty italicProperty = (BooleanProperty) properties
				.getProperty(104);
		if (italicProperty != null) {
			if (italicProperty.getValue()) {
				s = s + context.getString(ResourceStrings.italic) + "\n";
			} else {
				s = s + context.getString(ResourceStrings.notItalic) + "\n";
			}
		}
		// Values 0 to 17 each map to one underline label. Any other value adds nothing, not even
		// the newline.
		IntProperty underline = (IntProperty) properties.getProperty(106);
		if (underline != null) {
			if (underline.getValue() == 0) {
				s = s + context.getString(ResourceStrings.underlineNone) + "\n";
			} else if (underline.getValue() == 1) {
				s = s + context.getString(ResourceStrings.underlineDouble) + "\n";
			} else if (underline.getValue() == 2) {
				s = s + context.getString(ResourceStrings.underlineDash) + "\n";
			} else if (underline.getValue() == 3) {
				s = s + context.getString(ResourceStrings.underlineDotted) + "\n";
			} else if (underline.getValue() == 4) {
				s = s + context.getString(ResourceStrings.underlineHeavy) + "\n";
			} else if (underline.getValue() == 5) {
				s = s + context.getString(ResourceStrings.underlineWavyDouble) + "\n";
			} else if (underline.getValue() == 6) {
				s = s + context.getString(ResourceStrings.underlineDotDash) + "\n";
			} else if (underline.getValue() == 7) {
				s = s + context.getString(ResourceStrings.underlineDoubleDash) + "\n";
			} else if (underline.getValue() == 9) {
				s = s + context.getString(ResourceStrings.underlineWave) + "\n";
			} else if (underline.getValue() == 8) {
				s = s + context.getString(ResourceStrings.underlineSingle) + "\n";
			} else if (underline.getValue() == 10) {
				s = s + context.getString(ResourceStrings.underlineDashDotDotHeavy) + "\n";
			} else if (underline.getValue() == 11) {
				s = s + context.getString(ResourceStrings.underlineDashDotHeavy) + "\n";
			} else if (underline.getValue() == 12) {
				s = s + context.getString(ResourceStrings.underlineDashedHeavy) + "\n";
			} else if (underline.getValue() == 13) {
				s = s + context.getString(ResourceStrings.underlineDotDotDash) + "\n";
			} else if (underline.getValue() == 14) {
				s = s + context.getString(ResourceStrings.underlineDottedHeavy) + "\n";
			} else if (underline.getValue() == 15) {
				s = s + context.getString(ResourceStrings.underlineLongDash) + "\n";
			} else if (underline.getValue() == 16) {
				s = s + context.getString(ResourceStrings.underlineLongDashHeavy) + "\n";
			} else if (underline.getValue() == 17) {
				s = s + context.getString(ResourceStrings.underlineThick) + "\n";
			}
		}
		IntProperty number = (IntProperty) properties.getProperty(107);
		if (number != null) {
			// This is integer halving, so 24 shows as 12 followed by the point unit, and an odd 25
			// also shows 12.
			int num = number.getValue() / 2;
			s = s + context.getString(ResourceStrings.fontSizeLabel) + "：";
			s = s + num + context.getString(ResourceStrings.unitPoint) + "\n";
		}
		ColorProperty color = (ColorProperty) properties.getProperty(108);
		if (color != null) {
			s = s + context.getString(ResourceStrings.fontColorLabel) + "：";
			s = s + colorName(color) + "\n";
		}

		// The run's shading: 109 its fill, 110 its pattern's color.
		ColorProperty shdnextfirst = (ColorProperty) properties
				.getProperty(109);
		if (shdnextfirst != null) {
			s = s + context.getString(ResourceStrings.shadingFillLabel) + "：" + colorName(shdnextfirst) + "\n";
		}

		ColorProperty shdnextltr = (ColorProperty) properties
				.getProperty(110);
		if (shdnextltr != null) {
			s = s + context.getString(ResourceStrings.shadingColorLabel) + "：" + colorName(shdnextltr) + "\n";
		}

		// Only the label is written here. The value for the same id 111 is appended by the next
		// block, so the two form a single line.
		IntProperty shdnextpct = (IntProperty) properties.getProperty(111);
		if (shdnextpct != null) {
			s = s + context.getString(ResourceStrings.shadingPatternLabel) + "：";
		}
		// 111 is the shading pattern as the importers index it (0 nil, 1 clear, 2 solid, then
		// stripes, crosses and percentages); 112 the vertical position (0, 1 super, 2 sub).
		IntProperty shdtype = (IntProperty) properties.getProperty(111);
		if (shdtype != null) {
			// Every value above 2 falls into the shadePatternOther label.
			if (shdtype.getValue() == 0) {
				s = s + context.getString(ResourceStrings.shadePatternNone) + "\n";
			} else if (shdtype.getValue() == 1) {
				s = s + context.getString(ResourceStrings.shadePatternClear) + "\n";
			} else if (shdtype.getValue() == 2) {
				s = s + context.getString(ResourceStrings.shadePatternSolid) + "\n";
			} else {
				s = s + context.getString(ResourceStrings.shadePatternOther) + "\n";
			}
		}
		// The importers keep the underline's color under 113.
		ColorProperty shdcolor = (ColorProperty) properties.getProperty(113);
		if (shdcolor != null) {
			s = s + context.getString(ResourceStrings.underlineColorLabel) + "：";
			s = s + colorName(shdcolor) + "\n";
		}
		IntProperty phsposition = (IntProperty) properties.getProperty(112);
		if (phsposition != null) {
			// Values outside 0 to 2 add nothing.
			if (phsposition.getValue() == 0) {
				s = s + context.getString(ResourceStrings.positionBaseline) + "\n";
			} else if (phsposition.getValue() == 1) {
				s = s + context.getString(ResourceStrings.positionSuperscript) + "\n";
			} else if (phsposition.getValue() == 2) {
				s = s + context.getString(ResourceStrings.positionSubscript) + "\n";
			}
		}
		IntProperty highlightcolor = (IntProperty) properties
				.getProperty(115);
		// The importers keep the font effects under 115 (1 shadow, 2 emboss, 3 imprint, 4 outline,
		// 5 outline and shadow).
		if (highlightcolor != null) {
			// The stored value is used directly as an index into the fontEffects string array, so
			// that array's order must follow the numbering above, including index 0.
			s = s + context.getString(ResourceStrings.fontEffectsLabel) + "："
					+ context.getResources().getStringArray(ResourceStrings.fontEffects)[highlightcolor.getValue()] + "\n";
		}
		// The model keeps small caps under 127 and vanish (hidden) under 116.
		BooleanProperty smallcaps = (BooleanProperty) properties
				.getProperty(127);
		if (smallcaps != null) {
			if (smallcaps.getValue()) {
				s = s + context.getString(ResourceStrings.smallCaps) + "\n";
			} else {
				s = s + context.getString(ResourceStrings.notSmallCaps) + "\n";
			}
		}
		IntProperty expansiveness = (IntProperty) properties
				.getProperty(117);
		if (expansiveness != null) {
			// The value is divided by 10 with Java's integer division toward zero. So 35 shows
			// expanded 3 points, -25 shows condensed -2 with its minus sign kept, and -5 shows
			// condensed 0.
			if (expansiveness.getValue() > 0) {
				s = s + context.getString(ResourceStrings.spacingExpanded) + "："
						+ expansiveness.getValue() / 10
						+ context.getString(ResourceStrings.unitPoint) + "\n";
			} else if (expansiveness.getValue() == 0) {
				s = s + context.getString(ResourceStrings.spacingNormal) + "\n";
			} else {
				s = s + context.getString(ResourceStrings.spacingCondensed) + "："
						+ expansiveness.getValue() / 10
						+ context.getString(ResourceStrings.unitPoint) + "\n";
			}
		}
		HighlightProperty highlight = (HighlightProperty) properties
				.getProperty(119);
		if (highlight != null) {
			// Only index 0 counts as no highlight. Every other index gives the same highlighted
			// line without naming the color.
			if (highlight.getIndex() == 0) {
				s = s + context.getString(ResourceStrings.noHighlight) + "\n";
			} else {
				s = s + context.getString(ResourceStrings.highlighted) + "\n";
			}
		}

		BorderProperty bord = (BorderProperty) properties.getProperty(120);
		// Presence alone adds the line; the border's own settings are not read.
		if (bord != null) {
			s = s + context.getString(ResourceStrings.border) + "\n";
		}

		BooleanProperty vanish = (BooleanProperty) properties
				.getProperty(116);
		if (vanish != null) {
			if (vanish.getValue()) {
				s = s + context.getString(ResourceStrings.hidden) + "\n";
			} else {
				s = s + context.getString(ResourceStrings.notHidden) + "\n";
			}
		}
		IntProperty scalepercent = (IntProperty) properties
				.getProperty(129);
		if (scalepercent != null) {
			// 放大系数
			s = s + context.getString(ResourceStrings.scaleLabel) + "：";
			// The raw value is printed with a percent sign, so 150 shows as 150%.
			s = s + scalepercent.getValue() + "%" + "\n";
		}

		IntProperty offset = (IntProperty) properties.getProperty(130);
		if (offset != null) {
			// The offset is halved like the font size, so 7 shows raised 3 points and -6 shows
			// lowered -3.
			if (offset.getValue() > 0) {// 向上偏移
				s = s + context.getString(ResourceStrings.positionRaised) + "："
						+ offset.getValue() / 2
						+ context.getString(ResourceStrings.unitPoint) + "\n";
			} else if (offset.getValue() == 0) {
				s = s + context.getString(ResourceStrings.positionNormal) + "\n";
			} else {// 向下偏移
				s = s + context.getString(ResourceStrings.positionLowered) + "："
						+ offset.getValue() / 2
						+ context.getString(ResourceStrings.unitPoint) + "\n";
			}

		}

		IntProperty leftind = (IntProperty) properties.getProperty(200);
		if (leftind != null) {
			// A zero indent is skipped. Otherwise the value is divided by 240 with integer
			// division, so 480 shows 2 units, and any nonzero value from -239 to 239 shows 0.
			if (leftind.getValue() != 0) {
				s = s + context.getString(ResourceStrings.indentLabel) + "：";
				s = s + context.getString(ResourceStrings.indentLeft)
						+ leftind.getValue() / 240
						+ context.getString(ResourceStrings.indentUnit) + "\n";
			}
		}

		IntProperty rightind = (IntProperty) properties.getProperty(201);
		if (rightind != null) {
			// Same zero check and divide-by-240 rule as the left indent.
			if (rightind.getValue() != 0) {
				s = s + context.getString(ResourceStrings.indentLabel) + "：";
				s = s + context.getString(ResourceStrings.indentRight)
						+ rightind.getValue() / 240
						+ context.getString(ResourceStrings.indentUnit) + "\n";
			}
		}

		IntProperty firstind = (IntProperty) properties.getProperty(202);
		if (firstind != null) {
			// Same rule again, with an extra colon after the first-line label.
			if (firstind.getValue() != 0) {
				s = s + context.getString(ResourceStrings.indentLabel) + "：";
				s = s + context.getString(ResourceStrings.indentFirstLine) + "："
						+ firstind.getValue() / 240
						+ context.getString(ResourceStrings.indentUnit) + "\n";
			}
		}

		IntProperty leftindchars = (IntProperty) properties
				.getProperty(203);
		if (leftindchars != null) {
			// The value is divided by 100 with integer division, so 150 shows 1. Unlike the
			// indents above, a zero value is still listed.
			s = s + context.getString(ResourceStrings.leftIndentChars) + "：" + "  "
					+ leftindchars.getValue() / 100
					+ context.getString(ResourceStrings.charUnit) + "\n";

		}
		IntProperty rightindchars = (IntProperty) properties
				.getProperty(204);
		if (rightindchars != null) {
			s = s + context.getString(ResourceStrings.rightIndentChars) + "："
					+ rightindchars.getValue() / 100
					+ context.getString(ResourceStrings.charUnit) + "\n";
		}

		IntProperty line_spacing_rule = (IntProperty) properties
				.getProperty(205);
		IntProperty line_spacing = (IntProperty) properties
				.getProperty(206);
		// Both ids must be present. A rule without a value, or a value without a rule, adds no
		// line, and a rule other than 0 to 2 adds nothing either.
		if (line_spacing_rule != null && line_spacing != null) {
			int spacing = line_spacing.getValue();
			// The float copy is needed so that 360/240 compares equal to 1.5. With int division
			// that would be 1 and would match the single-spacing branch instead.
			float check = spacing;
			// 多倍行距
			if (line_spacing_rule.getValue() == 0) {
				if (check / 240 == 1) {
					s = s + context.getString(ResourceStrings.lineSpacingSingle) + "\n";
				} else if (check / 240 == 1.5) {
					s = s + context.getString(ResourceStrings.lineSpacingOneAndHalf) + "\n";
				} else if (check / 240 == 2) {
					s = s + context.getString(ResourceStrings.lineSpacingDouble) + "\n";
				} else {
					// This branch divides the int, so 300 shows as 1 and 600 shows as 2.
					s = s + context.getString(ResourceStrings.lineSpacingMultiple) + spacing
							/ 240 + context.getString(ResourceStrings.lineSpacingMultipleUnit) + "\n";
				}

			}
			// 固定值
			else if (line_spacing_rule.getValue() == 1) {
				// Exact and at-least values are divided by 20 with integer division, so 240 shows
				// 12 points and 250 also shows 12.
				s = s + context.getString(ResourceStrings.lineSpacingExactly) + spacing / 20
						+ context.getString(ResourceStrings.unitPoint) + "\n";
			}
			// 最小值
			else if (line_spacing_rule.getValue() == 2) {
				s = s + context.getString(ResourceStrings.lineSpacingAtLeast) + spacing / 20
						+ context.getString(ResourceStrings.unitPoint) + "\n";
			}
		}

		IntProperty text_direction = (IntProperty) properties
				.getProperty(208);
		// Values below 0 or above 4 add nothing.
		if (text_direction != null) {
			int direction = text_direction.getValue();
			if (direction == 0) {// 0 横排
				s = s + context.getString(ResourceStrings.textFlowHorizontal) + "\n";
			} else if (direction == 1) {// 1 纵排,旋转90度
				s = s + context.getString(ResourceStrings.textFlowRotate90) + "\n";
			} else if (direction == 2) {// 2 纵排，旋转270度
				s = s + context.getString(ResourceStrings.textFlowRotate270) + "\n";
			} else if (direction == 3) {// 3 纵排，中文横排
				s = s + context.getString(ResourceStrings.textFlowAsianHorizontal) + "\n";
			} else if (direction == 4) {
				s = s + context.getString(ResourceStrings.textFlowVertical) + "\n";
			}
		}

		IntProperty fsnap = (IntProperty) properties.getProperty(209);
		if (fsnap != null) {
			// Only -1 means snapping; 0 or any other value shows the not-snapped line.
			if (fsnap.getValue() == -1) {// -1表示对齐网格
				s = s + context.getString(ResourceStrings.snapToGrid) + "\n";
			} else {
				s = s + context.getString(ResourceStrings.noSnapToGrid) + "\n";
			}

		}

		ColorProperty paracolor = (ColorProperty) properties
				.getProperty(211);
		if (paracolor != null) {
			s = s + context.getString(ResourceStrings.paragraphBackgroundLabel) + "：";
			s = s + colorName(paracolor) + "\n";
		}
		ColorProperty borcolor = (ColorProperty) properties.getProperty(212);
		if (borcolor != null) {
			s = s + context.getString(ResourceStrings.borderColorLabel) + "：";
			s = s + colorName(borcolor) + "\n";
		}

		// Presence alone adds the paragraphStyle line; the stored int is not read.
		IntProperty convstyle = (IntProperty) properties.getProperty(213);
		if (convstyle != null) {
			s = s + context.getString(ResourceStrings.paragraphStyle) + "\n";
		}
		BooleanProperty build_table = (BooleanProperty) properties
				.getProperty(220);
		// True shows the hidden label and false the not-hidden label, the same pair of labels used
		// for id 116.
		if (build_table != null) {
			if (build_table.getValue()) {
				s = s + context.getString(ResourceStrings.hidden) + "\n";
			} else {
				s = s + context.getString(ResourceStrings.notHidden) + "\n";
			}
		}
		// tv and view are the same TextView, so the text is set before the view joins the layout.
		tv.setText(s);
		layout.addView(view);

		// The editor view is built with a null second argument, added after the text, and laid out
		// once with refreshLayout.
		final WordEditorView buffer = new WordEditorView(this.getContext(),
				null);
		layout.addView(buffer);
		buffer.refreshLayout();
		// Focus is turned off on the editor view and on for the scroller, so focus lands on the
		// scroller rather than on the embedded editor.
		buffer.setFocusable(false);
		buffer.setFocusableInTouchMode(false);
		scroller.setFocusable(true);
		scroller.setFocusableInTouchMode(true);
	}

	/**
	 * A color's name, or its RGB in hex for an unmatched one. toHexString prints a negative int as
	 * eight unsigned digits, so -16777216 shows as "ff000000".
	 */
	private String colorName(ColorProperty color) {
		int value = color.getColorValue();
		// Several int values map to each name, and the first matching branch wins. Only -1 gives
		// white.
		if (value == -48060 || value == -65536) {
			return context.getString(ResourceStrings.colorRed);
		} else if (value == -17613 || value == -256) {
			return context.getString(ResourceStrings.colorYellow);
		} else if (value == -16742657 || value == -16776961 || value == -16748352) {
			return context.getString(ResourceStrings.colorBlue);
		} else if (value == -6697984 || value == -16711936 || value == -16732080) {
			return context.getString(ResourceStrings.colorGreen);
		} else if (value == -5609780 || value == -9424736) {
			return context.getString(ResourceStrings.colorPurple);
		} else if (value == -1) {
			return context.getString(ResourceStrings.colorWhite);
		}
		return context.getString(ResourceStrings.colorCustom) + "(RGB( " + Integer.toHexString(value) + " ))";
	}

}
