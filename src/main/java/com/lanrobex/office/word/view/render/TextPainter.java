package com.lanrobex.office.word.view.render;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;

import com.lanrobex.office.util.BooleanHolder;

/**
 * Draws one run of text and its line decorations onto a Canvas, taking style values from the
 * TextMeasurer given at construction; setCanvas must be called before any drawing call. drawText
 * shifts the baseline for script levels 1 and 2 and draws the text plainly, upper-cased or in
 * mixed small-caps runs. It then adds an underline when an underline style is set, and single or
 * double lines when char spacing is 1 or 2. drawLineDecoration applies the same shift but draws
 * only those lines.
 */
public final class TextPainter {

	private Canvas canvas;

	private TextMeasurer style;

	/**
	 * Used only for underline and line strokes; the text itself is drawn with style.getPaint().
	 */
	private Paint paint;

	public TextPainter(TextMeasurer tm) {
		if (tm == null) {
			throw new AssertionError();
		}
		style = tm;
		paint = new Paint();
	}

	/**
	 * 在基线下方画下划线
	 */
	private void drawUnderline(float textLength, float l, float baseLine) {
		// The line sits half the script descent below the baseline and runs one pixel past the
		// text width.
		float y = baseLine + style.getScriptDescent() / 2.0F;
		applyStrokeWidth();
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawLine(l, y, l + textLength + 1, y, paint);
	}

	/**
	 * 画单线或双线
	 */
	private void drawBorderLines(float textLength, float l, float baseLine) {
		float width;
		float y;

		paint.setColor(style.getColor());

		// Style 1 draws one line half of style.getBaseline() above the baseline. Style 2 draws two
		// lines one stroke width either side of that height; e.g. half-height 10 and width 1 give
		// baseline - 11 and baseline - 9. Other values draw nothing.
		switch (style.getCharSpacing()) {
		case 1:
			y = baseLine - style.getBaseline() / 2.0F;

			applyStrokeWidth();

			paint.setStyle(Paint.Style.STROKE);
			canvas.drawLine(l, y, l + textLength, y, paint);
			break;
		case 2:
			y = style.getBaseline() / 2.0F;

			width = applyStrokeWidth();

			paint.setStyle(Paint.Style.STROKE);
			y = baseLine - (y + width);
			canvas.drawLine(l, y, l + textLength, y, paint);

			y += width * 2;
			canvas.drawLine(l, y, l + textLength, y, paint);
			break;
		default:
			break;
		}

	}

	/**
	 * 如果上标或下标也要画线
	 */
	public final void drawLineDecoration(float l, float baseLine, float length) {
		switch (style.getScriptLevel()) {
		case 1:
			// Level 1 moves by -top + script ascent and level 2 by bottom - script descent,
			// matching the shift drawText applies.
			baseLine += -style.getTop() + style.getScriptAscent();
			break;
		case 2:
			baseLine += style.getBottom() - style.getScriptDescent();
			break;
		}
		if (style.getCharSpacing() != 0) {
			drawBorderLines(length, l, baseLine);
		}
	}

	public final void drawText(CharSequence seq, float l, float baseLine) {
		int textLength;

		if (seq == null)
			return;
		textLength = seq.length();
		if (seq == null)
			return;

		if (!style.isCaps()) {
			switch (style.getScriptLevel()) {
			case 1:
				baseLine += -style.getTop() + style.getScriptAscent();
				break;
			case 2:
				baseLine += style.getBottom() - style.getScriptDescent();
				break;
			}
			TextPaint tp = style.getPaint();
			// Text with effects is drawn through drawTextWithShadow, which changes and then resets
			// the text paint's color.
			if (style.hasEffects()) {
				drawTextWithShadow(seq, tp, 0, textLength, l, baseLine);
			} else {
				canvas.drawText(seq, 0, textLength, l, baseLine, tp);
			}

			if (style.getUnderlineStyle() != 0) {
				// The full run is measured so the decoration spans all drawn characters.
				float thisTextLength = style.measurePrefixWidth(seq, textLength);
				drawEmphasis(thisTextLength, l, baseLine);
			}

			if (style.getCharSpacing() != 0) {
				float thisTextLength = style.measurePrefixWidth(seq, textLength);
				drawBorderLines(thisTextLength, l, baseLine);
			}
		} else {
			switch (style.getScriptLevel()) {
			case 1:
				baseLine += -style.getTop() + style.getScriptAscent();
				break;
			case 2:
				baseLine += style.getBottom() - style.getScriptDescent();
				break;
			}
			TextPaint tp = style.getPaint();
			// textLength comes from seq, so the upper-cased copy is built to keep the same length.
			String s = TextMeasurer.upperSameLength(seq);
			final int capsMode = style.getCapsMode();
			// Mode 2 draws the whole upper-cased string at the normal size; any other mode goes on
			// to the small-caps path.
			if (capsMode == 2) {
				if (style.hasEffects()) {
					drawTextWithShadow(s, tp, 0, textLength, l, baseLine);
				} else {
					canvas.drawText(s, 0, textLength, l, baseLine, tp);
				}

				if (style.getUnderlineStyle() != 0) {
					float thisTextLength = style.measurePrefixWidth(s, textLength);
					drawEmphasis(thisTextLength, l, baseLine);
				}

				if (style.getCharSpacing() != 0) {
					float thisTextLength = style.measurePrefixWidth(s, textLength);
					drawBorderLines(thisTextLength, l, baseLine);
				}
			} else {
				// The default size is saved so that each reduced run can be restored; a widths
				// array of textLength covers any run.
				float defaultSize = tp.getTextSize();
				float[] widths = new float[textLength];
				float x = l;
				int start = 0;
				int end;
				BooleanHolder smallCaps = new BooleanHolder();
				while (start < textLength) {
					// findMismatch returns the end of the next run and sets smallCaps; a false
					// flag shrinks that run to 72 percent, e.g. 20 to 14.4.
					end = TextMeasurer.findMismatch(s, seq, start, textLength, smallCaps);
					if (!smallCaps.value) {
						// 这一段用缩小的字号绘制
						tp.setTextSize(tp.getTextSize() * 0.72f);
					}

					int prefixLength = end - start;
					// 渲染字符串，并相应调整x坐标，为下次渲染做准备
					tp.getTextWidths(s, start, end, widths);
					// The run's glyph widths at its actual size are summed so the next run starts
					// right after it.
					float len = 0;
					for (int i = 0; i < prefixLength; ++i) {
						len += widths[i];
					}

					if (style.hasEffects()) {
						drawTextWithShadow(s, tp, start, end, x, baseLine);
					} else {
						canvas.drawText(s, start, end, x, baseLine, tp);
					}
					x += len;

					// 恢复默认字体
					tp.setTextSize(defaultSize);
					start = end;
				}
				// The total is measured from the drawn runs, so decorations match the mixed sizes.
				float textLengthTotal = x - l;

				if (style.getUnderlineStyle() != 0) {
					drawEmphasis(textLengthTotal, l, baseLine);
				}

				if (style.getCharSpacing() != 0) {
					drawBorderLines(textLengthTotal, l, baseLine);
				}
			}
		}
	}

	private void drawTextWithShadow(CharSequence seq, TextPaint paint, int start, int end, float x, float y) {
		// Superscript draws a black copy one pixel up-left and subscript one pixel down-right,
		// then the styled color on top, leaving the paint's color as the style color.
		if (style.isSuperscript()) {
			paint.setColor(Color.BLACK);
			canvas.drawText(seq, start, end, x - 1, y - 1, paint);
			paint.setColor(style.getColor());
			canvas.drawText(seq, start, end, x, y, paint);
			return;
		}

		if (style.isSubscript()) {
			paint.setColor(Color.BLACK);
			canvas.drawText(seq, start, end, x + 1, y + 1, paint);
			paint.setColor(style.getColor());
			canvas.drawText(seq, start, end, x, y, paint);
			return;
		}

		// Strikethrough draws two diagonal copies in the paint's current color, then a dark grey
		// copy between them, then restores the style color.
		if (style.isStrikethrough()) {
			canvas.drawText(seq, start, end, x - 1, y - 1, paint);
			canvas.drawText(seq, start, end, x + 1, y + 1, paint);
			paint.setColor(Color.WHITE);
			paint.setColor(Color.rgb(48, 48, 48));
			canvas.drawText(seq, start, end, x, y, paint);
			paint.setColor(style.getColor());
			return;
		}

		canvas.drawText(seq, start, end, x, y, paint);
	}

	private void drawEmphasis(float width, float x0, float baseLine) {
		paint.setColor(style.getUnderlineColor());

		// Every underline style, including 1, draws the same single underline.
		switch (style.getUnderlineStyle()) {
		case 1:
		default:
			drawUnderline(width, x0, baseLine);
		}
	}

	public final void setCanvas(Canvas canvas) {
		this.canvas = canvas;
	}

	private float applyStrokeWidth() {
		// Stroke width is a sixth of the script descent with a floor of 1; e.g. descent 12 gives 2
		// and descent 4 gives 1.
		float width = style.getScriptDescent() / 2.0F;
		width /= 3;
		if (width < 1)
			width = 1;
		paint.setStrokeWidth(width);
		return width;
	}

}
