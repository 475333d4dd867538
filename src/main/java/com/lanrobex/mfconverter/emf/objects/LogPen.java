/*
 * Holds a logical pen's style, width and color and turns it into a stroking Android Paint for the
 * render context. Cap, join and dash effect all come from PenStyleEnum helpers applied to the raw
 * style value. A null pen style yields a transparent color.
 */
package com.lanrobex.mfconverter.emf.objects;

import android.graphics.Color;
import android.graphics.Paint;

import com.lanrobex.mfconverter.io.DataReader;
import com.lanrobex.mfconverter.emf.enums.PenStyleEnum;

import com.lanrobex.mfconverter.render.RenderContext;
import com.lanrobex.mfconverter.render.Renderable;

import java.io.IOException;

public class LogPen implements Renderable {

    protected int style;
    protected int color;
    protected int width;

    public LogPen() {
    }

    public LogPen(int style, int color) {
        this.style = style;
        this.color = color;
        this.width = 1;
    }

    @Override
    public void render(RenderContext context) {
        Paint paint = new Paint();
        if (PenStyleEnum.fromValue(style) != PenStyleEnum.PS_NULL) {
            paint.setColor(color);
        } else {
            paint.setColor(Color.TRANSPARENT);
        }

        // A width of 0 gives Android's one-pixel hairline stroke.
        paint.setStrokeWidth(width);

        paint.setStrokeCap(PenStyleEnum.getCap(style));
        paint.setStrokeJoin(PenStyleEnum.getJoin(style));
        paint.setPathEffect(PenStyleEnum.getPathEffect(style));
        paint.setStyle(Paint.Style.STROKE);
        paint.setDither(false);
        context.setPen(paint);
    }

    public void read(DataReader reader) throws IOException {
        // The stream order is style, width, an ignored 32-bit value, then color.
        style = reader.readUInt32();
        width = reader.readUInt32();
        reader.readUInt32(); // unused
        color = reader.readColor();
    }

}
