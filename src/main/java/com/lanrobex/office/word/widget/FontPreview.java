/*
 * Previews a text sample with run properties. onDraw fills the view white, centres text measured
 * with those properties, paints a highlight or shading rectangle behind it, then draws the text
 * and, when RunStyleApplier reports a nonzero style, a line below the baseline. setProperties
 * copies properties into the view's own SpanProperties and invalidates; setDocument and setText
 * only store values for the next draw. onMeasure asks for a height of four default-font lines.
 */
package com.lanrobex.office.word.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.lanrobex.office.word.util.RunStyleApplier;
import com.lanrobex.office.word.docmodel.DocumentModel;
import com.lanrobex.office.word.docmodel.properties.ColorProperty;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.HighlightProperty;
import com.lanrobex.office.word.docmodel.properties.SpanProperties;
import com.lanrobex.office.word.view.geometry.Rect2;
import com.lanrobex.office.word.view.render.DrawingContext;

public class FontPreview extends View
{
	private SpanProperties spanProps = new SpanProperties();
	private String text = null;
	private TextPaint paint = new TextPaint();
	private Rect bounds = new Rect();
	private DrawingContext renderer = new DrawingContext(null, null);
	private DocumentModel document = null;

	public FontPreview(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		// Fire key events.
		setFocusable(true);

		// Paint background white.
		setBackgroundColor(Color.WHITE);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		getDrawingRect(bounds);
		Rect2 rect2 = new Rect2(bounds.left, bounds.top, bounds.right,
				bounds.bottom);

		renderer.setCanvas(canvas);
		renderer.setColor(Color.WHITE);
		renderer.fillRect(rect2);

		// Without text only the white background is drawn.
		if (text != null)
		{
			RunStyleApplier.applyRunProperties(document, renderer, spanProps);

			int w = (int) renderer.getMeasurer().measureText(text);
			int h = (int) renderer.getMeasurer().getLineSpacing();
			// Centres the text: left is half the spare width and right is half the spare height,
			// used as the top. Example: a 200x80 view with text 120 wide and 20 high gives left 40
			// and right 30.
			int left = (bounds.width() - w) / 2;
			int right = (bounds.height() - h) / 2;

			HighlightProperty highlight = (HighlightProperty) spanProps
					.getProperty(119);
			// Highlight index 0 falls through to shading, so a run shows at most one of the two
			// backgrounds.
			if (highlight != null && highlight.getIndex() != 0)
			{
				// Background for highlight.
				int highlightColor = highlight.getColor();
				rect2.setBounds(left, right, w, h);
				renderer.setColor(highlightColor);
				renderer.fillRect(rect2);
			}
			else
			{
				// Background for shading.
				ColorProperty shade = (ColorProperty) spanProps
						.getProperty(109);
				if (shade != null)
				{
					int shadeColor = shade.getColorValue();
					rect2.setBounds(left, right, w, h);
					renderer.setColor(shadeColor);
					renderer.fillRect(rect2);
				}
			}

			// Draw the text.
			RunStyleApplier.applyRunProperties(document, renderer, spanProps);
			// The properties are re-applied because the fills above changed the renderer colour;
			// the baseline sits one ascent below the centred top.
			int baseline = (int) (right + renderer.getMeasurer().getAscent());
			renderer.getPainter().drawText(text, left, baseline);

			// Draw the underline.
			int strikeStyle = RunStyleApplier.getCharacterSpacing(spanProps);
			// A zero value from getCharacterSpacing means no line is drawn.
			if (strikeStyle != 0)
			{
				int strikeColor = RunStyleApplier.getTextColor(spanProps);
				// Both the thickness and the offset below the baseline are a quarter of the text
				// height. For example, height 16 gives a 4-pixel line 4 pixels below the baseline.
				float strikeThick = (renderer.getMeasurer().getAscent() + renderer.getMeasurer().getDescent()) / 4.0f;
				renderer.setStrokeWidth(strikeThick);
				renderer.setColor(strikeColor);
				renderer.drawLine(left, baseline + strikeThick, left + w, baseline
						+ strikeThick);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int preferredWidth = 0;

		// Default height to 4 lines.
		paint.setTypeface(Typeface.DEFAULT);
		// The cast binds before the multiplication, so a font spacing of 18.75 gives 18 * 4 = 72.
		final int defaultHeight = (int) paint.getFontSpacing() * 4;

        // Width follows the spec except in UNSPECIFIED mode, which asks for twice the height; the
        // height ignores heightMeasureSpec.
        switch (MeasureSpec.getMode(widthMeasureSpec)) {
        case MeasureSpec.UNSPECIFIED:
                preferredWidth = defaultHeight * 2;
                break;
        case MeasureSpec.AT_MOST:
                preferredWidth = MeasureSpec.getSize(widthMeasureSpec);
                break;
        case MeasureSpec.EXACTLY:
                preferredWidth = MeasureSpec.getSize(widthMeasureSpec);
                break;
        }

        setMeasuredDimension(preferredWidth, defaultHeight);
	}
	
	public final void setDocument(DocumentModel document)
	{
		this.document = document;
	}

	public final void setProperties(ElementProperties properties)
	{
		// Null is ignored and keeps the current properties.
		if (properties != null)
		{
			properties.copyTo(spanProps);

			invalidate();
		}
	}

	public final void setText(String text)
	{
		// Stores the text only; it appears on the next draw, such as the one setProperties
		// triggers.
		this.text = text;
	}

}
